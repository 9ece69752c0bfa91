/*
 * Shows camera devices from the shared PulseUserObject state as a grid of tiles. It lists either
 * every item of the sensor group or only the item whose id comes in the KEY_DEVICE_ID argument.
 * The list is filled when the view is created and rebuilt whenever a new sensor group is reported,
 * and summary updates only redraw the tiles. The fragment is in the repository's listener lists
 * only between onResume and onPause. A tapped tile's device goes to the host activity when that
 * activity implements OnDeviceSelectedListener.
 */
package app.device.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.DeviceItem;
import app.dashboard.model.DeviceItemGroup;
import app.dashboard.model.SensorGroup;
import app.dashboard.model.Summary;
import app.ui.AsyncInflateFragment;
import app.ui.TileDescriptor;
import app.ui.TileSelectionListener;
import app.ui.callback.ResultListener;
import app.parcel.PulseUserObject;
import app.device.ui.DeviceState;
import app.device.ui.MessageDialogFragment;

import com.pelderix.pulse.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceListFragment extends AsyncInflateFragment
        implements TileSelectionListener, PulseUserObject.OnCameraChange, ResultListener, PulseUserObject.OnSiteSensorChange {

    public static final String TAG = DeviceListFragment.class.getSimpleName();

    public RecyclerView deviceList;
    public TextView emptyView;
    public SensorTileAdapter deviceAdapter;
    public List<DeviceItem> devices = new ArrayList<DeviceItem>();
    public OnDeviceSelectedListener selectionListener;
    /**
     * Tablets use the category layout, with one span per tile and a column count that follows the
     * number of devices.
     */
    public final boolean isCategoryMode = DeviceState.getInstance().isTablet;
    /**
     * Only read when hasSingleDevice is set.
     */
    public String deviceId = "";
    public boolean hasSingleDevice;

    public final PulseUserObject cameraRepository = PulseUserObject.getInstance();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_device_detail;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewLazilyCreated(@NonNull final View view,
                                    @Nullable final ViewGroup container,
                                    @Nullable final Bundle savedInstanceState) {
        emptyView = (TextView) view.findViewById(R.id.empty_list);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
            emptyView.setText(R.string.no_devices);
        }

        // Any arguments bundle switches to single-device mode, whether or not it holds
        // KEY_DEVICE_ID.
        if (getArguments() != null) {
            deviceId = getArguments().getString("KEY_DEVICE_ID");
            hasSingleDevice = true;
        } else {
            hasSingleDevice = false;
        }

        // #1  Fill the list from the repository if it is still empty
        if (devices.isEmpty()) {

            // If the repository has no group yet, the list stays empty until onChanged delivers
            // one.
            final DeviceItemGroup group = cameraRepository.state.sensorGroup;
            if (group != null) {
                // #2: If the repository has data, then add the devices to the list.
                if (hasSingleDevice) {
                    final DeviceItem item = group.findItem(deviceId);
                    devices.add(item);
                } else {
                    devices.addAll(group.items);
                    updateEmptyView();
                }
                int numOfItems = devices.size();
            }
        }

        deviceList = (RecyclerView) view.findViewById(R.id.recyclerdeviceView);
        if (deviceList != null) {
            // On a tablet with fewer than three devices, the grid is centred in its parent.
            if (isCategoryMode && devices.size() < 3) {
                final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) deviceList.getLayoutParams();
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            Context context = getContext();
            // Example: a tablet with 2 devices gets 2 columns, and one with 3 or more gets 3. A
            // phone, or a tablet with no devices, gets 2.
            int numSpans = !devices.isEmpty() && isCategoryMode ? (devices.size() < 4 ? devices.size() : 3) : 2;
            final GridLayoutManager manager = new GridLayoutManager(context, numSpans);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (DeviceListFragment.this.isCategoryMode) return 1;
                    if (DeviceListFragment.this.hasSingleDevice) {
                        final Context context = getContext();
                        if (context != null && DeviceListFragment.this.deviceList != null) {
                            final int bgColor = ContextCompat.getColor(context, R.color.transparent);
                            DeviceListFragment.this.deviceList.setBackgroundColor(bgColor);
                        }
                        return 2;
                    }
                    return DeviceListFragment.this.devices.size() <= 2 ? 2 : 1;
                }
            });
            deviceList.setLayoutManager(manager);
        }

        // The adapter receives the devices list and this fragment as its tile listener, so taps
        // arrive in onTileSelected.
        deviceAdapter = new SensorTileAdapter(requireContext(), devices);
        deviceAdapter.tileListener = this;
        if (deviceList != null) {
            deviceList.setAdapter(deviceAdapter);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnDeviceSelectedListener) {
            selectionListener = (OnDeviceSelectedListener) context;
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the list here makes the next view creation reload it from the repository.
        devices.clear();
        deviceList = null;
        deviceAdapter = null;
        emptyView = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        selectionListener = null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Listeners are added in onResume and removed here, so repository updates are not applied
        // while the fragment is paused.
        cameraRepository.sensorGroupListeners.remove(this);
        cameraRepository.summaryListeners.remove(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        cameraRepository.sensorGroupListeners.add(this);
        cameraRepository.summaryListeners.add(this);
        super.onResume();
    }

    public final void updateEmptyView() {

        if (emptyView != null) {
            if (devices.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onTileSelected(final int position, final TileDescriptor descriptor) {
        // position indexes devices, the same list the adapter was built with.
        final DeviceItem item = devices.get(position);

        if (selectionListener != null) {
            selectionListener.onDeviceSelected(item);
        }
    }

    @Override
    public void onChanged(Summary summary) {
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onChanged(SensorGroup group) {

        // A null group is ignored and the current tiles stay as they are.
        if (group == null) {
            return;
        }

        // The list is rebuilt in place rather than replaced, and then the adapter is told to
        // redraw.
        devices.clear();
        if (hasSingleDevice) {
            final DeviceItem item = group.findItem(deviceId);
            devices.add(item);
        } else {
            // #2: If the repository has data, then add the devices to the list.
            devices.addAll(group.items);
            updateEmptyView();
        }

        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResult(String cancelBtnText, String alertTitle, int layoutId) {
        // Shows the result as a message dialog with an icon, under the custom_alert_dialogs tag.
        MessageDialogFragment.newInstanceWithIcon(cancelBtnText, alertTitle, layoutId)
                .show(getFragmentManager(), "custom_alert_dialogs");
    }

    public interface OnDeviceSelectedListener {

        void onDeviceSelected(DeviceItem device);
    }
}
