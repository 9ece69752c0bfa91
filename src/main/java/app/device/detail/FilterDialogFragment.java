/*
 * Shows a filter dialog whose pages come from FilterPagerAdapter and reports the chosen time
 * period and device or device group to a listener. onCreate must run first: it takes the target
 * fragment as the listener and loads FilterData for the "DEVICE_GROUP" argument. onViewCreated
 * counts that data to decide whether a device page is shown, and onClick uses it for defaults.
 * onViewCreated also builds the adapter that onClick later asks for the live child page fragments,
 * whose current selections become a new FilterSettings.
 */
package app.device.detail;

import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.devicegroups.adapter.FilterFragment;
import app.devicegroups.adapter.model.CategoryGroup;
import app.devicegroups.adapter.model.Device;
import app.devicegroups.adapter.model.DeviceGroup;
import app.filter.time.TimeFilterFragment;
import app.filter.time.TimePeriod;
import app.filters.FilterPagerAdapter;
import app.filters.FilterSettings;
import app.filters.FilterType;

import com.pelderix.pulse.R;
import com.google.android.material.tabs.TabLayout;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Filter dialog with a time filter page and, when there are several devices, a device filter page.
 */
public final class FilterDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * The target fragment, cast in onCreate; when it is null, apply only dismisses the dialog.
     */
    public FilterSelectionListener listener;
    public Button applyButton;
    public Button cancelButton;
    public TabLayout tabs;
    public ViewPager pager;
    /**
     * Loaded in onCreate and not cleared in onDestroyView, unlike the view fields.
     */
    public FilterData filterData;
    public FilterPagerAdapter adapter;
    /**
     * Group key from the arguments, "all_activity" when absent; passed to both FilterDataLoader
     * and the pager adapter.
     */
    public String deviceGroup;
    /**
     * Incoming settings from the "FILTER_SETTINGS" argument, handed to the pager adapter.
     */
    public FilterSettings filterSettings;

    public interface FilterSelectionListener {
        void onFilterSelected(FilterSettings filterSettings);
    }

    /**
     * Uses the class's simple name as the fragment tag.
     */
    public final void showDialog(final FragmentManager fm) {
        super.show(fm, FilterDialogFragment.class.getSimpleName());
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();

        switch (viewId) {
            case R.id.button_apply:

                if (listener != null) {
                    // Starts from a fresh FilterSettings, so any field not set below keeps that
                    // object's default rather than the incoming filterSettings value.
                    FilterSettings newFilterSettings = new FilterSettings();
                    TimePeriod selectedTimePeriod = null;
                    DeviceGroup selectedDeviceGroup = null;
                    Device selectedDevice;

                    // Pages are looked up by FilterType ordinal, which matches the page position
                    // when every FilterType is shown in declaration order.
                    TimeFilterFragment timeFragment =
                            (TimeFilterFragment) adapter.getFragmentAt(FilterType.TIME_FILTER.ordinal());

                    if (timeFragment != null) {
                        RadioGroup timeFilterGroup = timeFragment.filterGroup;
                        // With no button checked the id is View.NO_ID, findViewById returns null,
                        // and the time period stays unset; a checked button's tag must be a
                        // TimePeriod.
                        View radioButton = timeFilterGroup.findViewById(timeFilterGroup.getCheckedRadioButtonId());

                        if (radioButton != null) {
                            selectedTimePeriod = (TimePeriod) radioButton.getTag();
                        }
                    }

                    if (selectedTimePeriod != null)
                        newFilterSettings.timePeriod = selectedTimePeriod;

                    FilterFragment deviceFragment =
                            (FilterFragment) adapter.getFragmentAt(FilterType.CATEGORY_FILTER.ordinal());

                    if (deviceFragment != null) {
                        Integer selectedGroupId = deviceFragment.selectedGroup;
                        Integer selectedItemId = deviceFragment.selectedItem;
                        Device device = null;

                        // A single device is chosen only when both ids are set; selectedItem is
                        // used as the index into the group's children list.
                        if (selectedGroupId != null && selectedItemId != null) {
                            CategoryGroup group = deviceFragment.adapter.getGroup(selectedGroupId);
                            device = group.children.get(selectedItemId);
                        }

                        if (device != null) {
                            selectedDevice = device;
                            newFilterSettings.selectedDevice = selectedDevice;
                        } else {
                            // With a group but no item, the whole group is the selection; getItem
                            // is the fallback when getGroup returns null.
                            if (deviceFragment.selectedGroup != null && deviceFragment.selectedItem == null) {
                                DeviceGroup group = deviceFragment.adapter.getGroup(deviceFragment.selectedGroup);
                                if (group == null) {
                                    group = deviceFragment.adapter.getItem(deviceFragment.selectedGroup);
                                }
                                selectedDeviceGroup = group;
                            }
                            // Also reached when nothing is selected, and then selectedDeviceGroup
                            // is written as null.
                            newFilterSettings.selectedDeviceGroup = selectedDeviceGroup;
                        }
                    } else {
                        // no device page: default to the first category, else the first device group
                        if (filterData.categories.size() > 0) {
                            // valueAt(0) is the entry with the smallest key; when both arrays are
                            // empty no group is set at all.
                            selectedDeviceGroup = filterData.categories.valueAt(0);
                            newFilterSettings.selectedDeviceGroup = selectedDeviceGroup;
                        } else if (filterData.entries.size() > 0) {
                            selectedDeviceGroup = filterData.entries.valueAt(0);
                            newFilterSettings.selectedDeviceGroup = selectedDeviceGroup;
                        }
                    }

                    // Called before dismissal, because this case falls through into the cancel
                    // case.
                    listener.onFilterSelected(newFilterSettings);
                }
                // fall through...
            case R.id.button_cancel:
                // Both buttons end here, so apply always closes the dialog, with or without a
                // listener.
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getTargetFragment must implement FilterSelectionListener or this cast throws
        // ClassCastException.
        listener = (FilterSelectionListener) getTargetFragment();

        // The arguments must be set; a null bundle fails on the next line.
        Bundle args = getArguments();

        filterSettings = args.getParcelable("FILTER_SETTINGS");
        deviceGroup =
                args.getString("DEVICE_GROUP", "all_activity");
        filterData = FilterDataLoader.loadFilterData(deviceGroup);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();

        // Window features must be requested before the dialog's content is set, so this runs here,
        // before the view is returned.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return inflater.inflate(R.layout.fragment_filters, container, false);
    }

    @Override
    public void onDestroyView() {
        // Drops the view references so the destroyed view can be collected; adapter, filterData
        // and listener stay set.
        applyButton = cancelButton = null;
        pager = null;
        tabs = null;

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabs = view.findViewById(R.id.filters_tabs);
        pager = view.findViewById(R.id.filters_pager);

        // count the devices in all categories
        SparseArray<CategoryGroup> categories = filterData.categories;

        int categoryCount = categories.size();
        int deviceTotal = 0;

        for (int index = 0; index < categoryCount; ++index) {
            CategoryGroup group = categories.valueAt(index);

            final List<Device> children = group.children;
            // A category with null children counts as zero devices.
            final int childCount = children == null ? 0 : children.size();

            deviceTotal += childCount;
        }

        // Example: one category with a single device and no entries gives 1, so only the time page
        // is shown; two devices in total gives 2 and every FilterType page.
        List<FilterType> items;

        // only the time filter tab when there is at most one entry to filter by...
        if ((deviceTotal + filterData.entries.size()) <= 1) {
            items = Collections.singletonList(FilterType.TIME_FILTER);
        } else {
            items = Arrays.asList(FilterType.values());
        }

        // singletonList and Arrays.asList are fixed-size, so the copy gives the adapter a
        // resizable list.
        List<FilterType> pageAdapterItems = new ArrayList<>(items);

        // Fewer than two pages means only the time page, so the tab strip is hidden.
        if (pageAdapterItems.size() < 2) {
            tabs.setVisibility(View.GONE);
        }

        adapter = new FilterPagerAdapter(getActivity(), getChildFragmentManager(),
                deviceGroup, filterSettings, pageAdapterItems);

        pager.setAdapter(adapter);
        // The tabs take their titles from the adapter already set on the pager.
        tabs.setupWithViewPager(pager);

        applyButton = view.findViewById(R.id.button_apply);
        cancelButton = view.findViewById(R.id.button_cancel);
        // The buttons are wired only after the adapter exists, so onClick can always query it.
        applyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
}
