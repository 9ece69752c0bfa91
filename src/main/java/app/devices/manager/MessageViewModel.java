/*
 * Holds two observable slots, a message string and an error, which the retry listener hands
 * together to the owning screen's loadData.
 */
package app.devices.manager;

import androidx.annotation.NonNull;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class MessageViewModel extends ViewModel {

    @NonNull
    public final MutableLiveData<String> messageLiveData = new MutableLiveData<>();

    @NonNull
    public final MutableLiveData<Throwable> errorLiveData = new MutableLiveData<>();
}
