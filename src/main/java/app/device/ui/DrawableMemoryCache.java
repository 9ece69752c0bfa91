/*
 * Keeps drawables in memory under string keys behind the Store interface, in an LruCache whose
 * byte budget comes from Glide's MemorySizeCalculator. Bitmap drawables are charged their bitmap's
 * byte size and other drawables a flat 1024. MemoryTrimListener shrinks the same cache in step
 * with the system trim level. getInstance builds one shared instance from the application context.
 */
package app.device.ui;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.util.Util;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * LRU memory cache of {@link Drawable} objects keyed by string.
 */
public final class DrawableMemoryCache implements Store {

    public final LruCache<String, Drawable> cache;

    public final MemoryTrimListener memoryTrimListener;

    public DrawableMemoryCache(Context context) {
        MemorySizeCalculator.Builder builder = new MemorySizeCalculator.Builder(context);

        MemorySizeCalculator calculator = builder.build();

        // The budget is in bytes, the same unit that sizeOf returns.
        cache = new DrawableLruCache<>(calculator.getMemoryCacheSize());

        memoryTrimListener = new MemoryTrimListener(cache);
    }

    @Override
    public boolean contains(Object key) {
        String cacheKey = (String) key;
        // LruCache.get also marks the entry as recently used, so a contains check puts off its
        // eviction.
        return cache.get(cacheKey) != null;
    }

    @Override
    public Object get(Object key) {
        String id = (String) key;
        return cache.get(id);
    }

    @Override
    public void clear() {
        cache.evictAll();
    }

    @Override
    public void put(Object key, Object value) {
        String id = (String) key;
        Drawable drawable = (Drawable) value;
        // Keys must be Strings and values Drawables, or the casts throw; LruCache rejects null
        // keys and values with NullPointerException.
        cache.put(id, drawable);
    }

    /**
     * {@link LruCache} that sizes bitmap drawables by their byte count.
     */
    public static final class DrawableLruCache<K> extends LruCache {

        public DrawableLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        public int sizeOf(Object key, Object value) {
            Drawable bitmap = (Drawable) value;
            // Each drawable that is not a BitmapDrawable counts as 128 * 8 = 1024 bytes.
            return bitmap instanceof BitmapDrawable ? Util.getBitmapByteSize(((BitmapDrawable) bitmap).getBitmap()) : (128 * 8);
        }
    }

    /**
     * Trims the {@link DrawableLruCache} when device is low on memory.
     */
    public static final class MemoryTrimListener implements ComponentCallbacks2 {

        public final LruCache<?, ?> cache;

        public MemoryTrimListener(LruCache<?, ?> cache) {
            this.cache = cache;
        }

        @Override
        public void onTrimMemory(int level) {
            float factor;
            switch (level) {
                case ComponentCallbacks2.TRIM_MEMORY_COMPLETE: {
                    factor = 1;
                    break;
                }
                case ComponentCallbacks2.TRIM_MEMORY_MODERATE: {
                    factor = 0.5f;
                    break;
                }
                case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL: {
                    factor = 1;
                    break;
                }
                case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW: {
                    factor = 0.5f;
                    break;
                }
                case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE: {
                    factor = 0.25f;
                    break;
                }
                default: {
                    factor = 0;
                }
            }
            // Keeps (1 - factor) of the maximum. With a 20 MB max, RUNNING_MODERATE trims to 15
            // MB, RUNNING_LOW and MODERATE to 10 MB, and COMPLETE and RUNNING_CRITICAL to 0; other
            // levels leave the max as the limit.
            cache.trimToSize(Math.round((1 - factor) * cache.maxSize()));
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {

        }

        @Override
        public void onLowMemory() {

        }
    }

    public static final Lock lock = new ReentrantLock();

    public static DrawableMemoryCache instance = null;

    public static DrawableMemoryCache getInstance(Context context) {
        // The lock is taken only while no instance exists, and the second check stops two callers
        // racing here from each creating one.
        if (instance == null) {
            lock.lock();
            try {
                if (instance == null) {
                    // The application context is used so the shared cache does not hold on to a
                    // caller's activity.
                    instance = new DrawableMemoryCache(context.getApplicationContext());
                }
            } finally {
                lock.unlock();
            }
        }
        return instance;
    }
}
