package app.device.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;

import androidx.exifinterface.media.ExifInterface;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes and sizes the pictures the user picks for a site: large images are sampled down while
 * decoding, scaled to fit the given bounds, and turned upright as the camera recorded it.
 */
public final class ImageDecoder {
    private ImageDecoder() {
    }

    /**
     * Scales the bitmap down, keeping its proportions, so it fits inside the bounds. A bitmap that
     * already fits is returned as is.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, Rect bounds) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.min((float) bounds.width() / width, (float) bounds.height() / height);
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    /**
     * Decodes the image, reading only every n-th pixel when it is much larger than the bounds,
     * then scales it to fit them. Returns null when the data is not an image.
     */
    public static Bitmap decode(FileDescriptor fd, Rect bounds) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fd, null, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= bounds.width()
                && options.outHeight / (sampleSize * 2) >= bounds.height()) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
        return bitmap == null ? null : scaleToFit(bitmap, bounds);
    }

    /**
     * Rotates the bitmap as the orientation tag of the original image says. Without a readable
     * tag the bitmap is returned unchanged.
     */
    public static Bitmap rotateUpright(InputStream original, Bitmap bitmap) {
        int degrees;
        try {
            int orientation = new ExifInterface(original).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    degrees = 0;
                    break;
            }
        } catch (IOException e) {
            degrees = 0;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
