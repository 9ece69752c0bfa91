/*
 * RelativeLayout with two optional OnTouchListener hooks, set through the setters. One watches the
 * events dispatched to this layout; the other may claim events before the children get them.
 * Either hook can stay null, and then the layout acts as a plain RelativeLayout.
 */
package com.pelderix.pulse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Relative Layout that  intercepts onTouch events and passes them to user defined interface for
 * processing.
 */
public final class TouchRelativeLayout extends RelativeLayout {
    public static final String TAG = TouchRelativeLayout.class.getSimpleName();

    public View.OnTouchListener touchDispatcher;
    public View.OnTouchListener touchInterceptor;

    public TouchRelativeLayout(Context context) {
        super(context);
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean interceptHandled = false;
        if(this.touchInterceptor != null){
            interceptHandled = this.touchInterceptor.onTouch(this, ev);
        }
        // When the interceptor returns true, RelativeLayout's own interception check is skipped
        // and the gesture goes to this layout's onTouchEvent instead of its children.
        return interceptHandled || super.onInterceptTouchEvent(ev);
    }

    /**
     * Passes every dispatched touch event to the touch dispatcher before the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(this.touchDispatcher != null){
            // The dispatcher's return value is discarded, so it can observe events but never
            // consume them.
            this.touchDispatcher.onTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setTouchInterceptor(View.OnTouchListener touchInterceptor) {
        this.touchInterceptor = touchInterceptor;
    }

    public void setTouchDispatcher(View.OnTouchListener touchDispatcher) {
        this.touchDispatcher = touchDispatcher;
    }
}
