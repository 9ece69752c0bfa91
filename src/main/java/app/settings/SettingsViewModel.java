/*
 * Holds LiveData for the settings screen and implements PulseUserObject.OnHistoryUpdate, whose
 * onChanged forwards each CameraGroup into statusLiveData. postValue lets that callback run off
 * the main thread, and observers are then notified on the main thread.
 */
package app.settings;

import androidx.lifecycle.ViewModel;

import androidx.lifecycle.MutableLiveData;

import app.dashboard.model.CameraGroup;
import app.parcel.ActivityResult;
import app.parcel.PulseUserObject;

public final class SettingsViewModel extends ViewModel implements PulseUserObject.OnHistoryUpdate {
    public final MutableLiveData<ActivityResult> sitesLiveData = new MutableLiveData<>();
    public final MutableLiveData<CameraGroup> statusLiveData = new MutableLiveData<>();
    public final MutableLiveData<Object> refreshLiveData = new MutableLiveData<>();

    @Override
    public void onChanged(CameraGroup cameraGroup) {
        statusLiveData.postValue(cameraGroup);
    }
}
