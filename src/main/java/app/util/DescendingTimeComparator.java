/*
 * Orders device history entries from newest to oldest by swapping the arguments of the ascending
 * comparison, which also moves null entries ahead of the rest.
 */
package app.util;

import app.device.ui.ComparatorHelper;
import app.device.ui.ComparingFunction;
import app.model.api.envelope.PcsProviderDeviceHistory;

public final class DescendingTimeComparator implements ComparingFunction<PcsProviderDeviceHistory> {
    public static final DescendingTimeComparator INSTANCE = new DescendingTimeComparator();
    private DescendingTimeComparator() {
    }
    @Override
    public Integer compareItems(PcsProviderDeviceHistory first, PcsProviderDeviceHistory second) {
        return ComparatorHelper.compare(this, first, second);
    }
    @Override
    public Integer call(PcsProviderDeviceHistory first, PcsProviderDeviceHistory second) {
        return (Integer) ComparatorHelper.apply(this, first, second);
    }

    /**
     * With 1000 ms as first and 2000 ms as second, the swapped call returns a positive value, so
     * the newer entry sorts first.
     */
    @Override
    public final int compare(PcsProviderDeviceHistory first, PcsProviderDeviceHistory second) {
        return TimeComparators.compareTimesReversed(first, second);
    }

}
