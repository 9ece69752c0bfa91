/*
 * Hands every touch to TouchUtils.ignoreTouch and returns true, so Android treats the event as
 * handled and the view's own onTouchEvent never gets it.
 */
package app.device.detail;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes each touch on and always consumes it.
 */
public final class ConsumingTouchListener implements View.OnTouchListener {

    public static final ConsumingTouchListener INSTANCE = new ConsumingTouchListener();

    /**
     * Private, so INSTANCE is the only instance.
     */
    private ConsumingTouchListener() {}

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        TouchUtils.ignoreTouch(v, event);
        return true;
    }
}
