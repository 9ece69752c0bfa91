/*
 * Shows a full-screen, title-less dialog with a percentage text, a spinner image that steps
 * through frames as download progress arrives, and a cancel button. A controller creates it, sets
 * listener to itself and shows it. Progress broadcasts then call updateProgress, and its return
 * value tells the caller whether to dismiss the dialog. The cancel handler treats listener as a
 * MediaShareController: it marks it cancelled, dismisses through it and stops the download service
 * it started. The view fields are filled in onCreateView and read from outside, so they stay null
 * until the view has been inflated.
 */
package app.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.device.ui.DeviceState;
import b.a.a.d.analytics.AnalyticsManager;

import com.pelderix.pulse.R;

public class DownloadProgressDialog extends DialogFragment {
    public static final String TAG = DownloadProgressDialog.class.getSimpleName();
    public TextView progressText;
    public Button cancelButton;
    /**
     * Set by the owner before the dialog is shown; the cancel handler casts it to
     * MediaShareController.
     */
    public DialogListener listener;
    public ImageView progressImage;
    public View downloadText;

    public interface DialogListener {
        
    }
    /**
     * Update the dialog Progress with the value passed in
     * 
     * @param progress
     * @return downloadIn progress - returns true if new image is set, else returns false.
     */
    public boolean updateProgress(int progress) {
        // Returns false when the fragment is not attached, because getString and the views need an
        // attached fragment.
        if (isAdded()) {
            // Progress of 0 or below changes nothing and returns true; a broadcast with no
            // progress extra arrives here as 0.
            if (progress > 0) {
                if (progressText != null)
                    progressText.setText(getString(R.string.progress_text, progress));
                else
                    return false;

                int newImage;
                // Only the exact values 12, 24, 36, 48, 60, 72, 84 and 100 pick a new frame; for
                // example 36 selects the third frame and 100 the eighth. Any other value, such as
                // 50, has already updated the text and returns true with the image unchanged.
                switch (progress) {
                    case 12:
                        newImage = R.drawable.adt_loader_blue_lg_0013_adt_loading_spinner_lg_blue_1;
                        break;
                    case 24:
                        newImage = R.drawable.adt_loader_blue_lg_0012_adt_loading_spinner_lg_blue_2;
                        break;
                    case 36:
                        newImage = R.drawable.adt_loader_blue_lg_0011_adt_loading_spinner_lg_blue_3;
                        break;
                    case 48:
                        newImage = R.drawable.adt_loader_blue_lg_0010_adt_loading_spinner_lg_blue_4;
                        break;
                    case 60:
                        newImage = R.drawable.adt_loader_blue_lg_0009_adt_loading_spinner_lg_blue_5;
                        break;
                    case 72:
                        newImage = R.drawable.adt_loader_blue_lg_0008_adt_loading_spinner_lg_blue_6;
                        break;
                    case 84:
                        newImage = R.drawable.adt_loader_blue_lg_0007_adt_loading_spinner_lg_blue_7;
                        break;
                    case 100:
                        newImage = R.drawable.adt_loader_blue_lg_0006_adt_loading_spinner_lg_blue_8;
                        break;
                    default:
                        return true;
                }
                // False here means the view was never inflated, and the receiver reacts to that by
                // dismissing.
                if (progressImage != null) {
                    progressImage.setImageResource(newImage);
                    return true;
                } else {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }

    }

    /**
     * Takes a View so it can serve as a click listener; the state-loss variant still dismisses
     * after the host has saved its state.
     */
    public void dismissDialog(View v) {
        dismissAllowingStateLoss();
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Hide the status bar in landscape mode on phones.
        boolean isLandscape = getResources().getBoolean(R.bool.is_landscape) && DeviceState.getInstance().isPhone;
        if (isLandscape) {
            Window w = dialog.getWindow();
            if (w != null) {
                w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment attaches the returned view to its
        // dialog itself.
        View view = inflater.inflate(R.layout.download_result_notification, container, false);
        progressText = view.findViewById(R.id.progressText);
        downloadText = view.findViewById(R.id.textDownload);
        progressImage = view.findViewById(R.id.octagonProgress);
        
        cancelButton = view.findViewById(R.id.cancel);
        // The analytics event is logged before the listener check, so a cancel is recorded even
        // when no listener is set.
        cancelButton.setOnClickListener(v -> {
            AnalyticsManager.getInstance().logEvent("media_share",
                    "download_cancel", "download_to_share", 1L);
            if(listener != null) {
                MediaShareController mediaObject = (MediaShareController)listener;
                mediaObject.cancelled = true;
                // dismissProgressDialog also clears the controller's reference, and the cancelled
                // flag makes a later shareRunnable return without sharing.
                mediaObject.dismissProgressDialog();
                Activity activity = mediaObject.activity;
                if(activity != null) {
                    // serviceIntent is the intent startDownload passed to startService, so this
                    // stops that same service.
                    activity.stopService(((MediaShareController) listener).serviceIntent);
                }
            }
        });
        return view;
    }
    
    @Override
    public void onStart() {
        super.onStart();

        // Change the height/width of the dialog here
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Runs after super.onStart(), so the dialog and its window already exist when the size
            // is set.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // A transparent background leaves only the inflated layout visible across the
            // match-parent window.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
