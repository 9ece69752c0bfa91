/*
 * Lists the devices of one partner provider, chosen by the "PROVIDER_NAME" argument, as a grid of
 * tiles. onCreateView looks up the empty-state text view and the controller, fills the devices
 * list through loadDevices, and sets up the GridLayoutManager and a PartnerTileAdapter that shares
 * the list. It then registers for provider list changes. loadDevices picks the provider's device
 * list from the controller's state and either appends its items or shows a "no integrated devices"
 * message. onChanged clears the list and reloads it, while onDestroyView unregisters and drops the
 * views but keeps the loaded devices.
 */
package app.device.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.PcsProviderDevice;
import app.dashboard.model.PcsProviderDeviceList;
import app.device.ui.DeviceState;
import app.model.api.envelope.PcsProviderListObject;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;

import java.util.ArrayList;
import java.util.List;

public class PartnerListFragment extends Fragment implements PulseUserObject.OnSensorStateChange {
    public static final String TAG = PartnerListFragment.class.getSimpleName();
    /**
     * Set in onCreateView and read by loadDevices and onDestroyView, so both depend on
     * onCreateView having run.
     */
    public PulseUserObject controller;
    /**
     * This list is not cleared in onDestroyView, so a recreated view reuses the devices already
     * loaded. Only onChanged refills it.
     */
    public List<PcsProviderDevice> devices = new ArrayList();
    public TextView emptyView;
    public GridLayoutManager layoutManager;
    public View rootView;
    public PartnerTileAdapter adapter;
    public RecyclerView recyclerView;
    public String providerName;

