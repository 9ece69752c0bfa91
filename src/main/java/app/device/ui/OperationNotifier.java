/*
 * Maps an operation's device tag to an event name, and shows the matching in-app interaction
 * through ApptentiveHelper when an operation succeeded.
 */
package app.device.ui;

import android.content.Context;

import app.apptentive.ApptentiveHelper;
import app.dashboard.model.OperationItem;

import com.apptentive.android.sdk.Apptentive;

public class OperationNotifier {
    public Context context;
    public Apptentive.BooleanCallback callback;

    public OperationNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public final String getSuccessMessage(OperationItem item) {
        if (item.deviceTag != null) {
            // The substring checks run in this order, so a tag containing both "dimmer" and
            // "switch" yields dimmer_op_success; "disarm" must match exactly.
            if (item.deviceTag.contains("dimmer"))
                return "dimmer_op_success";
            if (item.deviceTag.contains("switch"))
                return "light_op_success";
            if (item.deviceTag.contains("doorlock"))
                return "doorlock_op_success";
            if ("disarm".equals(item.deviceTag))
                return "disarm_op_success";
        }
        // Null when the tag is null or matches none of the cases.
        return null;
    }

    public void notifyResult(String event, boolean success) {
        if (success)
            ApptentiveHelper.showInteraction(context, event);
    }
}
