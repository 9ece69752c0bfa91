/*
 * Runs one download-then-share flow from an activity. resolveDownloadUrl joins the configured
 * pictures base URL with a path. startDownload starts DownloadService with that URL and fileName
 * and shows a DownloadProgressDialog. registerReceiver hooks up a ShareReceiver that writes the
 * progress, cancel and fail broadcasts back into this object's fields. Broadcasts are matched by
 * downloadUrl, so it must be set before the download starts and stay unchanged while the download
 * runs. At progress 100 the receiver posts shareRunnable, which opens a chooser for images and
 * other files or a share/edit popup for videos, unless the dialog's cancel button has set
 * cancelled.
 */
package app.share;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import b.a.a.d.analytics.AnalyticsManager;
import app.navigation.NavigatorHolder;
import app.net.ApiClient;
import app.net.AppHolder;

import com.pelderix.pulse.R;
import com.pelderix.pulse.share.DownloadService;


import java.io.File;

import timber.log.Timber;
import app.util.StringUtils;

/**
 * Screen Share Controller
 * 
 * Uses the following IntentFilter actions: "intentActionBroadcastDownloadProgress"
 * "intentActionBroadcastDownloadCancel" "intentActionBroadcastDownloadFail"
 *
 * It needs the activity to share from.
 */
