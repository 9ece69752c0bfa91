/*
 * Static lookups over the dashboard state held by the PulseUserObject singleton: its camera, door,
 * lighting and ring-device groups. Helpers find cameras by id and sort them by tag text
 * ("doorbell", "chime", "link.<id>"). Others pull option lists out of a device's named action
 * command, whose first parameter carries the options. Methods that read groups return null or an
 * empty list when a group is absent, depending on the method, so callers must handle both.
 */
package app.device.drawer;

import android.content.Context;
import android.text.TextUtils;

import app.command.parameter.ActionCommand;
import app.command.parameter.ChannelCommandParameter;
import app.command.parameter.ChannelOption;
import app.command.parameter.CommandParameter;
import app.command.parameter.UpstreamAudioCodecCommandParameter;
import app.command.parameter.UpstreamAudioCodecOption;
import app.dashboard.model.DeviceItem;
import app.dashboard.model.DeviceItemGroup;
import app.device.ui.CollectionsKt;
import app.parcel.PulseUserObject;
import app.settings.AccountPrefsRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CameraHelper {

    /**
     * True when the device's "getLiveVideoURL" command offers a channel whose value equals the
     * given one and whose audio is set; a null device, a missing command or an empty list all give
     * false.
     */
    public static boolean hasStream(final DeviceItem device, int value) {
        if (device == null) return false;
        List<ChannelOption> streams = getStreams(device, "getLiveVideoURL");
        if (CollectionsKt.isNotEmpty(streams) && streams != null) {
            for (ChannelOption option : streams) {
                if (value == option.value && option.audio != null) return true;
            }
        }
        return false;
    }

    /**
     * Finds the action command named selectedFeature and returns the channel options of its first
     * parameter, which must be a ChannelCommandParameter or the cast throws. Null comes back for a
     * null device, an unknown command name or a command without parameters.
     */
    public static List<ChannelOption> getStreams(final DeviceItem device, final String selectedFeature) {
        if (device == null) return null;
        ActionCommand section = findSection(device, selectedFeature);
        if (section == null) return null;
        List<CommandParameter> commandParameterList = section.commandParameterList;
        if (CollectionsKt.isNullOrEmpty(commandParameterList)) return null;

        ChannelCommandParameter params = (ChannelCommandParameter) commandParameterList.get(0);
        List<ChannelOption> options = params.channelOptionList;
        return options;
    }

    /**
     * Same lookup as getStreams, but the first parameter is read as an
     * UpstreamAudioCodecCommandParameter and its codec options are returned.
     */
    public static List<UpstreamAudioCodecOption> getLinks(final DeviceItem device, final String selectedFeature) {
        if (device == null) return null;
        ActionCommand section = findSection(device, selectedFeature);
        if (section == null) return null;
        List<CommandParameter> commandParameterList = section.commandParameterList;
        if (CollectionsKt.isNullOrEmpty(commandParameterList)) return null;

        UpstreamAudioCodecCommandParameter params = (UpstreamAudioCodecCommandParameter) commandParameterList.get(0);
        List<UpstreamAudioCodecOption> options = params.options;
        return options;
    }

    /**
     * Keeps cameras whose tags contain "doorbell" in any letter case, in group order; the result
     * is never null, only empty when there is no camera group or no match.
     */
    public static List<DeviceItem> getDoorbells() {
        List<DeviceItem> doorbells = new ArrayList<>();
        DeviceItemGroup cameraGroup = PulseUserObject.getInstance().state.cameraGroup;
        if (cameraGroup != null) {
            List<DeviceItem> deviceItems = cameraGroup.items;
            if (CollectionsKt.isNotEmpty(deviceItems)) {
                for (int i = 0; i < deviceItems.size(); i++) {
                    String tags = deviceItems.get(i).getTags();
                    if (!TextUtils.isEmpty(tags) && tags.toLowerCase().contains("doorbell")) {
                        doorbells.add(deviceItems.get(i));
                    }
                }
            }
        }
        return doorbells;
    }

    /**
     * The doors and lights whose ids the camera's tags name ("link.<id>"), doors first. An unknown
     * camera gives an empty list.
     */
    public static List<DeviceItem> getLinkedDevices(final String selectedCamera) {
        final List<String> linkDeviceIds;

        DeviceItem cameraItem = findCameraById(selectedCamera);
        if (cameraItem == null) {
            linkDeviceIds = new ArrayList<>();
        } else {
            // Missing tags become an empty string, so the matcher finds nothing and no devices are
            // linked.
            String tags = cameraItem.getTags() != null ? cameraItem.getTags() : "";

            // Linked device ids are the words following "link." in the camera's tags
            final Pattern deviceIdPattern = Pattern.compile("(?<=link\\.)[\\w-]+");
            Matcher deviceIdMatcher = deviceIdPattern.matcher(tags);
            linkDeviceIds = new ArrayList<>(deviceIdMatcher.groupCount());

            // Each find() yields the next match; tags "doorbell link.front-door link.42" give the
            // ids "front-door" and "42", because the lookbehind keeps "link." out of the match and
            // [\w-] stops at a space or dot.
            while (deviceIdMatcher.find()) {
                final String deviceId = deviceIdMatcher.group();
                linkDeviceIds.add(deviceId);
            }
        }

        List<DeviceItem> linkedDevices = new ArrayList<>();

        {
            // Doors are scanned before lights, so linked doors come first in the result; within
            // each group the group's own order is kept.
            DeviceItemGroup doorGroup = PulseUserObject.getInstance().state.doorGroup;
            if (doorGroup != null) {
                for (DeviceItem deviceItem : doorGroup.items) {
                    if (containsCamera(linkDeviceIds, deviceItem)) {
                        linkedDevices.add(deviceItem);
                    }
                }
            }
        }

        DeviceItemGroup lightingGroup = PulseUserObject.getInstance().state.lightingGroup;

        if (lightingGroup != null) {
            for (DeviceItem deviceItem : lightingGroup.items) {
                if (containsCamera(linkDeviceIds, deviceItem)) {
                    linkedDevices.add(deviceItem);
                }
            }
        }

        return linkedDevices;
    }

    /**
     * Returns the group's own list object rather than a new one, or null when there is no camera
     * group.
     */
    public static List<DeviceItem> getCameras() {
        DeviceItemGroup cameraGroup = PulseUserObject.getInstance().state.cameraGroup;
        return cameraGroup != null ? cameraGroup.items : null;
    }

    /**
     * Same case-insensitive "doorbell" tag test that getDoorbells applies to each camera.
     */
    public static boolean isDoorbell(final DeviceItem device) {
        if (device == null) return false;
        final String tags = device.getTags();
        if (!TextUtils.isEmpty(tags) && tags.toLowerCase().contains("doorbell")) return true;
        return false;
    }

    /**
     * Find the specified camera by its ID.
     *
     * @param cameraId ID for the camera
     * @return The camera or null if not found
     */
    public static DeviceItem findCameraById(final String cameraId) {
        if (cameraId == null) return null;

        final DeviceItemGroup cameraGroup = PulseUserObject.getInstance().state.cameraGroup;
        if (cameraGroup == null) return null;

        final List<DeviceItem> cameras = cameraGroup.items;
        if (CollectionsKt.isNotEmpty(cameras)) {
            for (DeviceItem camera : cameras) {
                // Exact, case-sensitive id comparison; the first camera with that id wins.
                if (cameraId.equals(camera.id)) {
                    return camera;
                }
            }
        }

        return null;
    }

    /**
     * A constant 0.5625 (9 divided by 16), not taken from any device data.
     */
    public static float getAspectRatio() {
        return 9.0f / 16.0f;
    }

    /**
     * Linear search for the first command whose name equals the given name exactly; null inputs,
     * an empty command list or no match give null.
     */
    public static ActionCommand findSection(final DeviceItem model, final String cameraSectionName) {
        if (model == null || cameraSectionName == null) return null;
        List<ActionCommand> deviceSections = model.commandList;
        if (deviceSections == null || deviceSections.isEmpty()) return null;

        for (ActionCommand sectionData : deviceSections) {
            final String name = sectionData.name;
            if (name != null && name.equals(cameraSectionName)) return sectionData;
        }
        return null;
    }

    public static String getSelectedCameraId(final Context context) {
        // Reads the stored default dashboard camera for the current site.
        final String cameraId = AccountPrefsRegistry.getInstance().getCurrentAccountPrefs().getDefaultDashboardCamera(PulseUserObject.getInstance().getCurrentSiteId());

        // check for edge condition!
        if (cameraId == null && CollectionsKt.isNotEmpty(getCameras())) {
            return CameraHelper.getCameras().get(0).id;
        }

        return cameraId;
    }

    /**
     * Position of the first camera with the given id, or 0 when none matches, so an unknown id
     * selects the first entry.
     */
    public static Integer indexOfCamera(List<DeviceItem> cameras, String cameraId) {
        Integer index = CollectionsKt.indexOfFirst(cameras, (item) ->
        {
            return cameraId.equals(item.id);
        });

        return index == null ? 0 : index;
    }

    /**
     * Membership test of the device's id among the parsed link ids; an empty id list always gives
     * false.
     */
    public static boolean containsCamera(List<String> linkDeviceIds, DeviceItem deviceItem) {
        for (String linkDeviceId : linkDeviceIds) {
            if (linkDeviceId.equals(deviceItem.id)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds a new list: first the cameras whose tags lack "chime", then every device in the
     * ring-device group, added without filtering.
     */
    public static List<DeviceItem> getNonChimeCameras() {
        DeviceItemGroup cameraGroup = PulseUserObject.getInstance().state.cameraGroup;

        DeviceItemGroup doorbellGroup = PulseUserObject.getInstance().state.pcsRingDevices;

        List<DeviceItem> returnList = new ArrayList<>();

        if (cameraGroup != null) {
            List<DeviceItem> tempList = cameraGroup.items;
            if (CollectionsKt.isNotEmpty(tempList)) {
                for (DeviceItem device : tempList) {
                    // Untagged cameras are kept, and the test is case-sensitive, so a tag of
                    // "Chime" does not exclude a camera.
                    if (device.getTags() == null || !device.getTags().contains("chime")) {
                        returnList.add(device);
                    }
                }
            }
        }

        if (doorbellGroup != null) {
            List<DeviceItem> tempList = doorbellGroup.items;
            if (CollectionsKt.isNotEmpty(tempList)) {
                returnList.addAll(tempList);
            }
        }

        return returnList;
    }

}
