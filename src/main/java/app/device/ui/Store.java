/*
 * Minimal key-value store contract, implemented by ExpiringCache and used for drawables in
 * CameraImageLoader.
 */
package app.device.ui;

public interface Store<K, V> {
    void put(K key, V value);

    boolean contains(K key);

    V get(K key);

    void clear();
}
