package app.device.ui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cache whose entries expire after the time given by a {@link Timeout}.
 */
public final class ExpiringCache implements Store<String, app.dashboard.model.CameraObject> {
    public final Map<String, app.dashboard.model.CameraObject> values;
    public final Map<String, Long> timestamps;
    public final Timeout policy;

    public ExpiringCache(Timeout policy) {
        this.values = new ConcurrentHashMap<>();
        this.timestamps = new ConcurrentHashMap<>();
        this.policy = policy;
    }

    /**
     * Gets whether a key exists in the cache.
     */
    @Override
    public boolean contains(String key) {
        // An expired entry stays stored but reads as absent until put restarts its window or clear
        // runs.
        if (isExpired(key)) {
            return false;
        }
        return values.containsKey(key);
    }

    @Override
    public app.dashboard.model.CameraObject get(String key) {
        if (isExpired(key)) {
            return null;
        }
        return values.get(key);
    }

    /**
     * Clears all keys and values.
     */
    @Override
    public void clear() {
        timestamps.clear();
        values.clear();
    }

    /**
     * Puts the value for the key into the cache.
     *
     * @param key   the key that identifies the camera.
     * @param value the camera data.
     */
    @Override
    public void put(String key, app.dashboard.model.CameraObject value) {
        // Putting a key again restarts its expiry window.
        timestamps.put(key, System.currentTimeMillis());
        values.put(key, value);
    }

    /**
     * Gets whether a key's value has expired.
     */
    public boolean isExpired(String key) {
        final Long timestamp = timestamps.get(key);
        // A key that was never put has no timestamp and is not expired. Contains and get then
        // answer from the values map alone.
        if (timestamp == null) {
            return false;
        }

        Timeout policy = this.policy;
        // The check is strictly greater. With a 4-minute timeout (240000 ms), an entry put 240000
        // ms ago is still live and at 240001 ms it is expired.
        return System.currentTimeMillis() - timestamp > policy.unit.toMillis(policy.duration);
    }
}
