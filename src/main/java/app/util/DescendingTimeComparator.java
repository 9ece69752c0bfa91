package app.util;

import app.device.ui.ComparatorHelper;
import app.device.ui.ComparingFunction;
import app.model.api.envelope.PcsProviderDeviceHistory;

/**
 * Orders device history entries newest first. Because it swaps the arguments of the ascending
 * order, null entries come first here rather than last.
 */
public final class DescendingTimeComparator implements ComparingFunction<PcsProviderDeviceHistory> {
    public static final DescendingTimeComparator INSTANCE = new DescendingTimeComparator();
    private DescendingTimeComparator() {
    }
    @Override
    public Integer compareItems(PcsProviderDeviceHistory e1, PcsProviderDeviceHistory e2) {
        return ComparatorHelper.compare(this, e1, e2);
    }
    @Override
    public Integer call(PcsProviderDeviceHistory e1, PcsProviderDeviceHistory e2) {
        return (Integer) ComparatorHelper.apply(this, e1, e2);
    }

    /**
     * Final so the order is always the exact reverse of AscendingTimeComparator.
     */
    @Override
    public final int compare(PcsProviderDeviceHistory e1, PcsProviderDeviceHistory e2) {
        return TimeComparators.compareTimesReversed(e1, e2);
    }

}
