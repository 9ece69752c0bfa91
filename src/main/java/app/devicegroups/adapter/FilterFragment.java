package app.devicegroups.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.device.detail.FilterData;
import app.devicegroups.adapter.model.CategoryGroup;
import app.devicegroups.adapter.model.Device;
import app.devicegroups.adapter.model.DeviceGroup;

import b.g.a.c.e.r.k_2;
import b.h.a.a.a.c.e_2;

import com.pelderix.pulse.R;

import g.b0.e0;

import java.util.List;
import java.util.Objects;

/**
 * Fragment that encapsulates the category and device list
 */
public class FilterFragment extends androidx.fragment.app.Fragment
        implements GroupListener, SelectionListener, ChildSelectionListener {

    public  FilterGroupAdapter adapter;
    public e_2 expandableManager;
    public RecyclerView recyclerView;
    public String deviceGroupKey;

    // Position of the selected category group or entry
    public Integer selectedGroup;

    // Child position of the selected device within the selected group
    public Integer selectedItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. "all_activity" is used only when DEVICE_GROUP is
        // missing.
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
        // Undo the attach from onViewCreated: remove the touch listener from the list, then drop
        // every reference the manager holds.
        if (expandableManager != null) {
            // Release the item manager
            RecyclerView attached = expandableManager.b_5;
            if (attached != null) {
                RecyclerView.OnItemTouchListener touchListener = expandableManager.d;
                if (touchListener != null) {
                    attached.removeOnItemTouchListener(touchListener);
                }
            }
            expandableManager.d = null;
            expandableManager.e = null;
            expandableManager.f = null;
            expandableManager.b_5 = null;
            expandableManager.a = null;
            expandableManager = null;
        }

        if (recyclerView.getAdapter() != null) {
            k_2.a(recyclerView.getAdapter());
        }

        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        // super runs last, so the cleanup above still sees this fragment's views.
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Selection flags are set directly on the items in these arrays.
        final FilterData data = e0.f(deviceGroupKey);
        final SparseArray<CategoryGroup> groups = data.categories;
        final SparseArray<DeviceGroup> devices = data.entries;

        // Saved state of the expandable item manager, if any
        Parcelable eimSavedState = (savedInstanceState != null) ?
                savedInstanceState.getParcelable("EXPANDABLE_ITEM_MANAGER_STATE") : null;
        // On a fresh start the selection comes from the arguments, with SELECTED_DEVICE taking
        // priority over SELECTED_DEVICE_GROUP, and an unmatched one falls back to position 0.
        // After a restore, only the saved positions are used.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args == null) {
                selectedGroup = 0;
            } else if (args.containsKey("SELECTED_DEVICE")) {
                Device device = args.getParcelable("SELECTED_DEVICE");
                g.j.m.c<Integer, Integer> position =
                        getDevicePositionInGroups(groups, device);
                if (position == null) {
                    // No category holds a child with this deviceId.
                    selectedGroup = 0;
                } else {
                    selectedGroup = position.a_5;
                    selectedItem = position.b_5;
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
            if (savedInstanceState.containsKey("SELECTED_GROUP_POSITION")) {
                selectedGroup = savedInstanceState.getInt("SELECTED_GROUP_POSITION");
            }

            if (savedInstanceState.containsKey("SELECTED_ITEM_POSITION")) {
                selectedItem = savedInstanceState.getInt("SELECTED_ITEM_POSITION");
            }
        }

        expandableManager = new e_2(eimSavedState);
        // The selection is marked on the data before the adapter exists, so the first bind already
        // shows it. A key without a category is an entry; otherwise it is a child or the whole
        // category.
        if (selectedGroup != null) {
            CategoryGroup group = groups.get(selectedGroup);
            if (group == null) {
                DeviceGroup selected = devices.get(selectedGroup);
                if (selected != null) {
                    selected.selected = true;
                }
            } else if (selectedItem != null){
                List<Device> devicesInGroup = group.children;
                // A saved child index beyond the current children is ignored instead of throwing.
                if (selectedItem < devicesInGroup.size()) {
                    group.children.get(selectedItem).selected = true;
                }
            } else {
                setGroupChecked(group, true);
            }
        }

        adapter = new FilterGroupAdapter(getContext(), groups, devices);

        // Wrap the adapter with the expandable item manager
        if (!adapter.hasStableIds()) {
            throw new IllegalArgumentException("The passed adapter does not support stable IDs");
        }
        if (expandableManager.c != null) {
            throw new IllegalStateException("already have a wrapped adapter");
        }
        // The restored expanded state is used once, then cleared on the manager so a later wrap
        // cannot reuse it.
        e_2.d managerState = expandableManager.a;
        long[] expandedState = managerState != null ? managerState.a : null;
        expandableManager.a = null;
        b.h.a.a.a.c.d wrappedAdapter = new b.h.a.a.a.c.d(expandableManager, adapter, expandedState);
        expandableManager.c = wrappedAdapter;
        // These values move to the wrapper and are nulled on the manager, so only the wrapper
        // holds them.
        wrappedAdapter.k = expandableManager.e;
        expandableManager.e = null;
        wrappedAdapter.l = expandableManager.f;
        expandableManager.f = null;
        recyclerView.setAdapter(wrappedAdapter);

        // Applies only when the single key 0 is a category and there are no entries.
        if (groups.size() == 1 && devices.size() == 0) {
            b.h.a.a.a.c.d wrapped = expandableManager.c;
            if (wrapped != null) {
                wrapped.d(0, false, null);
            }
        }

        // Attach the item manager to the list
        RecyclerView list = recyclerView;
        // This must follow the wrap above. It throws if onDestroyView has released the manager (d
        // is nulled there) or if a list is already attached.
        if (expandableManager.d == null) {
            throw new IllegalStateException("Accessing released object");
        }
        if (expandableManager.b_5 != null) {
            throw new IllegalStateException("RecyclerView instance has already been set");
        }
        expandableManager.b_5 = list;
        list.addOnItemTouchListener(expandableManager.d);
        // Touch slop is read from the attached list's context, so b_5 must be set first.
        expandableManager.h = ViewConfiguration.get(expandableManager.b_5.getContext()).getScaledTouchSlop();

        // Set listeners
        adapter.groupListener = this;
        adapter.deviceListener = this;
        adapter.selectionListener = this;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onViewCreated.
        super.onSaveInstanceState(outState);

        if (expandableManager != null) {
            b.h.a.a.a.c.d wrapped = expandableManager.c;
            // The state is saved even when it stays null, so a restore always finds
            // EXPANDABLE_ITEM_MANAGER_STATE.
            long[] expandedState = null;
            if (wrapped != null) {
                b.h.a.a.a.c.c translator = wrapped.f;
                if (translator != null) {
                    expandedState = translator.a();
                }
            }
            outState.putParcelable(
                    "EXPANDABLE_ITEM_MANAGER_STATE",
                    new e_2.d(expandedState));
        }

        // A null selection is left out, and onViewCreated then leaves the field null.
        if (selectedGroup != null) {
            outState.putInt("SELECTED_GROUP_POSITION", selectedGroup);
        }

        if (selectedItem != null) {
            outState.putInt("SELECTED_ITEM_POSITION", selectedItem);
        }
    }

    /**
     * Returns the SparseArray key, not the index, of the first category and then entry whose
     * non-null groupName equals the given one. Returns null when nothing matches.
     */
    private Integer getGroupPositionInGroups(SparseArray<CategoryGroup> groups,
                                             SparseArray<DeviceGroup> devices,
                                             DeviceGroup group) {
        // First iterate over all CategoryGroup objects for match
        Integer groupPosition = null;
        // Categories are searched first, so a name shared with an entry resolves to the category.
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
     * Sets the category and all its children to the same state. For an empty category only its own
     * flag changes.
     */
    public final void setGroupChecked(CategoryGroup group, boolean checked) {
        group.selected = checked;
        for (Device child : group.children) {
            child.selected = checked;
        }
    }

    /**
     * Returns the category key and child index of the first child with the same non-null deviceId,
     * or null. Entries in devices are never searched.
     */
    private g.j.m.c<Integer, Integer> getDevicePositionInGroups(SparseArray<CategoryGroup> groups,
                                                                Device device) {
        for (int i = 0, j = groups.size(); i < j; i++) {
            CategoryGroup group = groups.valueAt(i);

            for (int k = 0, l = group.children.size(); k < l; k++) {
                Device otherDevice = group.children.get(k);

                if (otherDevice.deviceId != null &&
                        Objects.equals(otherDevice.deviceId, device.deviceId)) {
                    return new g.j.m.c<>(groups.keyAt(i), k);
                }
            }
        }
        return null;
    }

    /**
     * Clears the flags of the recorded selection and notifies expandableManager at its position.
     * Afterwards both positions are null.
     */
    public final void clearSelection() {
        if (selectedGroup != null) {
            if (selectedItem == null) {
                CategoryGroup group = adapter.getGroup(selectedGroup);
                if (group == null) {
                    // A key without a category is treated as an entry.
                    adapter.getItem(selectedGroup).selected = false;
                    expandableManager.d(selectedGroup);
                } else {
                    setGroupChecked(group, false);
                    expandableManager.c(selectedGroup);
                }
            } else {
                // A child selection expects a category to still exist at selectedGroup.
                adapter.getGroup(selectedGroup).children.get(selectedItem).selected = false;
                if (expandableManager.b(selectedGroup)) {
                    expandableManager.a(selectedGroup, selectedItem);
                }
            }
        }

        // Reset the selection state
        selectedItem = null;
        selectedGroup = null;
    }
}
