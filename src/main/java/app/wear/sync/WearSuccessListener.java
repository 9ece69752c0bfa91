package app.wear.sync;

import com.google.android.gms.wearable.DataItem;
import com.pelderix.pulse.wear.DataLayerListenerService;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * success listener for data put to the wearable data layer
 */
public final class WearSuccessListener<TResult> implements OnSuccessListener<TResult> {

	/**
	 * One shared instance serves every task, since the listener holds no state.
	 */
	public static final WearSuccessListener instance = new WearSuccessListener();

	@Override
	public void onSuccess(TResult result) {
		// The result must be a DataItem; any other type throws ClassCastException here.
		DataItem item = (DataItem) result;
		// only the log tag is read, nothing else is done with the result
		String tag = DataLayerListenerService.TAG;
	}
}
