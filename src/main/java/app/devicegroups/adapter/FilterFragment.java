/*
 * Fragment that shows the categories and standalone entries loaded for one device-group key, and
 * holds the single current selection as selectedGroup plus an optional selectedItem. onViewCreated
 * takes the initial selection from saved state or the arguments and marks the matching model
 * items. It then builds the adapter, wraps it in the expandable item manager and attaches the
 * manager to the list. DeviceViewHolder reads the public fields and calls clearSelection to move
 * the selection. onSaveInstanceState stores the positions and manager state for the next
 * onViewCreated, and onDestroyView releases the manager and adapter.
 */
package app.devicegroups.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import app.device.detail.FilterData;
import app.devicegroups.adapter.model.CategoryGroup;
import app.devicegroups.adapter.model.Device;
import app.devicegroups.adapter.model.DeviceGroup;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import app.device.detail.FilterDataLoader;

import com.pelderix.pulse.R;


import java.util.List;
import java.util.Objects;

/**
 * Fragment that encapsulates the category and device list
 */
public class FilterFragment extends androidx.fragment.app.Fragment
        implements GroupListener, SelectionListener, ChildSelectionListener {

    /**
     * Built in onViewCreated; DeviceViewHolder reaches it and the item manager directly, so both
     * must exist before any device row changes.
     */
    public  FilterGroupAdapter adapter;
    public RecyclerViewExpandableItemManager expandableManager;
    public RecyclerView recyclerView;
    /**
     * Key of the filter data to load, taken from the DEVICE_GROUP argument with all_activity when
     * that key is absent.
     */
    public String deviceGroupKey;

    // Position of the selected category group or entry
    public Integer selectedGroup;

    // Child position of the selected device within the selected group
    public Integer selectedItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceGroupKey = getArguments().getString("DEVICE_GROUP", "all_activity");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_filters, container, false);
        recyclerView = view.findViewById(R.id.categories_filters);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (expandableManager != null) {
            // Release the item manager
            expandableManager.release();
            expandableManager = null;
        }

        if (recyclerView.getAdapter() != null) {
            WrapperAdapterUtils.releaseAll(recyclerView.getAdapter());
        }

        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both arrays are keyed by list position; a position found in categories is a category
        // row, otherwise it is looked up among entries.
        final FilterData data = FilterDataLoader.loadFilterData(deviceGroupKey);
        final SparseArray<CategoryGroup> groups = data.categories;
        final SparseArray<DeviceGroup> devices = data.entries;

        // Saved state of the expandable item manager, if any
        Parcelable eimSavedState = (savedInstanceState != null) ?
                savedInstanceState.getParcelable("EXPANDABLE_ITEM_MANAGER_STATE") : null;
        // On a fresh start the selection comes from the arguments, falling back to position 0 when
        // nothing is given or the given device or group is not found.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args == null) {
                selectedGroup = 0;
            } else if (args.containsKey("SELECTED_DEVICE")) {
                Device device = args.getParcelable("SELECTED_DEVICE");
                // For example a device found as the fourth child of the category keyed 1 gives
                // selectedGroup 1 and selectedItem 3.
                Pair<Integer, Integer> position =
                        getDevicePositionInGroups(groups, device);
                if (position == null) {
                    selectedGroup = 0;
                } else {
                    selectedGroup = position.first;
                    selectedItem = position.second;
                }
            } else if (args.containsKey("SELECTED_DEVICE_GROUP")) {
                DeviceGroup group = args.getParcelable("SELECTED_DEVICE_GROUP");
                Integer position =
                        getGroupPositionInGroups(groups, devices, group);
                selectedGroup = (position == null) ? 0 : position;
            } else {
                selectedGroup = 0;
            }
        } else {
            // After recreation the saved positions are used as they are; a key that was not saved
            // leaves that field null.
            if (savedInstanceState.containsKey("SELECTED_GROUP_POSITION")) {
                selectedGroup = savedInstanceState.getInt("SELECTED_GROUP_POSITION");
            }

            if (savedInstanceState.containsKey("SELECTED_ITEM_POSITION")) {
                selectedItem = savedInstanceState.getInt("SELECTED_ITEM_POSITION");
            }
        }

        expandableManager = new RecyclerViewExpandableItemManager(eimSavedState);
        // Marks the model so the first bind shows the selection: an entry, one device of a
        // category, or a whole category with all its devices. An out-of-range child index marks
        // nothing.
        if (selectedGroup != null) {
            CategoryGroup group = groups.get(selectedGroup);
            if (group == null) {
                DeviceGroup selected = devices.get(selectedGroup);
                if (selected != null) {
                    selected.mIsSelected = true;
                }
            } else if (selectedItem != null){
                List<Device> devicesInGroup = group.children;
                if (selectedItem < devicesInGroup.size()) {
                    group.children.get(selectedItem).mIsSelected = true;
                }
            } else {
                setGroupChecked(group, true);
            }
        }

        adapter = new FilterGroupAdapter(getContext(), groups, devices);

        // Wrap the adapter with the expandable item manager; the restored expanded state is used
        // by this wrap.
        RecyclerView.Adapter wrappedAdapter = expandableManager.createWrappedAdapter(adapter);
        recyclerView.setAdapter(wrappedAdapter);

        // With a single category and no entries, that category is the only row, so it is opened at
        // once.
        if (groups.size() == 1 && devices.size() == 0) {
            expandableManager.expandGroup(0);
        }

        // Attach the item manager to the list. This must follow the wrap above; it throws if the
        // manager was released or a list is already attached.
        expandableManager.attachRecyclerView(recyclerView);

        // Set listeners
        adapter.groupListener = this;
        adapter.deviceListener = this;
        adapter.selectionListener = this;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (expandableManager != null) {
            // The state is saved even when nothing is expanded, so a restore always finds
            // EXPANDABLE_ITEM_MANAGER_STATE.
            outState.putParcelable(
                    "EXPANDABLE_ITEM_MANAGER_STATE",
                    expandableManager.getSavedState());
        }

        if (selectedGroup != null) {
            outState.putInt("SELECTED_GROUP_POSITION", selectedGroup);
        }

        if (selectedItem != null) {
            outState.putInt("SELECTED_ITEM_POSITION", selectedItem);
        }
    }

    /**
     * Finds the list position of a device group by groupName, searching categories before entries
     * and taking the first match. A null name never matches, and null comes back when nothing
     * matches, which the caller turns into position 0.
     */
    private Integer getGroupPositionInGroups(SparseArray<CategoryGroup> groups,
                                             SparseArray<DeviceGroup> devices,
                                             DeviceGroup group) {
        // First iterate over all CategoryGroup objects for match
        Integer groupPosition = null;
        for (int i = 0, k = groups.size(); i < k; i++) {
            CategoryGroup categories = groups.valueAt(i);
            if (categories.groupName != null && Objects.equals(categories.groupName, group.groupName)) {
                groupPosition = groups.keyAt(i);
                break;
            }
        }

        if (groupPosition == null) {
            // Then look among the entries
            for (int i = 0, k = devices.size(); i < k; i++) {
                DeviceGroup grp = devices.valueAt(i);
                if (grp.groupName != null && Objects.equals(grp.groupName, group.groupName)) {
                    groupPosition = devices.keyAt(i);
                    break;
                }
            }
        }
        return groupPosition;
    }

    /**
     * Sets the flag on the category and on each of its devices without notifying the item manager;
     * callers issue the redraw.
     */
    public final void setGroupChecked(CategoryGroup group, boolean checked) {
        group.mIsSelected = checked;
        for (Device child : group.children) {
            child.mIsSelected = checked;
        }
    }

    /**
     * Returns the category key and child index of the first device whose non-null id equals the
     * given device's id, or null; standalone entries are not searched.
     */
    private Pair<Integer, Integer> getDevicePositionInGroups(SparseArray<CategoryGroup> groups,
                                                                Device device) {
        for (int i = 0, j = groups.size(); i < j; i++) {
            CategoryGroup group = groups.valueAt(i);

            for (int k = 0, l = group.children.size(); k < l; k++) {
                Device otherDevice = group.children.get(k);

                if (otherDevice.id != null &&
                        Objects.equals(otherDevice.id, device.id)) {
                    return new Pair<>(groups.keyAt(i), k);
                }
            }
        }
        return null;
    }

    /**
     * Undoes the current selection in the model, redraws the affected rows, then nulls both
     * indices. It uses adapter and expandableManager, so it may run only after onViewCreated.
     */
    public final void clearSelection() {
        if (selectedGroup != null) {
            // A null child index means an entry or a whole category was selected.
            if (selectedItem == null) {
                CategoryGroup group = adapter.getGroup(selectedGroup);
                if (group == null) {
                    adapter.getItem(selectedGroup).mIsSelected = false;
                    expandableManager.notifyGroupItemChanged(selectedGroup);
                } else {
                    setGroupChecked(group, false);
                    expandableManager.notifyGroupAndChildrenItemsChanged(selectedGroup);
                }
            } else {
                adapter.getGroup(selectedGroup).children.get(selectedItem).mIsSelected = false;
                // A device of a collapsed category has no visible row, so only its model flag is
                // changed.
                if (expandableManager.isGroupExpanded(selectedGroup)) {
                    expandableManager.notifyChildItemChanged(selectedGroup, selectedItem);
                }
            }
        }

        // Reset the selection state
        selectedItem = null;
        selectedGroup = null;
    }
}
