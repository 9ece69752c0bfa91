package com.pelderix.pulse.troubleshoot;

import android.content.Context;
import android.content.Intent;

import app.troubleshoot.TroubleshootActivityBase;

/**
 * Tablet activity that shows the troubleshooting page for the device type in its intent.
 */
public final class TroubleshootActivityTablet extends TroubleshootActivityBase {
    /**
     * Creates the intent that starts this activity; the caller adds the "deviceType" extra.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, TroubleshootActivityTablet.class);
    }
}
