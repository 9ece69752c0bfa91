package app.devices.manager;

import androidx.annotation.NonNull;

import g.r.r;
import g.r.y;

/**
 * Holds the message and error fields that the retry listener passes together to loadData.
 */
public final class MessageViewModel extends y {

    @NonNull
    public final r<String> messageLiveData = new r<>();

    @NonNull
    public final r<Throwable> errorLiveData = new r<>();
}
