package app.wear.sync;

import com.pelderix.pulse.wear.DataLayerListenerService;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * failure listener for data put to the wearable data layer
 */
public final class WearFailureListener implements OnFailureListener {

	/**
	 * One shared instance serves every task, since the listener holds no state of its own.
	 */
	public static final WearFailureListener instance = new WearFailureListener();

	@Override
	public final void onFailure(Exception exception) {
		// only the log tag is read, nothing else is done with the failure
		String tag = DataLayerListenerService.TAG;
	}
}
