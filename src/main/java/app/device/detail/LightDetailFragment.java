/*
 * Shows lighting devices as a grid of tiles: either the whole lighting group, or the one item
 * picked by the "KEY_DEVICE_ID" argument. onViewLazilyCreated fills the devices list from
 * PulseUserObject's lighting group and sizes a GridLayoutManager from the device count and screen
 * kind. It then hands that same list object to a LightTileAdapter. The fragment registers as a
 * lighting listener, so onChanged refills the shared list in place and notifies the adapter, while
 * onDestroyView unregisters and drops the view objects. Tiles report alerts back through onResult,
 * which shows a MessageDialogFragment.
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
import app.dashboard.model.LightingGroup;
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

public final class LightDetailFragment extends AsyncInflateFragment implements PulseUserObject.OnThermostatChange, ResultListener
{
    public static final String TAG = LightDetailFragment.class.getSimpleName();

    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public LightTileAdapter adapter;
    public String deviceId;
    public boolean singleDevice;
    /**
     * Shared with the adapter rather than copied, so clearing or refilling it here changes what
     * the adapter shows.
     */
    public List<DeviceItem> devices;

    public LightDetailFragment() {
        this.devices = new ArrayList<>();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_device_detail;
    }

    @Override
    public void onViewLazilyCreated(View root, ViewGroup container, Bundle savedState)
    {
        boolean resizeTiles = true;
        final Bundle arguments = this.getArguments();

        // Any arguments bundle switches to single-device mode, even one without the key; deviceId
        // is then null.
        if (arguments != null) {
            this.deviceId = this.getArguments().getString("KEY_DEVICE_ID");
            this.singleDevice = true;
        }
        else
            this.singleDevice = false;

        // Loads only when the list is empty, so a list that still holds items is reused as is.
        if(this.devices.isEmpty())
        {
            final DeviceItemGroup group = PulseUserObject.getInstance().state.lightingGroup;
            if (group != null) {
                // In single mode exactly one entry is added: whatever findItem returns for
                // deviceId.
                if (this.singleDevice)
                    devices.add(group.findItem(this.deviceId));
                else
                    devices.addAll(group.items);
            }
        }

        PulseUserObject.getInstance().lightingListeners.add(this);
        this.recyclerView = root.findViewById(R.id.recyclerdeviceView);
        if (this.recyclerView != null) {
            if (this.devices.size() > 0)
            {
                // On non-phone screens, one or two tiles are centred in the parent.
                if (!DeviceState.getInstance().isPhone && this.devices.size() < 3)
                {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.recyclerView.getLayoutParams();
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                }

                // Column counts from calculateSpans: a tablet with 2 devices gets 2 columns, one
                // with 7 devices gets 3, and a phone gets 2 whatever the count.
                final int spans = this.calculateSpans();
                this.layoutManager = new GridLayoutManager(this.getContext(), spans);
                this.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // On a phone with 2 columns, returning 2 makes a tile full width. A single
                        // device, or a list of one or two, gets one tile per row, while three or
                        // more sit two per row. Other screens always give one span per tile.
                        if (DeviceState.getInstance().isPhone)
                        {
                            if(singleDevice) {
                                // In single mode, each span query also sets the list background to
                                // the transparent colour.
                                final Context ctx = LightDetailFragment.this.getContext();
                                if (ctx != null && recyclerView != null)
                                    recyclerView.setBackgroundColor(ContextCompat.getColor(ctx, R.color.transparent));

                                return 2;
                            }
                            else if(devices.size() <= 2)
                                return 2;
                        }

                        return 1;
                    }
                });

                this.recyclerView.setLayoutManager(this.layoutManager);
            }
        }

        // Built only once per view; onDestroyView nulls it, so a new view gets a new adapter.
        if (this.adapter == null) {
            this.adapter = new LightTileAdapter(getContext(), this.devices);
            this.adapter.alertHost = this;

            // Only tablets showing a short list of several devices get enlarged tiles
            if(!DeviceState.getInstance().isTablet)
                resizeTiles = false;
            else if ((this.devices.size() >= 3) || this.singleDevice)
                resizeTiles = false;

            this.adapter.resizeTiles = resizeTiles;
            this.recyclerView.setAdapter(this.adapter);
        }
    }

    @Override
    public void onDestroyView()
    {
        // Unregistered first, so later lighting changes no longer reach this fragment.
        PulseUserObject.getInstance().lightingListeners.remove(this);

        // Because the adapter shares this list, clearing it empties the adapter too. It also makes
        // the next onViewLazilyCreated reload from the group.
        this.devices.clear();
        this.recyclerView = null;
        this.layoutManager = null;
        this.adapter = null;

        super.onDestroyView();
    }

    @Override
    public void onChanged(LightingGroup group)
    {
        // A null group leaves the current tiles unchanged.
        if(group == null)
            return;

        this.devices.clear();

        if (this.singleDevice)
            this.devices.add(group.findItem(this.deviceId));
        else
            this.devices.addAll(group.items);

        if(this.adapter != null)
            this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onResult(String buttonType, String title, int iconRes)
    {
        final DialogFragment dialog = MessageDialogFragment.newInstanceWithIcon(buttonType, title, iconRes);
        // Without a fragment manager the dialog is simply not shown.
        final FragmentManager fm = this.getFragmentManager();
        if (fm != null)
            dialog.show(fm, "custom_alert_dialogs");
    }

    private int calculateSpans()
    {
        final DeviceState state = DeviceState.getInstance();
        int spans;

        // On non-phone screens there is one column per device up to three: 1 device gives 1, 3
        // give 3, and 4 or more give 3. An empty list gives 0, but the caller builds the layout
        // manager only when the list is non-empty.
        if (state.isPhone)
            spans = 2;
        else if (this.devices.size() < 4)
            spans = this.devices.size();
        else
            spans = 3;

        return spans;
    }
}
