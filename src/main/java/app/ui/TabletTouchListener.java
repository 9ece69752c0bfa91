/*
 * Stateless singleton touch listener for the dashboard that sends each touch to
 * DashboardActivity.consumeTouch and always reports it handled.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.pelderix.pulse.DashboardActivity;

/**
 * Listener used to consume events in dashboard
 */
public final class TabletTouchListener implements View.OnTouchListener {

	public static final TabletTouchListener INSTANCE = new TabletTouchListener();

	private TabletTouchListener() {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		DashboardActivity.consumeTouch(v, event);
		// Returning true stops the view's own onTouchEvent from handling the event.
		return true;
	}
}
