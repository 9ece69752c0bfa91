package app.device.detail;

import app.clips.history.ClipsTargetHost;
import app.dashboard.model.HistoryEventsList;

import common.functions.Callback;

/**
 * The object passed to accept must be a ClipsTargetHost, or the cast throws ClassCastException.
 */
public final class SetDeviceConsumer implements Callback {
    private final HistoryEventsList device;

    public SetDeviceConsumer(HistoryEventsList device) {
        this.device = device;
    }

    @Override
    public final void accept(Object obj) {
        HistoryEventsList device = this.device;
        ClipsTargetHost clipsTargetHost = (ClipsTargetHost) obj;
        clipsTargetHost.onHistoryEvent(device);
    }
}
