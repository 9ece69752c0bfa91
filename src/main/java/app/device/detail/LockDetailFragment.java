/*
 * Shows the door group's devices as a grid of tiles, or a single item when a "KEY_DEVICE_ID"
 * argument is given. onViewLazilyCreated loads the list from PulseUserObject's door group, builds
 * the GridLayoutManager and a LockTileAdapter, then registers for door changes. The adapter copies
 * the list, so onChanged refreshes both the fragment's list and the adapter's copy, and it also
 * resets the span count. onResult shows tile alerts as a MessageDialogFragment.
 */
package app.device.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.DeviceItem;
import app.dashboard.model.DeviceItemGroup;
import app.dashboard.model.DoorGroup;
import app.device.ui.DeviceState;
import app.device.ui.MessageDialogFragment;
import app.parcel.PulseUserObject;
import app.ui.AsyncInflateFragment;
import app.ui.callback.ResultListener;

import com.pelderix.pulse.R;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;
import androidx.core.content.ContextCompat;

public class LockDetailFragment extends AsyncInflateFragment implements PulseUserObject.OnLockChange, ResultListener {
    public static final String TAG = LockDetailFragment.class.getSimpleName();
    public LockTileAdapter adapter;
    public String deviceId;
    /**
     * Reloaded only when empty; onDestroyView clears it, so each new view fetches fresh data from
     * the door group.
     */
    public List<DeviceItem> devices = new ArrayList();
    public GridLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public boolean singleDevice;

    @Override // app.ui.AsyncInflateFragment
    public int getLayoutResId() {
        return R.layout.fragment_device_detail;
    }

    @Override // app.ui.AsyncInflateFragment
    public void onViewLazilyCreated(View root, ViewGroup container, Bundle savedState) {
        Bundle arguments = getArguments();
        // Reset on every view creation, so a view made without arguments goes back to list mode.
        this.singleDevice = false;
        if (arguments != null) {
            this.deviceId = getArguments().getString("KEY_DEVICE_ID");
            this.singleDevice = true;
        }
        if (this.devices.isEmpty()) {
            DeviceItemGroup doorGroup = PulseUserObject.getInstance().state.doorGroup;
            if (doorGroup != null) {
                if (this.singleDevice) {
                    // Adds one entry, whatever findItem returns for deviceId, which is null if the
                    // bundle lacks the key.
                    this.devices.add(doorGroup.findItem(this.deviceId));
                } else {
                    this.devices.addAll(doorGroup.items);
                }
            }
        }
        this.recyclerView = (RecyclerView) root.findViewById(R.id.recyclerdeviceView);
        RecyclerView recyclerView = this.recyclerView;
        // The layout manager is made even for an empty list, with at least 1 span, since
        // calculateSpans returns 0 spans when there are no devices.
        if (recyclerView != null) {
            if (!DeviceState.getInstance().isPhone && this.devices.size() > 0 && this.devices.size() < 3) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.recyclerView.getLayoutParams();
                // One or two tiles on a larger screen are centred.
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            this.layoutManager = new GridLayoutManager(getContext(), Math.max(1, calculateSpans()));
            this.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override // androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
                public int getSpanSize(int position) {
                    int count = 1;
                    // Non-phone grids always give one span per tile. On a phone with 2 columns, a
                    // single device, or a list of up to two, fills the row: 2 locks make two rows
                    // of one, while 3 locks sit two per row.
                    if (!DeviceState.getInstance().isPhone) {
                        return 1;
                    }
                    if (LockDetailFragment.this.singleDevice) {
                        // In single mode, each span query also sets the list background to the
                        // transparent colour.
                        Context ctx = LockDetailFragment.this.getContext();
                        if (ctx != null && LockDetailFragment.this.recyclerView != null) {
                            LockDetailFragment.this.recyclerView.setBackgroundColor(ContextCompat.getColor(ctx, R.color.transparent));
                        }
                        return 2;
                    }
                    if (LockDetailFragment.this.devices.size() <= 2) {
                        count = 2;
                    }
                    return count;
                }
            });
            this.recyclerView.setLayoutManager(this.layoutManager);
        }
        if (this.adapter == null) {
            // requireContext throws IllegalStateException when the fragment has no context.
            this.adapter = new LockTileAdapter(requireContext(), this.devices);
            LockTileAdapter lockTileAdapter = this.adapter;
            lockTileAdapter.alertHost = this;
            boolean resizeTiles = true;
            // Only tablets showing a short list of several devices get enlarged tiles
            if (DeviceState.getInstance().isTablet && this.devices.size() < 3 && !this.singleDevice) {
                resizeTiles = true;
            } else {
                resizeTiles = false;
            }
            lockTileAdapter.resizeTiles = resizeTiles;
            // The local recyclerView is the same object as the field at this point.
            recyclerView.setAdapter(lockTileAdapter);
        }
        // Registered after the adapter block, so a later door change finds an adapter to refresh.
        PulseUserObject.getInstance().doorListeners.add(this);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        // Removed first, so door changes stop reaching this fragment while its views are dropped.
        PulseUserObject.getInstance().doorListeners.remove(this);
        this.devices.clear();
        this.recyclerView = null;
        this.layoutManager = null;
        this.adapter = null;
        super.onDestroyView();
    }

    @Override // app.parcel.PulseUserObject.OnLockChange
    public void onChanged(DoorGroup group) {
        // A null group keeps the current tiles.
        if (group == null) {
            return;
        }
        this.devices.clear();
        if (this.singleDevice) {
            this.devices.add(group.findItem(this.deviceId));
        } else {
            this.devices.addAll(group.items);
        }
        // The span count is updated only for a non-empty list, since setSpanCount rejects values
        // below 1 and calculateSpans gives 0 for no devices. For example, a tablet going from 2 to
        // 5 doors moves from 2 to 3 columns.
        if (this.layoutManager != null && !this.devices.isEmpty()) {
            this.layoutManager.setSpanCount(calculateSpans());
        }
        LockTileAdapter lockTileAdapter = this.adapter;
        if (lockTileAdapter != null) {
            // The adapter keeps its own copy of the list
            lockTileAdapter.devices.clear();
            lockTileAdapter.devices.addAll(this.devices);
            lockTileAdapter.notifyDataSetChanged();
        }
    }

    @Override // app.ui.callback.ResultListener
    public void onResult(String buttonType, String title, int iconRes) {
        DialogFragment dialog = MessageDialogFragment.newInstanceWithIcon(buttonType, title, iconRes);
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            dialog.show(fm, "custom_alert_dialogs");
        }
    }

    /**
     * On non-phone screens there is one column per device up to three, 3 for four or more, and 0
     * for an empty list, which callers guard with Math.max and the isEmpty check. A phone always
     * gets 2.
     */
    private int calculateSpans() {
        DeviceState state = DeviceState.getInstance();
        if (!state.isPhone) {
            if (this.devices.size() < 4) {
                return this.devices.size();
            }
            return 3;
        } else {
            return 2;
        }
    }
}
