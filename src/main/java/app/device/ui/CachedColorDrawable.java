package app.device.ui;

import android.graphics.drawable.ColorDrawable;
import android.util.LruCache;

/**
 * A plain colour drawable with a fixed intrinsic size, used as a placeholder of the size of the
 * image that will replace it. Drawables of the same colour and size are shared.
 */
public final class CachedColorDrawable extends ColorDrawable {
    public static final LruCache<String, CachedColorDrawable> cache = new LruCache<>(16);

    public final int width;
    public final int height;

    public CachedColorDrawable(int color, int width, int height) {
        super(color);
        this.width = width;
        this.height = height;
    }

    public static CachedColorDrawable obtain(int color, int width, int height) {
        String key = color + ":" + width + "x" + height;
        CachedColorDrawable drawable = cache.get(key);
        if (drawable == null) {
            drawable = new CachedColorDrawable(color, width, height);
            cache.put(key, drawable);
        }
        return drawable;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }
}
