package app.settings;

import g.r.r;

import app.dashboard.model.CameraGroup;
import app.parcel.ActivityResult;
import app.parcel.PulseUserObject;

/**
 * Holds the settings screen's live data. Each camera status callback is passed to statusLiveData.
 */
public final class SettingsViewModel extends g.r.y implements PulseUserObject.OnHistoryUpdate {
    public final r<ActivityResult> sitesLiveData = new r<>();
    public final r<CameraGroup> statusLiveData = new r<>();
    public final r<Object> refreshLiveData = new r<>();

    @Override
    public void onStatusChanged(CameraGroup cameraGroup) {
        statusLiveData.a(cameraGroup);
    }
}
