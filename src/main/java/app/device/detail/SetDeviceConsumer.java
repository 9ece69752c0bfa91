/*
 * RxJava Action1 that casts its target to ClipsTargetHost, throwing ClassCastException otherwise,
 * and passes it the stored HistoryEventsList.
 */
package app.device.detail;

import app.clips.history.ClipsTargetHost;
import app.dashboard.model.HistoryEventsList;

import rx.functions.Action1;

public final class SetDeviceConsumer implements Action1 {
    private final HistoryEventsList device;

    public SetDeviceConsumer(HistoryEventsList device) {
        this.device = device;
    }

    @Override
    public final void call(Object target) {
        ClipsTargetHost clipsTargetHost = (ClipsTargetHost) target;
        clipsTargetHost.onHistoryEvent(this.device);
    }
}
