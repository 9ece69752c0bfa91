/*
 * Copies the inbox's messages once, in the constructor, so later inbox changes do not reach this
 * list. The static instance is not assigned here.
 */
package app.messages;

import android.annotation.SuppressLint;

import com.urbanairship.richpush.RichPushMessage;

import com.urbanairship.UAirship;

import java.util.ArrayList;
import java.util.List;

public class MessageCenter {

    @SuppressLint("StaticFieldLeak")
    public static MessageCenter instance;

    public final List<RichPushMessage> messages = new ArrayList<>();

    public MessageCenter() {
        messages.clear();
        messages.addAll(UAirship.shared().getInbox().getMessages());
    }
}
