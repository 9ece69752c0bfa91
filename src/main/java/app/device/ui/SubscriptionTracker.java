package app.device.ui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import o.w;

public final class SubscriptionTracker<K> implements w {

    public final Map<K, w> subscriptionsByKey = new ConcurrentHashMap<>();
    public final o.f0.b_2 composite = new o.f0.b_2();

    /**
     * Forgets the key and removes its subscription from the composite. Unknown keys are ignored.
     */
    public void remove(K key) {
        w subscription = subscriptionsByKey.remove(key);
        if (subscription != null) {
            composite.b(subscription);
        }
    }

    @Override public boolean b() {
        return composite.b;
    }

    /**
     * Disposes everything through the composite, then drops all keys.
     */
    @Override public void d() {
        composite.d();
        subscriptionsByKey.clear();
    }

}
