/*
 * Turns handler messages into alerts on the attached activity, reading the title, message, icon
 * and tag from the message bundle. While queueing is set, messages are copied into pendingMessages
 * instead of being shown.
 */
package app.device.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.ui.PulseBaseActivity;

import androidx.fragment.app.FragmentActivity;

import java.util.Vector;

public class DialogMessageHandler extends Handler {
    public FragmentActivity listener;

    public boolean queueing;

    public final Vector<Message> pendingMessages = new Vector<>();

    /*
     * (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
        if (queueing) {
            // The Looper recycles msg after handleMessage returns, so a copy is stored rather than
            // the original.
            Message copy = new Message();
            copy.copyFrom(msg);
            pendingMessages.add(copy);
            return;
        }

        FragmentActivity listener = this.listener;
        if (listener != null) {
            Bundle data = msg.getData();
            String title = data.getString("PARAM_TITLE");
            String message = data.getString("PARAM_MESSAGE");
            int icon = data.getInt("PARAM_ICON");
            String tag = data.getString("PARAM_TAG");

            // Alerts appear only for a PulseBaseActivity listener; missing keys give null strings
            // and icon 0.
            if (listener instanceof PulseBaseActivity)
                ((PulseBaseActivity) listener).showAlert(tag, title, message, icon);
        }
    }
}
