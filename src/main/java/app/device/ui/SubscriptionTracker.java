/*
 * Keeps subscriptions by key next to a CompositeSubscription, so one key's subscription can be
 * released alone or all can be released at once. remove takes a subscription out of both, and the
 * composite also unsubscribes it. unsubscribe ends every member and empties the map.
 */
package app.device.ui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public final class SubscriptionTracker<K> implements Subscription {

    public final Map<K, Subscription> subscriptions = new ConcurrentHashMap<>();
    public final CompositeSubscription composite = new CompositeSubscription();

    public void remove(K key) {
        // A key with no entry is ignored, so repeated removes do nothing further.
        Subscription subscription = subscriptions.remove(key);
        if (subscription != null) {
            composite.remove(subscription);
        }
    }

    @Override public boolean isUnsubscribed() {
        return composite.isUnsubscribed();
    }

    @Override public void unsubscribe() {
        composite.unsubscribe();
        subscriptions.clear();
    }

}
