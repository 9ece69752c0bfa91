// Stand-in for tubb's SwipeMenuLayout (com.tubb.smrv:swipemenu-recyclerview), which no registry
// serves: the base of the swipe menu layouts, a FrameLayout with a content view and menu views
// (ids smContentView, smMenuViewLeft, smMenuViewRight) that slides its content aside to show a
// menu, and tells its SwipeSwitchListener when a menu has opened or closed.
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.tubb.smrv.listener.SwipeSwitchListener;

public abstract class SwipeMenuLayout extends FrameLayout {

    public static final int DEFAULT_SCROLLER_DURATION = 250;

    protected final OverScroller scroller;
    protected View contentView;
    protected View beginMenu;
    protected View endMenu;
    protected SwipeSwitchListener swipeSwitchListener;
    private boolean scrolling;
    private boolean beginMenuOpen;
    private boolean endMenuOpen;

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new OverScroller(context);
    }

    public void setSwipeListener(SwipeSwitchListener swipeSwitchListener) {
        this.swipeSwitchListener = swipeSwitchListener;
    }

    public abstract void smoothCloseMenu(int duration);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(idOf("smContentView"));
        beginMenu = findViewById(idOf("smMenuViewLeft"));
        endMenu = findViewById(idOf("smMenuViewRight"));
        if (contentView == null && getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    /** Scrolls to x over the duration; the listener is told once the scroll settles. */
    protected void smoothScrollTo(int x, int duration) {
        scroller.abortAnimation();
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, duration);
        scrolling = true;
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        } else if (scrolling) {
            scrolling = false;
            onSettled();
        }
    }

    private void onSettled() {
        int x = getScrollX();
        boolean beginOpen = beginMenu != null && x == -beginMenu.getWidth() && x != 0;
        boolean endOpen = endMenu != null && x == endMenu.getWidth() && x != 0;
        if (beginOpen != beginMenuOpen) {
            beginMenuOpen = beginOpen;
            if (swipeSwitchListener != null) {
                if (beginOpen) {
                    swipeSwitchListener.beginMenuOpened(this);
                } else {
                    swipeSwitchListener.beginMenuClosed(this);
                }
            }
        }
        if (endOpen != endMenuOpen) {
            endMenuOpen = endOpen;
            if (swipeSwitchListener != null) {
                if (endOpen) {
                    swipeSwitchListener.endMenuOpened(this);
                } else {
                    swipeSwitchListener.endMenuClosed(this);
                }
            }
        }
    }

    private int idOf(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }
}
