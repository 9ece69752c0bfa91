/*
 * Stateless RxJava mapping step that takes the bitmap out of a CachedPicture. Its single shared
 * instance is reused in map calls.
 */
package app.settings;

import android.graphics.Bitmap;

import app.device.ui.CachedPicture;

import rx.functions.Func1;

public final class ImageExtractor implements Func1<CachedPicture, Bitmap> {
    public static final ImageExtractor instance = new ImageExtractor();

    @Override
    public final Bitmap call(CachedPicture cachedPicture) {
        return cachedPicture.bitmap;
    }

    private ImageExtractor() {}
}
