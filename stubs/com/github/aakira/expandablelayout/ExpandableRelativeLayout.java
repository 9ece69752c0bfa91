// Stand-in for aakira's ExpandableRelativeLayout (com.github.aakira:expandable-layout), which no
// registry serves: a RelativeLayout that is either as tall as its content (expanded) or 0 high
// (collapsed), and animates its height between the two. It starts collapsed.
package com.github.aakira.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ExpandableRelativeLayout extends RelativeLayout implements ExpandableLayout {

    private static final int DURATION_MS = 300;

    private boolean expanded;
    private int contentHeight;
    /** The height during an animation, or -1. */
    private int animatedHeight = -1;
    private ValueAnimator animator;

    public ExpandableRelativeLayout(Context context) {
        this(context, null);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    @Override
    public void expand() {
        if (!expanded) {
            expanded = true;
            animateHeight(getHeight(), contentHeight);
        }
    }

    @Override
    public void collapse() {
        if (expanded) {
            expanded = false;
            animateHeight(getHeight(), 0);
        }
    }

    @Override
    public void setExpanded(boolean expanded) {
        if (animator != null) {
            animator.cancel();
        }
        this.expanded = expanded;
        requestLayout();
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        contentHeight = getMeasuredHeight();
        if (animatedHeight >= 0) {
            setMeasuredDimension(getMeasuredWidth(), animatedHeight);
        } else if (!expanded) {
            setMeasuredDimension(getMeasuredWidth(), 0);
        }
    }

    private void animateHeight(int from, int to) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(from, to).setDuration(DURATION_MS);
        animator.addUpdateListener(animation -> {
            animatedHeight = (Integer) animation.getAnimatedValue();
            requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatedHeight = -1;
                requestLayout();
            }
        });
        animator.start();
    }
}
