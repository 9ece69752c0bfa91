package app.device.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * Empty pager listener, meant to be extended.
 */
public class PagerListenerStub implements ViewPager.k_2 {

    /**
     * Constructs an instance.
     */
    public PagerListenerStub () {
    }
}
