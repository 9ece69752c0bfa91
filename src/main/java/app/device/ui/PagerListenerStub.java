package app.device.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Empty pager listener, meant to be extended.
 */
public class PagerListenerStub implements ViewPager.PageTransformer {

    /**
     * Constructs an instance.
     */
    public PagerListenerStub () {
    }

    /**
     * Pages stay where the pager lays them out; subclasses add their own effect.
     */
    @Override
    public void transformPage(View page, float position) {
    }
}
