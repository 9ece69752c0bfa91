/*
 * Keeps a thermostat pager's indicator dots in step with the selected page, so that only the dot
 * at the selected position is activated.
 */
package app.device.detail;

import androidx.viewpager.widget.ViewPager;

import app.device.ui.CollectionsKt;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    public final ThermostatPagerFragment pagerOwner;

    public TabPageChangeListener(ThermostatPagerFragment pagerOwner) {
        this.pagerOwner = pagerOwner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        pagerOwner.viewPager.getCurrentItem();

        final int totalItems = pagerOwner.items.size();

        // Highlight the indicator dot of the selected page
        if (!CollectionsKt.isNullOrEmpty(pagerOwner.dotViews)) {
            // The loop runs to items.size() rather than the dot count, so dotViews needs at least
            // one entry per page; with 3 pages and position 1, dots 0 and 2 are deactivated and
            // dot 1 is activated.
            for (int i = 0; i < totalItems; i++) {
                boolean isFocused = (i == position);
                pagerOwner.dotViews.get(i).setActivated(isFocused);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        pagerOwner.viewPager.getCurrentItem();
    }
}
