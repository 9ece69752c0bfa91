/*
 * Fans one tab-change callback out to many listeners. Each listener is called in the order it was
 * first added, and a listener added twice is kept only once.
 */
package app.device.detail;

import android.widget.TabHost;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class CompositeTabChangeListener implements TabHost.OnTabChangeListener {

    public final Set<TabHost.OnTabChangeListener> listeners = new LinkedHashSet<>();

    public CompositeTabChangeListener(TabHost.OnTabChangeListener... tabHostListeners) {
        // A null array leaves the set empty, so tab changes do nothing until something is added to
        // the public listeners set.
        if (tabHostListeners != null) {
            listeners.addAll(Arrays.asList(tabHostListeners));
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        for (TabHost.OnTabChangeListener listener : listeners) {
            listener.onTabChanged(tabId);
        }
    }
}
