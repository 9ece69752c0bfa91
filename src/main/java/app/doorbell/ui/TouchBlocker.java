package app.doorbell.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Used as a catch-all touch listener for the doorbell progress overlay that prevents
 * other GUI elements from responding to a user touch event.
 */
public final class TouchBlocker implements View.OnTouchListener {

    /**
     * Stateless, so one shared instance serves every overlay.
     */
    public static final TouchBlocker INSTANCE = new TouchBlocker();

    private TouchBlocker() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {

        ProgressFragment.consumeTouch(view, motionEvent);
        // Returning true consumes every touch so views underneath never receive it.
        return true;
    }

}
