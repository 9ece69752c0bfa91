// Stand-in for Urban Airship's message center inbox (urbanairship-core). The SDK keeps the inbox
// in a database that it fills from the Airship server; the stand-in keeps it in preferences, as a
// JSON array of {"message_id", "title", "extra", "message_sent" (ms), "unread"}, and reads it
// again on each fetch. Read and delete changes are written back and reported to the listeners.
package com.urbanairship.richpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RichPushInbox {

    public interface Listener {
        void onInboxUpdated();
    }

    public interface FetchMessagesCallback {
        void onFinished(boolean success);
    }

    static final String PREFERENCES = "com.urbanairship.richpush";
    static final String MESSAGES_KEY = "messages";

    private final SharedPreferences preferences;
    private final List<Listener> listeners = new ArrayList<>();
    private final List<RichPushMessage> messages = new ArrayList<>();

    public RichPushInbox(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        load();
    }

    public void fetchMessages(FetchMessagesCallback callback) {
        boolean success = load();
        notifyListeners();
        if (callback != null) {
            callback.onFinished(success);
        }
    }

    /** Same as fetchMessages(callback); the callback runs on the calling thread whatever the looper. */
    public void fetchMessages(FetchMessagesCallback callback, android.os.Looper looper) {
        fetchMessages(callback);
    }

    /** Newest first, without the deleted ones. */
    public synchronized List<RichPushMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getUnreadCount() {
        int count = 0;
        for (RichPushMessage message : messages) {
            if (!message.isRead()) {
                count++;
            }
        }
        return count;
    }

    public void markMessagesRead(Set<String> messageIds) {
        setUnread(messageIds, false);
    }

    public void markMessagesUnread(Set<String> messageIds) {
        setUnread(messageIds, true);
    }

    public void deleteMessages(Set<String> messageIds) {
        synchronized (this) {
            Iterator<RichPushMessage> iterator = messages.iterator();
            while (iterator.hasNext()) {
                RichPushMessage message = iterator.next();
                if (messageIds.contains(message.getMessageId())) {
                    message.deleted = true;
                    iterator.remove();
                }
            }
            save();
        }
        notifyListeners();
    }

    /** A message the push named, as the SDK's inbox refresh would bring it: unread, sent now, its body kept. */
    public void add(String messageId, String title, String body) {
        synchronized (this) {
            Bundle extras = new Bundle();
            extras.putString(RichPushMessage.BODY, body);
            messages.add(0, new RichPushMessage(messageId, title, extras, System.currentTimeMillis(), true));
            save();
        }
        notifyListeners();
    }

    public void addListener(Listener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void setUnread(Set<String> messageIds, boolean unread) {
        synchronized (this) {
            for (RichPushMessage message : messages) {
                if (messageIds.contains(message.getMessageId())) {
                    message.unread = unread;
                }
            }
            save();
        }
        notifyListeners();
    }

    private void notifyListeners() {
        List<Listener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (Listener listener : copy) {
            listener.onInboxUpdated();
        }
    }

    private synchronized boolean load() {
        List<RichPushMessage> loaded = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(preferences.getString(MESSAGES_KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Bundle extras = new Bundle();
                JSONObject extra = json.optJSONObject("extra");
                if (extra != null) {
                    for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        extras.putString(key, extra.optString(key));
                    }
                }
                loaded.add(new RichPushMessage(json.getString("message_id"), json.optString("title"), extras,
                        json.optLong("message_sent"), json.optBoolean("unread", true)));
            }
        } catch (JSONException e) {
            return false;
        }
        Collections.sort(loaded, (first, second) -> Long.compare(second.getSentDateMS(), first.getSentDateMS()));
        messages.clear();
        messages.addAll(loaded);
        return true;
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (RichPushMessage message : messages) {
                JSONObject extra = new JSONObject();
                for (String key : message.getExtras().keySet()) {
                    extra.put(key, message.getExtras().getString(key));
                }
                array.put(new JSONObject().put("message_id", message.getMessageId()).put("title", message.getTitle())
                        .put("extra", extra).put("message_sent", message.getSentDateMS()).put("unread", message.unread));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        preferences.edit().putString(MESSAGES_KEY, array.toString()).apply();
    }
}
