/*
 * FragmentTabHost that can hold back its attach-to-window work, mutes focus accessibility events
 * during tab changes, and reports taps on the tab already selected. When ready is false,
 * onAttachedToWindow only sets pendingAttach, and markReady later replays the attach.
 * setCurrentTab installs the filtering delegate, then either notifies the reselect listener or
 * switches tabs if the fragment manager has not saved its state, and posts removal of the
 * delegate. setup must run before setCurrentTab changes tabs, because it stores the fragment
 * manager used there.
 */
package com.pelderix.pulse.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

public final class CustomFragmentTabHost extends FragmentTabHost {

    // Drops focus events while a tab is being switched.
    public final View.AccessibilityDelegate accessibilityDelegate = new View.AccessibilityDelegate() {

        @Override
        public boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
            // Returning false stops the event from going up to the parent; only TYPE_VIEW_FOCUSED
            // is stopped, and every other type goes to the default handling.
            return accessibilityEvent.getEventType() != AccessibilityEvent.TYPE_VIEW_FOCUSED && super.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
        }
    };

    public FragmentManager fragmentManager;

    public boolean pendingAttach;

    public boolean ready = true;

    public OnTabReselectListener onTabReselectListener;

    public CustomFragmentTabHost(Context context) {
        super(context);
    }

    public CustomFragmentTabHost(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void setup(Context context, FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        super.setup(context, fragmentManager, containerId);
    }

    public void markReady() {
        this.ready = true;
        // The attach is replayed only if one was held back while not ready, so calling this twice
        // does not attach twice.
        if (this.pendingAttach) {
            this.pendingAttach = false;
            onAttachedToWindow();
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (this.ready) {
            this.pendingAttach = false;
            super.onAttachedToWindow();
            return;
        }
        this.pendingAttach = true;
    }

    @Override
    public void setCurrentTab(int i) {
        setAccessibilityDelegate(this.accessibilityDelegate);
        // Choosing the current tab switches nothing; the listener is told only while the view is
        // shown.
        if (getCurrentTab() == i) {
            if (isShown() && this.onTabReselectListener != null) {
                this.onTabReselectListener.onTabReselected(getCurrentTabTag());
            }
        } else if (!this.fragmentManager.isStateSaved()) {
            super.setCurrentTab(i);
        }
        // Removal is posted, so the delegate stays in place for events sent while the current
        // message is handled.
        post(() -> setAccessibilityDelegate(null));
    }

    public void setOnTabReselectListener(OnTabReselectListener onTabReselectListener) {
        this.onTabReselectListener = onTabReselectListener;
    }

    public interface OnTabReselectListener {

        void onTabReselected(String tabTag);
    }

}
