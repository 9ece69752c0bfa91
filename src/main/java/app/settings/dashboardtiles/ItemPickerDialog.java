package app.settings.dashboardtiles;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.DeviceItem;
import app.dashboard.model.DeviceItemGroup;
import app.parcel.PulseUserData;
import app.parcel.PulseUserObject;

import java.util.ArrayList;
import java.util.List;

import shared.tiles.TileIds;

/**
 * Manage dashboard tiles: one switch per device of the site; a switch shows or hides the device's
 * tile for this user and site. Shown as a dialog from the dashboard (which reloads its tiles when
 * it closes) or as a plain fragment in settings.
 */
public final class ItemPickerDialog extends DialogFragment implements TileItemListener {

    public DashboardTilesStateRepository repository;
    public DashboardTilesAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        repository = new SecureDashboardTilesStateRepository();
        PulseUserData state = PulseUserObject.getInstance().state;
        List<DeviceItem> tiles = new ArrayList<>();
        for (DeviceItemGroup group : new DeviceItemGroup[]{state.cameraGroup, state.lightingGroup, state.doorGroup,
                state.thermostatGroup, state.sensorGroup}) {
            if (group != null && group.items != null) {
                tiles.addAll(group.items);
            }
        }
        adapter = new DashboardTilesAdapter(tiles, repository);
        adapter.listener = this;
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onItemToggled(DeviceItem item, boolean checked) {
        repository.setTileEnabled(TileIds.tileIdOf(item), checked);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Fragment target = getTargetFragment();
        if (target != null) {
            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
        }
    }
}
