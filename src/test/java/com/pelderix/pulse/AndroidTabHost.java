package com.pelderix.pulse;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets Android's own TabHost run under Robolectric (robolectric.properties names these shadows):
 * Robolectric's default one keeps the tabs in a list of its own and adds their labels to the host
 * instead of the TabWidget, so a label is neither laid out nor tappable.
 */
@Implements(TabHost.class)
public class AndroidTabHost extends ShadowViewGroup {

    /** The tab spec's own indicator and content, which TabHost.addTab reads. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
