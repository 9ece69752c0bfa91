package app.device.ui;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;


import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import rx.Observable;

import rx.functions.Func1;

/**
 * Shows a bottom sheet offering camera, document picker and image removal, and decodes the chosen
 * image. Call showSourceDialog before decodeResult, since a camera result is read from the
 * imageUri it sets.
 */
public final class AttachmentPicker {
    /** Receives the actions chosen in the source dialog. */
    public interface AttachmentListener {
        void startActivityForResult(Intent intent, int requestCode);
        void onImageRemoved();
    }

    public final Context context;
    public final int requestCode;
    public final Rect cropRect;

    public View cameraOption;
    public View galleryOption;
    public View removeOption;
    public BottomSheetDialog bottomSheet;
    /**
     * Capture target from the latest showSourceDialog call; null when no content URI could be
     * made, which also hides the camera option.
     */
    public Uri imageUri;

    /**
     * Constructs the utility to pick an attachment.
     * @param context The context for the dialog.
     * @param requestCode The code for a request of a picked image.
     * @param cropRect The rectangle passed on when decoding the bitmap.
     */
    public AttachmentPicker(final Context context, final int requestCode,
                            final Rect cropRect) {
        this.context = context;
        this.requestCode = requestCode;
        this.cropRect = cropRect;
    }

    /**
     * Show dialog for pick the attachment image.
     * @param listener            Listener for click events in options for pick the attachment.
     * @param optionRemoveVisible Boolean to indicate if remove option is visible.
     */
    public void showSourceDialog(AttachmentListener listener, final boolean optionRemoveVisible) {
        File capturePath = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator);
        // A new clock-based file name on each call gives every dialog its own capture target and
        // replaces the previous imageUri.
        String fileName = System.currentTimeMillis() + ".png";
        File captureFile = new File(capturePath, fileName);

        // Content URI the camera app writes the captured image into.
        try {
            // The authority must match the FileProvider declared for the app; any failure leaves
            // imageUri null instead of propagating.
            imageUri = FileProvider.getUriForFile(context, "com.pelderix.pulse.fileprovider", captureFile);
            String contentUriMessage = "contentUri " + imageUri;
        } catch (Exception ignore) {
            imageUri = null;
        }

        final View view = LayoutInflater.from(context).inflate(R.layout.attachment_options_dialog, null);

        // Set properties to layout view.
        final FrameLayout.LayoutParams baseLayoutParams;
        final DeviceState deviceState = DeviceState.getInstance();

        // Tablets get a horizontally centered sheet with a fixed minimum width; phones fill the
        // width.
        if (deviceState.isTablet) {
            final Resources resources = context.getResources();
            view.setMinimumWidth(resources.getDimensionPixelSize(R.dimen.attachment_bottom_sheet_width));
            baseLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            baseLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            baseLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }

        // Once the view is attached, hand its height to the bottom sheet behavior.
        ViewObservables.layouts(view)
                .mergeWith(Observable.empty())
                .filter(child -> child.getParent() != null)
                .take(1)
                .map(View::getHeight)
                .takeUntil(ViewObservables.detaches(view))
                .subscribe(integer -> BottomSheetBehavior.from((View) view.getParent()).setPeekHeight(integer));

        bottomSheet = new BottomSheetDialog(context, R.style.TranslucentBottomSheetTheme);
        bottomSheet.setContentView(view, baseLayoutParams);
        bottomSheet.setTitle(context.getString(R.string.intent_select_source));

        cameraOption = bottomSheet.findViewById(R.id.llCameraOption);
        galleryOption = bottomSheet.findViewById(R.id.llGalleryOption);
        removeOption = bottomSheet.findViewById(R.id.llRemoveImageOption);

        boolean optionAvailable = false;

        // Verify if option gallery is possible, otherwise it must not be displayed.
        PackageManager packageManager = context.getPackageManager();
        Intent docIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        docIntent.addCategory(Intent.CATEGORY_OPENABLE);
        docIntent.setType("image/*");
        // Hidden when no activity can open image documents.
        if(docIntent.resolveActivity(packageManager) == null) {
            galleryOption.setVisibility(View.GONE);
        } else {
            optionAvailable = true;
            galleryOption.setOnClickListener(c -> {
                listener.startActivityForResult(docIntent, requestCode);
                bottomSheet.dismiss();
            });
        }

