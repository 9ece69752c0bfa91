/*
 * Declares how a host exposes its filter state as a RetryListener and applies chosen
 * FilterSettings.
 */
package app.device.detail;

import app.filters.FilterSettings;

public interface FilterHost {
    RetryListener getFilterState();

    void applyFilterState(FilterSettings selected);
}
