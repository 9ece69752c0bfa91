/*
 * Passes each received broadcast Intent to the subscriber's onNext, and skips delivery once the
 * subscriber has unsubscribed.
 */
package app.device.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import rx.Subscriber;

public final class IntentReceiver extends BroadcastReceiver {

    public final Subscriber owner;

    public IntentReceiver(Subscriber owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!owner.isUnsubscribed()) {
            owner.onNext(intent);
        }
    }
}