public class MediaShareController implements ShareReceiver.ReceiverListener,
                                             DownloadProgressDialog.DialogListener, PopupMenu.OnMenuItemClickListener {
    
    /**
     * Cleared by dismissProgressDialog; the receiver and the cancel button both read it.
     */
    public DownloadProgressDialog progressDialog;
    /**
     * Compared with each broadcast's downloadUrl extra; broadcasts carrying any other URL are
     * ignored.
     */
    public String downloadUrl;
    public String mediaLocation;
    /**
     * Set by the receiver from the broadcast's mediaLocation; createShareIntent needs it to be
     * non-null.
     */
    public File downloadedFile;
    public ShareReceiver receiver;
    /**
     * Set by the caller before startDownload; it is sent to the service and used by
     * removeDownloadedFile to find the file under the "Media" external files directory.
     */
    public String fileName;
    public boolean isVideo;
    public boolean isImage;
    public FragmentActivity activity;
    public ApiClient settings;
    public Intent serviceIntent;
    public boolean cancelled;

    /*
     * This runnable will run after the file has finished downloading.
     */
    public Runnable shareRunnable = () -> {
    
        
        // The dialog is dismissed before the cancelled check, so it closes whether or not the
        // share goes ahead.
        dismissProgressDialog();
        
        // If the download was cancelled no need to continue with the share
        if(cancelled) {
            return;
        }
        
        if(activity == null) {
            return;
        }
        Intent shareIntent = createShareIntent();
        // For a video nothing is sent yet; the popup, anchored on the activity's share button,
        // lets onMenuItemClick choose between sharing and editing.
        if (isVideo) {
            ImageButton shareButton = (ImageButton)activity.findViewById(R.id.shareButton);
            PopupMenu dropDown = new PopupMenu(activity, shareButton);
            dropDown.inflate(R.menu.popup_video_share_edit_menu);
            dropDown.setOnMenuItemClickListener(this);
            dropDown.show();
        } else if (isImage) {
            shareIntent.setType("image/*");
            String chooserImageShareTitle =
                    activity.getString(R.string.chooser_share_image_title);
            activity.startActivity(Intent.createChooser(shareIntent, chooserImageShareTitle));
            AnalyticsManager.getInstance().logEvent("media_share",
                    "media_share_image", "success", 1L);
        } else {
            // When neither flag is set, the chooser gets an untyped send intent and an empty
            // title.
            activity.startActivity(Intent.createChooser(shareIntent, ""));
        }
        
        // This success event is logged for every branch that reaches it, including the video case
        // before any menu choice.
        AnalyticsManager.getInstance().logEvent("media_share",
                "downloadToShare", "success", 1L);
    };
    
    /**
     * @param activity the activity the share is started from
     */
    public MediaShareController(FragmentActivity activity) {
        this.activity = activity;
        // settings is read from the app-wide holder once, at construction; a null value makes
        // resolveDownloadUrl do nothing.
        this.settings = AppHolder.instance.serviceConfig;
    }
    
    /**
     * Build a downloadUrl from the pictures url of the settings and the given url.
     * 
     * @param extUrl
     */
    public final void resolveDownloadUrl(String extUrl) {
        if(settings != null && activity != null) {
            String baseUrl = settings.picturesUrl;
            // With an empty base URL, downloadUrl keeps its previous value.
            if(TextUtils.isEmpty(baseUrl))
                return;
            downloadUrl = StringUtils.joinUrl(settings.picturesUrl, extUrl);
        }
    }

    /**
     * Start the download service
     */
    public final void startDownload() {
        if(activity == null) {
            return;
        }
        // Reset here so a cancel from an earlier download does not block this download's share.
        cancelled = false;
        
        serviceIntent = new Intent(activity, DownloadService.class);
        serviceIntent.putExtra("xtraUrl", downloadUrl);
        serviceIntent.putExtra("xtraFileName", fileName);
        activity.startService(serviceIntent);

        // Set up the download progress dialog
        if(activity != null) {
            progressDialog = new DownloadProgressDialog();
            // Lets the dialog's cancel button reach back to cancelled, dismissProgressDialog,
            // activity and serviceIntent.
            progressDialog.listener = this;
            FragmentManager manager = activity.getSupportFragmentManager();
            if(manager != null)
                progressDialog.show(manager, "");
        }
    }

    /**
     * Register the broadcast receiver to pickup on events from the service.
     */
    public void registerReceiver() {
        if(activity == null) {
            return;
        }
        receiver = new ShareReceiver(MediaShareController.this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("intentActionBroadcastDownloadProgress");
        filter.addAction("intentActionBroadcastDownloadCancel");
        filter.addAction("intentActionBroadcastDownloadFail");
        // The three-argument overload with RECEIVER_NOT_EXPORTED is used from API 26; older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 26) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
    }

    /**
     * This will destroy the {@link DownloadProgressDialog} and set it to null
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Nulling the field makes a second call a no-op, as when the cancel button runs this
            // method and shareRunnable runs it again.
            progressDialog = null;
        }
    }

    /**
     * This will remove the downloaded file to be shared if the download was halfway or completed
     * before the cancel or download error was hit.
     */
    public final void removeDownloadedFile() {
        File fileToBeRemoved = null;
        
        if(activity != null && fileName != null) {
            // Points at the "Media" directory itself; if that directory or the named file is
            // missing, nothing is deleted.
            File outputFile = new File(activity.getExternalFilesDir("Media"), File.separator);
            if (outputFile.exists()) {
                fileToBeRemoved = new File(outputFile, fileName);
                
                if (!fileToBeRemoved.exists()) {
                    fileToBeRemoved = null;
                }
            }
        }
        Object[] objects = new Object[1];
        objects[0] = fileToBeRemoved;
        Timber.d("removeDownLoadedFile - fileToBeRemoved: %s", objects);
        if(fileToBeRemoved != null) {
            // A failed delete is only logged; no error reaches the caller.
            if (!fileToBeRemoved.delete()) {
                String msg = "removeDownLoadedFile failed!";
                Timber.d(msg);
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        // Share on a video sends it; share on anything else continues into the edit case.
        switch(itemId) {
            case R.id.share:
                if(isVideo){
                    if(activity == null) {
                        return false;
                    }
                    Intent shareIntent = createShareIntent();
                    shareIntent.setType("video/*");
                    String chooserVideoShareTitle =
                            activity.getString(R.string.chooser_share_video_title);
                    activity.startActivity(Intent.createChooser(shareIntent, chooserVideoShareTitle));
                    AnalyticsManager.getInstance().logEvent("media_share",
                            "downloadToShare", "success", 1L);
                    return true;
                }
                // Not a video: falls through to the edit handling
            case R.id.edit:
                // mediaLocation is filled in by progress broadcasts, so edit returns false until a
                // matching broadcast has arrived.
                if(activity == null || mediaLocation == null) 
                    return false;
                NavigatorHolder.getInstance().navigator.openEditVideo(activity, mediaLocation);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Builds a send intent for the downloaded file through the file provider
     * 
     * @return the send intent carrying the file uri
     */
    public final Intent createShareIntent() {
        Intent shareIntent = new Intent();
        // The read permission lets the app that receives the intent open the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority must match a FileProvider declared by the app, and downloadedFile must lie
        // inside one of its configured paths; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri =
            FileProvider.getUriForFile(activity, "com.pelderix.pulse.fileprovider",
                    downloadedFile);
        shareIntent.setAction(android.content.Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        
        return shareIntent;
    }
}
