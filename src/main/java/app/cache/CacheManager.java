package app.cache;

import app.device.ui.DrawableMemoryCache;
import app.device.ui.Store;

import com.pelderix.pulse.AdtPulseApplication;

/**
 * The app's image cache, emptied when the user logs out or switches site, so no picture of the
 * previous account or site is shown again.
 */
public final class CacheManager {
    public static final CacheManager INSTANCE = new CacheManager();

    public final Store cache;

    private CacheManager() {
        cache = DrawableMemoryCache.getInstance(AdtPulseApplication.appContext);
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        cache.clear();
    }
}
