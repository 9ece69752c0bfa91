/*
 * Pairs a bitmap with the URI of its file; deleteFile returns true only when the file at that
 * URI's path existed and was removed.
 */
package app.device.ui;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

public final class CachedPicture {

    public final Bitmap bitmap;

    public final Uri uri;

    public CachedPicture(Uri uri, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.uri = uri;
    }

    public boolean deleteFile() {
        File file = new File(uri.getPath());
        return file.exists() && file.delete();
    }
}
