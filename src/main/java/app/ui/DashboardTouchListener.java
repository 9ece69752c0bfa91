/*
 * Stateless singleton touch listener that forwards each touch to DashboardActivity.consumeTouch
 * and always reports it handled.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.pelderix.pulse.DashboardActivity;

public final class DashboardTouchListener implements View.OnTouchListener
{

	public static final DashboardTouchListener INSTANCE = new DashboardTouchListener();

	private DashboardTouchListener()
	{
	}

	@Override
	public boolean onTouch(View v, MotionEvent me)
	{
		DashboardActivity.consumeTouch(v, me);
		// Returning true keeps the view's own onTouchEvent from running.
		return true;
	}

}