    @Override // app.parcel.PulseUserObject.OnSensorStateChange
    public void onChanged(PcsProviderListObject list) {
        // Cleared first, because loadDevices only appends.
        this.devices.clear();
        // If the provider is no longer listed or authenticated, loadDevices adds nothing, so the
        // grid empties while the empty view keeps its last state.
        loadDevices();
        PartnerTileAdapter partnerTileAdapter = this.adapter;
        if (partnerTileAdapter != null) {
            partnerTileAdapter.notifyDataSetChanged();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup savedState, Bundle args) {
        this.rootView = inflater.inflate(R.layout.fragment_device_detail, savedState, false);
        // Found before loadDevices runs, because loadDevices loads nothing while emptyView is
        // null.
        this.emptyView = (TextView) this.rootView.findViewById(R.id.empty_list);
        // Must be set before loadDevices, which reads controller.state.
        this.controller = PulseUserObject.getInstance();
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getString("KEY_DEVICE_ID");
            this.providerName = arguments.getString("PROVIDER_NAME");
        }
        // Skipped when devices are still held from an earlier view, so a recreated view reuses
        // them without touching the empty view.
        if (this.devices.isEmpty()) {
            loadDevices();
        }
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recyclerdeviceView);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            // One or two tiles on a tablet are centred in the parent.
            if (DeviceState.getInstance().isTablet && this.devices.size() < 3) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            // Column counts from calculateSpans: a tablet with 2 devices gets 2 columns, and one
            // with none gets 1, so the manager always receives at least one span.
            this.layoutManager = new GridLayoutManager(getContext(), calculateSpans());
            this.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override // androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
                public int getSpanSize(int position) {
                    int spanSize = 1;
                    // On a phone with 2 columns, up to three devices each take a full row, and
                    // four or more sit two per row. Other screens give each tile one span.
                    if (!DeviceState.getInstance().isPhone) {
                        return 1;
                    }
                    if (PartnerListFragment.this.devices.size() > 3) {
                        spanSize = 1;
                    } else {
                        spanSize = 2;
                    }
                    return spanSize;
                }
            });
            this.recyclerView.setLayoutManager(this.layoutManager);
        }
        if (this.adapter == null) {
            Context context = getContext();
            List<PcsProviderDevice> deviceList = this.devices;
            this.adapter = new PartnerTileAdapter(context, deviceList);
            // The adapter holds this same list object, so onChanged's refill shows after
            // notifyDataSetChanged.
            this.recyclerView.setAdapter(this.adapter);
        }
        // Registered after the adapter is set, so onChanged can refresh it.
        this.controller.pcsProvidersListeners.add(this);
        return this.rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        // Relies on controller having been set in onCreateView.
        this.controller.pcsProvidersListeners.remove(this);
        this.emptyView = null;
        this.rootView = null;
        this.recyclerView = null;
        this.adapter = null;
        this.layoutManager = null;
        super.onDestroyView();
    }

    public final void loadDevices() {
        PcsProviderListObject partnerList = this.controller.state.pcsProviders;
        // Nothing loads unless the provider is both listed and authenticated, and the empty view
        // is left untouched then.
        if (partnerList != null && partnerList.hasProviderNamed(this.providerName) && partnerList.isProviderAuthenticated(this.providerName)) {
            int providerIndex = 2;
            String name = this.providerName;
            // The hash cases only narrow the match; equals decides it. Ring maps to 0, Pelvovik
            // Staging to 1 and Pelvovik to 2. Any other name maps to -1 and loads nothing.
            switch (name.hashCode()) {
                case 998998051:
                    if (name.equals("Pelvovik Staging")) {
                        providerIndex = 1;
                        break;
                    }
                    providerIndex = -1;
                    break;
                case 338811944:
                    if (name.equals("Pelvovik")) {
                        providerIndex = 2;
                        break;
                    }
                    providerIndex = -1;
                    break;
                case 2547280:
                    if (name.equals("Ring")) {
                        providerIndex = 0;
                        break;
                    }
                    providerIndex = -1;
                    break;
                default:
                    providerIndex = -1;
                    break;
            }
            // Index 0 falls through to the branch at the end, while 1 and 2 read their own device
            // lists. For -1 no inner branch matches, so the method returns with nothing changed.
            if (providerIndex != 0) {
                if (providerIndex != 1) {
                    // With emptyView null, this provider's devices are not loaded at all.
                    if (providerIndex == 2 && this.emptyView != null) {
                        PcsProviderDeviceList pelvovikList = this.controller.state.pcsPelvovikDevices;
                        // A missing or empty list shows the "no integrated devices" message with
                        // the provider name. Otherwise the message is hidden and the devices are
                        // appended.
                        if (pelvovikList == null || pelvovikList.isEmpty()) {
                            this.emptyView.setVisibility(View.VISIBLE);
                            this.emptyView.setText(getString(R.string.no_integrated_devices, "Pelvovik"));
                            return;
                        } else {
                            this.emptyView.setVisibility(View.GONE);
                            this.devices.addAll(pelvovikList.providerDeviceList);
                            return;
                        }
                    }
                    return;
                } else if (this.emptyView != null) {
                    // Follows the index 2 branch, but uses the staging device list and name.
                    PcsProviderDeviceList stagingList = this.controller.state.pcsPelvovikStagingDevices;
                    if (stagingList == null || stagingList.isEmpty()) {
                        this.emptyView.setVisibility(View.VISIBLE);
                        this.emptyView.setText(getString(R.string.no_integrated_devices, "Pelvovik Staging"));
                        return;
                    } else {
                        this.emptyView.setVisibility(View.GONE);
                        this.devices.addAll(stagingList.providerDeviceList);
                        return;
                    }
                } else {
                    return;
                }
            }
            if (this.emptyView != null) {
                PcsProviderDeviceList ringList = this.controller.state.pcsRingDevices;
                if (ringList == null || ringList.isEmpty()) {
                    this.emptyView.setVisibility(View.VISIBLE);
                    this.emptyView.setText(getString(R.string.no_integrated_devices, "Ring"));
                    return;
                }
                this.emptyView.setVisibility(View.GONE);
                this.devices.addAll(ringList.providerDeviceList);
            }
        }
    }

    /**
     * A phone always gets 2. Other screens get 1 for an empty list, one column per device up to
     * three, and 3 for four or more; for example, 5 devices give 3.
     */
    private int calculateSpans() {
        DeviceState state = DeviceState.getInstance();
        if (state.isPhone) {
            return 2;
        } else if (this.devices.isEmpty()) {
            return 1;
        } else {
            if (this.devices.size() < 4) {
                return this.devices.size();
            }
            return 3;
        }
    }
}
