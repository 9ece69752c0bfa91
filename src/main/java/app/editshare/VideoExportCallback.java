package app.editshare;

import androidx.fragment.app.Fragment;

import app.ui.TaskResultListener;

import com.pelderix.pulse.R;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AlertDialog;

import timber.log.Timber;

/**
 * Logs the progress of the video trim task and reports its result.
 */

public final class VideoExportCallback implements TaskResultListener {
    /**
     * Set in onProgress. If onProgress never ran, the logged durations are measured from 0.
     */
    public long startTimeMillis;
    public final EditShareVideoFragment fragment;

    @Override
    public void onProgress() {
        // Starts the timer and logs "onStart". The other callbacks measure from this moment.
        this.startTimeMillis = System.currentTimeMillis();
        Timber.d("onStart", new Object[0]);
    }

    @Override
    public void onSuccess() {
        // Logs the time elapsed since onProgress, then asks a yes/no question whose buttons carry
        // indices 0 and 1.
        String duration = System.currentTimeMillis() - this.startTimeMillis + " ms";
        Timber.d("onSuccess, " + duration, new Object[0]);

        Fragment host = fragment;
        AlertDialog.Builder builder = new AlertDialog.Builder(host.requireContext());
        String title = host.getString(R.string.save_share_video);
        builder.setTitle(title);
        String message = host.getString(R.string.trim_successful_message);
        builder.setMessage(message);
        builder.setNegativeButton(host.getString(R.string.dialog_option_no), new TrimDialogClickListener(0, host));
        builder.setPositiveButton(host.getString(R.string.dialog_option_yes), new TrimDialogClickListener(1, host));
        builder.show();

    }

    @Override
    public void onError(String error) {
        // A null error never reaches the log: throw null raises a NullPointerException.
        if (error == null) {
            Intrinsics.checkParameterIsNotNull(error, "error");
            throw null;
        }

        String duration = System.currentTimeMillis() - this.startTimeMillis + " ms";
        Timber.d("onFailure: " + error + ", " + duration, new Object[0]);
    }

    public VideoExportCallback(EditShareVideoFragment fragment) {
        this.fragment = fragment;
    }
}
