/*
 * Unsubscribing unregisters the stored receiver from the stored context. MainThreadSubscription
 * runs onUnsubscribe once, on the main thread.
 */
package app.device.ui;

import rx.android.MainThreadSubscription;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

public final class ReceiverUnregisterer extends MainThreadSubscription {

    public final IntentFilter filter;
    public final Context context;
    public final BroadcastReceiver receiver;

    public ReceiverUnregisterer(IntentFilter filter, Context context, BroadcastReceiver receiver) {
        this.filter = filter;
        this.context = context;
        this.receiver = receiver;
    }

    @Override
    public void onUnsubscribe() {
        String.valueOf(TextUtils.join(", ", filter::actionsIterator));
        // Must be the context the receiver was registered with. Android throws
        // IllegalArgumentException for a receiver that is not registered.
        context.unregisterReceiver(receiver);
    }
}