        // Verify if option camera is possible, otherwise it must not be displayed.
        if (imageUri == null) {
            cameraOption.setVisibility(View.GONE);
        } else {
            final Intent camIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            camIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
            // Setting the URI as ClipData puts it where the permission flags apply, so the write
            // grant reaches the camera app along with EXTRA_OUTPUT.
            camIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            ClipData clip = ClipData.newUri(context.getContentResolver(), null, imageUri);
            camIntent.setClipData(clip);

            if (camIntent.resolveActivity(packageManager) != null) {
                optionAvailable = true;
                cameraOption.setOnClickListener(c -> {
                    // Flags are combined, so adding the read flag again on repeat clicks has no
                    // further effect.
                    camIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    listener.startActivityForResult(camIntent, requestCode);
                    bottomSheet.dismiss();
                });
            } else {
                cameraOption.setVisibility(View.GONE);
            }
        }

        // Verify if option remove image is possible, otherwise it must not be displayed.
        if (optionRemoveVisible) {
            optionAvailable = true;

            removeOption.setOnClickListener(v -> {
                final PulseUserObject user = PulseUserObject.getInstance();
                final SharedPreferences.Editor editor = context.getSharedPreferences(
                        "1000001", Context.MODE_PRIVATE
                ).edit();

                // Keys are scoped to the app context and current site, so only this site's entries
                // are cleared; writing null removes a key.
                final String strPrefix = user.state.username + user.getCurrentSiteId();
                final String standardPath = strPrefix + "1101010";
                editor.putString(standardPath, null).apply();

                final String customPath = strPrefix + "1101101";
                editor.putString(customPath, null).apply();

                // Dismiss first so the sheet is gone before onImageRemoved runs.
                bottomSheet.dismiss();
                listener.onImageRemoved();
            });
        } else {
            removeOption.setVisibility(View.GONE);
        }

        // Show dialog if there is at least one selectable option.
        if (!optionAvailable) {
            Toast.makeText(context, R.string.attachment_no_image_source,
                    Toast.LENGTH_SHORT).show();
        } else {
            bottomSheet.show();
        }
    }

    /**
     * Decode the result of a picked image.
     * @param intent Intent from the result of a picked image.
     * @return The picked image together with its uri.
     */
    public Observable<CachedPicture> decodeResult(final Intent intent) {
        final Uri uri;

        if (intent != null && intent.getData() != null) {
            // A camera result is read from imageUri, not from the returned data; a result without
            // data also falls back to imageUri.
            uri = MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())
                    ? imageUri : intent.getData();

        } else {
            uri = imageUri;
        }

        if (uri == null) {
            // A missing URI is delivered as an error result rather than thrown.
            return Observable.error(new IllegalArgumentException("Image uri is NULL"));
        }

        String contentUriMessage = "handleActivityResult contentUri " + uri;

        final ContentResolver resolver = context.getContentResolver();

        // Decode the picked image.
        return Observable.fromCallable((Callable<Bitmap>) () -> {
            Bitmap bitmap = null;

            // The descriptor is closed on exit; an I/O failure or a null descriptor ends in the
            // "Image bitmap is NULL" error below.
            try (final ParcelFileDescriptor descriptor = resolver.openFileDescriptor(uri, "r")) {
                if (descriptor != null) {
                    bitmap = ImageDecoder.decode(descriptor.getFileDescriptor(), cropRect);
                }
            } catch (IOException ignore) {
                bitmap = null;
            }

            return bitmap;
        }).flatMap((Func1<Bitmap, Observable<Bitmap>>) b -> (b == null) ?
                Observable.error(new IllegalArgumentException("Image bitmap is NULL")) : Observable.just(b)
        ).map(bitmap -> {
            // The URI is opened a second time for a further pass over the bitmap; if it cannot
            // be opened, the first-pass bitmap is kept.
            try (final InputStream inputStream = resolver.openInputStream(uri)) {

                if(inputStream != null) {
                    bitmap = ImageDecoder.rotateUpright(inputStream, bitmap);
                }

            } catch (IOException ignore) {
            }

            return bitmap;
        }).flatMap(bitmap -> Observable.just(new CachedPicture(uri, bitmap)));
    }
}
