/*
 * Holds the two SparseArrays that FilterDialogFragment reads: it counts the devices in the
 * categories plus the entries to decide which pages to show, and takes the first of each as the
 * default selection.
 */
package app.device.detail;

import android.util.SparseArray;

import app.devicegroups.adapter.model.CategoryGroup;
import app.devicegroups.adapter.model.DeviceGroup;

public final class FilterData {

    public final SparseArray<CategoryGroup> categories;
    public final SparseArray<DeviceGroup> entries;

    public FilterData(SparseArray<CategoryGroup> categories,
                      SparseArray<DeviceGroup> entries) {
        this.categories = categories;
        this.entries = entries;
    }
}
