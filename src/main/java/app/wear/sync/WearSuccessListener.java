package app.wear.sync;

import b.g.a.c.n.i_2;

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
		// The result must be an i_2; any other type throws ClassCastException here.
		i_2 item = (i_2) result;
		// only the log tag is read, nothing else is done with the result
		String tag = DataLayerListenerService.TAG;
	}
}
