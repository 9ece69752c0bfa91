/*
 * FrameLayout that lets one pluggable TileTouchListener decide whether to take touch events away
 * from its children. With no listener set, it behaves exactly like a plain FrameLayout.
 */
package com.pelderix.pulse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.ui.TileTouchListener;

/**
 * Frame Layout that  intercepts onTouch events and passes them to user defined interface for processing
 */
public final class PageContainer extends FrameLayout {

    public TileTouchListener touchInterceptor;

    // Default Constructor
    public PageContainer(Context context) {
        super(context);
    }

    // Default Constructor
    public PageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Default Constructor
    public PageContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean interceptHandled = false;
        if(this.touchInterceptor != null){
            // The listener is asked first. If it returns true, the || skips FrameLayout's own
            // check and the gesture is intercepted, so the rest of it goes to this container's
            // onTouchEvent rather than to the children.
            interceptHandled = this.touchInterceptor.onTileTouch(this, ev);
        }
        return interceptHandled || super.onInterceptTouchEvent(ev);
    }

    public void setTouchInterceptor(TileTouchListener touchInterceptor) {
        this.touchInterceptor = touchInterceptor;
    }
}
