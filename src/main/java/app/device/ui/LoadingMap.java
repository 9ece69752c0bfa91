/*
 * Map wrapper that fills in missing entries on read. get stores a fresh value from the factory for
 * an absent key and returns it, while every other operation passes straight to the delegate.
 * containsKey, size and iteration therefore only see keys that were put or already read through
 * get.
 */
package app.device.ui;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import rx.functions.Func0;

public final class LoadingMap<K, V> implements Map<K, V> {

    public final Map<K, V> delegate;
    public final Func0<? extends V> factory;

    public LoadingMap(Map<K, V> delegate, Func0<? extends V> factory) {
        this.delegate = delegate;
        this.factory = factory;
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    @Override
    public boolean containsKey(Object key) {
        return delegate.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return delegate.containsValue(value);
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return delegate.entrySet();
    }

    @Override
    public V get(Object key) {
        // A null from the delegate counts as absent. With AtomicInteger::new, the first
        // get("cam1") stores and returns a counter at 0, and later gets return that same counter.
        final V value = delegate.get(key);
        if (value != null) {
            return value;
        }
        // Checking and storing are separate steps, and reading back returns whatever the delegate
        // holds after the put. The key is stored through an unchecked cast to K.
        delegate.put((K) key, factory.call());
        return delegate.get(key);
    }

    @Override
    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    @Override
    public Set<K> keySet() {
        return delegate.keySet();
    }

    @Override
    public V put(K key, V value) {
        return delegate.put(key, value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> sourceMap) {
        delegate.putAll(sourceMap);
    }

    @Override
    public V remove(Object key) {
        return delegate.remove(key);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public Collection<V> values() {
        return delegate.values();
    }

}
