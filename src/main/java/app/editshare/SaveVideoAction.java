/*
 * Runs the two steps of the save-and-share chain for an EditShareVideoFragment, chosen by mode.
 * Mode 0 runs on an IO thread: it copies the trimmed output into the MediaStore video collection,
 * points outputFileUri at the new entry and deletes the trimmed file. It wraps any failure in a
 * RuntimeException, so the subscriber shows an error toast. Mode 1 runs after mode 0 completes and
 * calls shareVideo; any other mode throws a NullPointerException.
 */
package app.editshare;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import rx.functions.Action0;

import com.pelderix.pulse.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import timber.log.Timber;

public final class SaveVideoAction implements Action0 {
    public final int mode;
    public final Object target;

    public SaveVideoAction(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void call() {
        switch (this.mode) {
            case 0: {
                EditShareVideoFragment fragment = (EditShareVideoFragment) this.target;
                // If ffmpeg produced no file, this step does nothing and completes, so sharing
                // still runs with the FileProvider URI set at trim time.
                if (fragment.outputFile.exists()) {
                    Timber.d("outputFile: " + fragment.outputVideoName, new Object[0]);
                    try {
                        Activity activity = fragment.getActivity();
                        ContentResolver resolver;
                        if (activity != null) {
                            resolver = activity.getContentResolver();
                        } else {
                            resolver = null;
                        }

                        // Without an activity the step logs and returns normally, which also lets
                        // sharing go ahead.
                        if (resolver == null) {
                            Timber.e("copyVideoToExternalStorage():: Activity or content resolver is null");
                            return;
                        }

                        Uri collection;
                        // From API 29 (Android 10) the row goes to the primary external volume;
                        // earlier versions use the legacy external content URI.
                        if (Build.VERSION.SDK_INT < 29) {
                            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else {
                            collection = MediaStore.Video.Media.getContentUri("external_primary");
                        }

                        // The keys are MediaStore column names; duration is the length of the
                        // selection, for example 18400 for a 12500 to 30900 ms selection.
                        ContentValues values = new ContentValues();
                        values.put("title", fragment.outputVideoName);
                        values.put("_display_name", fragment.outputVideoName);
                        values.put("duration", Long.valueOf(fragment.endTimeMs - fragment.startTimeMs));
                        values.put("mime_type", "video/mp4");
                        values.put("date_added", Long.valueOf(System.currentTimeMillis()));
                        if (Build.VERSION.SDK_INT < 29) {
                            // Before Android 10 the copy goes to a real file whose path is registered as "_data".
                            File moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                            File destination = new File(moviesDir, fragment.outputVideoName);
                            values.put("_data", destination.getAbsolutePath());
                            // If the insert fails, the destination is deleted and an error is
                            // raised.
                            Uri legacyUri = resolver.insert(collection, values);
                            if (legacyUri == null) {
                                destination.delete();
                                throw new IllegalStateException("MediaStore insert returned null");
                            }

                            // The data is copied with an 8192-byte buffer, and outputFileUri is
                            // set only after the copy succeeds.
                            FileInputStream input = new FileInputStream(fragment.outputFile);
                            FileOutputStream output = new FileOutputStream(destination);
                            try {
                                ByteStreamsKt.copyTo(input, output, 8192);
                                fragment.outputFileUri = legacyUri;
                            } catch (Exception copyFailure) {
                                // On failure the new row is removed. In every case the streams are
                                // closed; the trimmed file is deleted only after a successful copy.
                                resolver.delete(legacyUri, null, null);
                                throw copyFailure;
                            } finally {
                                input.close();
                                output.close();
                            }

                            fragment.outputFile.delete();
                            return;
                        }

                        // From Android 10 the row is inserted first and the data written through a
                        // writable descriptor opened on its URI, with no file path involved.
                        Uri insertedUri = resolver.insert(collection, values);
                        if (insertedUri == null) {
                            throw new IllegalStateException("MediaStore insert returned null");
                        }

                        try {
                            ParcelFileDescriptor descriptor = resolver.openFileDescriptor(insertedUri, "w", null);
                            try {
                                if (descriptor != null) {
                                    FileInputStream input = new FileInputStream(fragment.outputFile);
                                    try {
                                        FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
                                        FileOutputStream output = new FileOutputStream(fileDescriptor);
                                        try {
                                            ByteStreamsKt.copyTo(input, output, 1024);
                                        } finally {
                                            output.close();
                                        }
                                    } finally {
                                        input.close();
                                    }
                                }

                                fragment.outputFileUri = insertedUri;
                            } catch (Throwable writeFailure) {
                                CloseableKt.closeFinally(descriptor, writeFailure);
                                throw writeFailure;
                            }

                            // With a null cause, closeFinally closes the descriptor normally; on
                            // the error path above it closes it with the failure attached before
                            // rethrowing.
                            CloseableKt.closeFinally((Closeable) descriptor, (Throwable) null);
                            fragment.outputFile.delete();
                        } catch (Exception writeFailure) {
                            // Any failure after the insert removes the new row before rethrowing.
                            resolver.delete(insertedUri, null, null);
                            throw writeFailure;
                        }
                    } catch (Exception failure) {
                        // Failures are logged and rethrown as a RuntimeException carrying the
                        // localized error_saving_video message, which reaches the subscriber's
                        // error callback.
                        Timber.e(failure, "Unable to write file into download directory");
                        String message = fragment.getString(R.string.error_saving_video);
                        throw new RuntimeException(message, failure);
                    }
                }
                break;
            }
            case 1:
                // This runs on the main thread because of observeOn in copyVideoToExternalStorage.
                EditShareVideoFragment.shareVideo((EditShareVideoFragment) this.target);
                break;
            default:
                throw null;
        }
    }
}
