// Stand-in for an Urban Airship message center message (urbanairship-core): id, title, extras,
// sent time and read state; its body is the title as a small HTML page.
package com.urbanairship.richpush;

import android.net.Uri;
import android.os.Bundle;

import com.urbanairship.UAirship;

import java.util.Collections;

public class RichPushMessage {

    /** The extra holding the message's body: the list's preview line, as the app reads it, and the stand-in's page. */
    static final String BODY = "com.urbanairship.listing.field1";

    private final String messageId;
    private final String title;
    private final Bundle extras;
    private final long sentMS;
    boolean unread;
    boolean deleted;

    RichPushMessage(String messageId, String title, Bundle extras, long sentMS, boolean unread) {
        this.messageId = messageId;
        this.title = title;
        this.extras = extras;
        this.sentMS = sentMS;
        this.unread = unread;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public Bundle getExtras() {
        return extras;
    }

    public long getSentDateMS() {
        return sentMS;
    }

    public boolean isRead() {
        return !unread;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public String getMessageBodyUrl() {
        return "data:text/html;charset=utf-8," + Uri.encode("<html><body>" + extras.getString(BODY, title) + "</body></html>");
    }

    public void markRead() {
        if (unread) {
            UAirship.shared().getInbox().markMessagesRead(Collections.singleton(messageId));
        }
    }

    public void markUnread() {
        if (!unread) {
            UAirship.shared().getInbox().markMessagesUnread(Collections.singleton(messageId));
        }
    }

    public void delete() {
        if (!deleted) {
            UAirship.shared().getInbox().deleteMessages(Collections.singleton(messageId));
        }
    }
}
