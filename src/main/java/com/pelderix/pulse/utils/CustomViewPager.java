/*
 * ViewPager whose swiping can be turned off. With pagingEnabled false, both touch hooks return
 * false, so the pager neither intercepts nor handles gestures. When paging is enabled, an
 * IllegalArgumentException from the base intercept logic is caught and treated as not
 * intercepting.
 */
package com.pelderix.pulse.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    public static final String TAG = CustomViewPager.class.getSimpleName();
    public boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (!this.pagingEnabled) {
            return false;
        }

        try {
            return super.onInterceptTouchEvent(motionEvent);
        }
        catch(IllegalArgumentException ex) {
            ex.getMessage();
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return this.pagingEnabled && super.onTouchEvent(motionEvent);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
