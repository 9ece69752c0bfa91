// Stand-in for tubb's SwipeHorizontalMenuLayout (com.tubb.smrv:swipemenu-recyclerview), which no
// registry serves: the begin menu lies left of the content and the end menu right of it; a
// horizontal drag slides the content, and on release the menu opens if more than half of it
// shows, else it closes.
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class SwipeHorizontalMenuLayout extends SwipeMenuLayout {

    private final int touchSlop;
    private float downX;
    private float downY;
    private int downScrollX;
    private boolean dragging;

    public SwipeHorizontalMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void smoothCloseMenu(int duration) {
        smoothScrollTo(0, duration);
    }

    public void smoothOpenBeginMenu() {
        if (beginMenu != null) {
            smoothScrollTo(-beginMenu.getWidth(), DEFAULT_SCROLLER_DURATION);
        }
    }

    public void smoothOpenEndMenu() {
        if (endMenu != null) {
            smoothScrollTo(endMenu.getWidth(), DEFAULT_SCROLLER_DURATION);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        if (contentView != null) {
            contentView.layout(0, 0, width, height);
        }
        if (beginMenu != null) {
            beginMenu.layout(-beginMenu.getMeasuredWidth(), 0, 0, height);
        }
        if (endMenu != null) {
            endMenu.layout(width, 0, width + endMenu.getMeasuredWidth(), height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragging || startsDrag(event);
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(event);
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startsDrag(event)) {
                    int min = beginMenu == null ? 0 : -beginMenu.getWidth();
                    int max = endMenu == null ? 0 : endMenu.getWidth();
                    scrollTo(Math.max(min, Math.min(max, downScrollX - (int) (event.getX() - downX))), 0);
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return super.onTouchEvent(event);
                }
                dragging = false;
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                settleAfterDrag();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startGesture(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        downScrollX = getScrollX();
        dragging = false;
        scroller.abortAnimation();
    }

    private boolean startsDrag(MotionEvent event) {
        float dx = Math.abs(event.getX() - downX);
        if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
            dragging = true;
            setPressed(false);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    private void settleAfterDrag() {
        int x = getScrollX();
        if (endMenu != null && x > endMenu.getWidth() / 2) {
            smoothOpenEndMenu();
        } else if (beginMenu != null && x < -beginMenu.getWidth() / 2) {
            smoothOpenBeginMenu();
        } else {
            smoothCloseMenu(DEFAULT_SCROLLER_DURATION);
        }
    }
}
