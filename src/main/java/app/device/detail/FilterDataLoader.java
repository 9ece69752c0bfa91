package app.device.detail;

import android.content.Context;
import android.util.SparseArray;

import app.dashboard.model.DeviceItem;
import app.dashboard.model.DeviceItemGroup;
import app.devicegroups.adapter.model.CategoryGroup;
import app.devicegroups.adapter.model.Device;
import app.devicegroups.adapter.model.DeviceGroup;
import app.net.AppHolder;
import app.parcel.PulseUserData;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds what the filter dialog offers for a history screen: the device categories of the site
 * (each with its devices) and the plain entries. Both share one position space, in display order.
 */
public final class FilterDataLoader {

    private FilterDataLoader() {
    }

    /**
     * @param deviceGroup the history screen's group, e.g. "all_activity", "detail_camera" or
     *                    "detail_camera_clips"
     */
    public static FilterData loadFilterData(String deviceGroup) {
        Context context = AppHolder.instance.context;
        PulseUserData state = PulseUserObject.getInstance().state;
        SparseArray<CategoryGroup> categories = new SparseArray<>();
        SparseArray<DeviceGroup> entries = new SparseArray<>();
        boolean all = "all_activity".equals(deviceGroup);
        int position = 0;
        if (all) {
            entries.put(position++, new DeviceGroup("all_activity", context.getString(R.string.filter_category_group_all)));
        }
        if (all || "detail_sensor".equals(deviceGroup)) {
            position = addCategory(categories, position, "detail_sensor",
                    context.getString(R.string.filter_category_group_sensors), state.sensorGroup, null);
        }
        if (all || "detail_light".equals(deviceGroup)) {
            position = addCategory(categories, position, "detail_light",
                    context.getString(R.string.filter_category_group_lighs_and_switches), state.lightingGroup, null);
        }
        if (all || "detail_lock".equals(deviceGroup)) {
            position = addCategory(categories, position, "detail_lock",
                    context.getString(R.string.filter_category_group_locks), state.doorGroup, null);
        }
        if (all || "detail_camera".equals(deviceGroup)) {
            position = addCategory(categories, position, "detail_camera",
                    context.getString(R.string.filter_category_group_cameras), state.cameraGroup, null);
        }
        if ("detail_camera_clips".equals(deviceGroup)) {
            // Clips are filtered on the media tags, not on the camera's own tags.
            position = addCategory(categories, position, "detail_camera_clips",
                    context.getString(R.string.filter_category_group_cameras), state.cameraGroup, "clip,pic");
        }
        if (all || "detail_thermostat".equals(deviceGroup)) {
            position = addCategory(categories, position, "detail_thermostat",
                    context.getString(R.string.filter_category_group_thermostats), state.thermostatGroup, null);
        }
        if (categories.size() == 0 && entries.size() == 0 && deviceGroup != null) {
            entries.put(position, new DeviceGroup(deviceGroup, context.getString(R.string.filter_category_group_all)));
        }
        return new FilterData(categories, entries);
    }

    /** Adds a category of the group's devices at the position, if it has any; returns the next position. */
    private static int addCategory(SparseArray<CategoryGroup> categories, int position, String groupName,
                                   String title, DeviceItemGroup group, String tags) {
        if (group == null || group.items == null || group.items.isEmpty()) {
            return position;
        }
        List<Device> children = new ArrayList<>();
        for (DeviceItem item : group.items) {
            children.add(tags == null ? new Device(item) : new Device(item.id, tags, item.name));
        }
        categories.put(position, new CategoryGroup(groupName, title, children));
        return position + 1;
    }
}
