package app.device.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import o.v;

public final class IntentReceiver extends BroadcastReceiver {

    public final v owner;

    public IntentReceiver(v owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Passes each broadcast intent to the owner unless owner.a_5.b is set.
        if (!owner.a_5.b) {
            owner.b(intent);
        }
    }
}
