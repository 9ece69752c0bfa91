package app.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Receives the view and raw MotionEvent for a touch on a tile. The boolean result is returned to
 * the caller.
 */
public interface TileTouchListener
{
	/**
	 * Called when the user touches a tile.
	 */
	boolean onTileTouch(View v, MotionEvent event);
}
