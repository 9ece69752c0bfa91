/*
 * Turns the download service's broadcasts into changes on a MediaShareController. Progress updates
 * its dialog and, at 100, schedules the share; cancel and fail delete the partial file and close
 * or repurpose the dialog. Every branch casts the listener to MediaShareController and acts only
 * when the broadcast's downloadUrl extra equals the controller's downloadUrl.
 */
package app.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import b.a.a.d.analytics.AnalyticsManager;

import com.pelderix.pulse.R;

import java.io.File;

import timber.log.Timber;

public class ShareReceiver extends BroadcastReceiver {

    public static final String TAG = ShareReceiver.class.getSimpleName();
    public ReceiverListener listener;

    public ShareReceiver(ReceiverListener listener) {
        this.listener = listener;
    }

    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // If any of the three is null, the broadcast is dropped without any effect.
        if (context != null && intent != null && listener != null) {
            String mediaLocation = intent.getStringExtra("mediaLocation");
            String downloadUrl = intent.getStringExtra("downloadUrl");
            String action = intent.getAction();
            // A missing progress extra reads as 0, which updateProgress treats as no change.
            int downloadProgress = intent.getIntExtra("downloadProgress", 0);

            if ("intentActionBroadcastDownloadProgress".equals(action)) {
                MediaShareController mediaObject = (MediaShareController)listener;
                Timber.d("onDownloadInProgress - dialog = %s",
                        mediaObject.progressDialog);
                if (mediaObject.downloadUrl != null && mediaObject.downloadUrl.equals(downloadUrl)) {
                    mediaObject.mediaLocation = mediaLocation;
                    // Set again on every matching progress broadcast, so the share at 100 uses the
                    // last reported location.
                    mediaObject.downloadedFile = new File(mediaLocation);
                    // new Handler() binds to the current thread's looper; onReceive runs on the
                    // main thread for a receiver registered without a handler, so the runnable
                    // runs there too.
                    Handler handler = new Handler();
                    if (downloadProgress == 100) {
                        if (mediaObject.progressDialog != null) {
                            // A false return means the dialog could not show the final frame, so
                            // it closes right away instead of waiting for shareRunnable.
                            if (!mediaObject.progressDialog.updateProgress(downloadProgress)) {
                                mediaObject.dismissProgressDialog();
                            }
                            
                        }
                        // shareRunnable is posted even if the dialog was just dismissed; because
                        // the runnable dismisses first, the last frame stays visible for the 800
                        // ms delay.
                        handler.postDelayed(mediaObject.shareRunnable, 800);
                    } else if (mediaObject.progressDialog != null) {
                        // This branch calls dismiss() on the dialog directly, so
                        // mediaObject.progressDialog keeps its reference.
                        if(!mediaObject.progressDialog.updateProgress(downloadProgress))
                            mediaObject.progressDialog.dismiss();
                    }
                }
            } else if ("intentActionBroadcastDownloadCancel".equals(action)) { // DOWNLOAD_CANCEL
                MediaShareController mediaObject = (MediaShareController)listener;
                Timber.d("onDownloadCancelled - downLoadUrl: " + downloadUrl
                        + ", downLoadFileUrl: " + mediaObject.downloadUrl);
                if (mediaObject.downloadUrl != null && mediaObject.downloadUrl.equals(downloadUrl)) {
                    // Clearing both type flags below means a shareRunnable that runs later takes
                    // the untyped chooser branch.
                    mediaObject.removeDownloadedFile();
                    mediaObject.dismissProgressDialog();
                    mediaObject.isVideo = false;
                    mediaObject.isImage = false;
                }
            } else if ("intentActionBroadcastDownloadFail".equals(action)) {
                MediaShareController mediaObject = (MediaShareController)listener;
                Timber.d("onDownloadFailed - downLoadUrl: " + downloadUrl
                        + ", downLoadFileUrl: " + mediaObject.downloadUrl);
                if (mediaObject.downloadUrl != null && mediaObject.downloadUrl.equals(downloadUrl)) {
                    mediaObject.removeDownloadedFile();
                    DownloadProgressDialog dialog = mediaObject.progressDialog;
                    // With both a dialog and an activity, the same dialog is reused to show the
                    // error text; its close button replaces the cancel handler, so closing it no
                    // longer stops the service.
                    if (dialog != null && mediaObject.activity != null) {
                        String buttonText = mediaObject.activity.getString(R.string.share_error);
                        // Switch the dialog to show the error with a close button
                        dialog.progressImage.setVisibility(View.GONE);
                        dialog.downloadText.setVisibility(View.GONE);
                        dialog.progressText.setText(buttonText);
                        dialog.cancelButton.setOnClickListener(v -> dialog.dismissDialog(v));
                        dialog.cancelButton.setText(R.string.share_close);
                    } else {
                        mediaObject.dismissProgressDialog();
                    }
                    // The fail event is logged only for videos and images; any other file logs
                    // nothing here.
                    if (mediaObject.isVideo)
                        AnalyticsManager.getInstance().logEvent("media_share",
                                "media_share_video", "fail", 1L);
                    else if (mediaObject.isImage)
                        AnalyticsManager.getInstance().logEvent("media_share",
                                "media_share_image", "fail", 1L);
                }
            }
        }
    }

    public interface ReceiverListener {
        
    }
}
