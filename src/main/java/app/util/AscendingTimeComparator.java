package app.util;

import app.device.ui.ComparatorHelper;
import app.device.ui.ComparingFunction;
import app.model.api.envelope.PcsProviderDeviceHistory;

/**
 * Orders device history entries oldest first by createdTimeMillis, with null entries placed last.
 * Use the shared INSTANCE, since the constructor is private.
 */
public final class AscendingTimeComparator implements ComparingFunction<PcsProviderDeviceHistory> {
    public static final AscendingTimeComparator INSTANCE = new AscendingTimeComparator();
    private AscendingTimeComparator() {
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
     * Final so the ordering always stays the one TimeComparators.compareTimes defines.
     */
    @Override
    public final int compare(PcsProviderDeviceHistory e1, PcsProviderDeviceHistory e2) {
        return TimeComparators.compareTimes(e1, e2);
    }
}
