/*
 * Loads one page of history events for a single device or for a device group.
 */
package app.detail.history;

import app.dashboard.model.OperationItem;
import app.devicegroups.adapter.model.Device;
import app.devicegroups.adapter.model.DeviceGroup;

public interface HistoryFetcher {

    /**
     * Both implementations here leave the queryId parameter out of the request when it is null.
     */
    OperationItem loadDeviceActivity(String queryId, Device device, TimeInterval timeInterval, int count);

    OperationItem loadDeviceGroupActivity(String queryId, DeviceGroup deviceGroup, TimeInterval timeInterval, int count);
}
