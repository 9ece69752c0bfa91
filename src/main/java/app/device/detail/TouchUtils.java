package app.device.detail;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Helpers for views that keep touches to themselves.
 */
public final class TouchUtils {

    private TouchUtils() {
    }

    /**
     * Keeps the gesture that starts on the view from reaching the views behind it: the parents are
     * told not to intercept it.
     */
    public static void ignoreTouch(View view, MotionEvent event) {
        if (event != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }
}
