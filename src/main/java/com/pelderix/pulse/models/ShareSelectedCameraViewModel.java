/*
 * Keeps the selected camera as a string in LiveData, so observers of selectedCamera are notified
 * whenever setSelectedCamera stores a value.
 */
package com.pelderix.pulse.models;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class ShareSelectedCameraViewModel extends ViewModel {
    public MutableLiveData<String> selectedCamera = new MutableLiveData<>();

    public final void setSelectedCamera(String camera) {
        // setValue must be called on the main thread, so this method has the same requirement.
        selectedCamera.setValue(camera);
    }

}
