package app.editshare;

import androidx.fragment.app.Fragment;

import app.ui.TaskResultListener;

import com.pelderix.pulse.R;

import e.u.c.i_2;

import g.b.k.f;

import unnamed.TrimDialogClickListener;

/**
 * Logs the progress of the video trim task and reports its result.
 */

public final class VideoExportCallback implements TaskResultListener {
    /**
     * Set in onSuccess. If onSuccess never ran, the logged durations are measured from 0.
     */
    public long startTimeMillis;
    public final EditShareVideoFragment fragment;

    @Override
    public void onSuccess() {
        // Starts the timer and logs "onStart". The other callbacks measure from this moment.
        this.startTimeMillis = System.currentTimeMillis();
        p.a.a.a("onStart", new Object[0]);
    }

    @Override
    public void onProgress() {
        // Logs the time elapsed since onSuccess, then asks a yes/no question whose buttons carry
        // indices 0 and 1.
        String duration = System.currentTimeMillis() - this.startTimeMillis + " ms";
        p.a.a.a("onSuccess, " + duration, new Object[0]);

        Fragment host = fragment;
        f.a builder = new f.a(host.requireContext());
        String title = host.getString(R.string.save_share_video);
        builder.a.f = title;
        String message = host.getString(R.string.trim_successful_message);
        builder.a.h = message;
        builder.a(host.getString(R.string.dialog_option_no), new TrimDialogClickListener(0, host));
        builder.b(host.getString(R.string.dialog_option_yes), new TrimDialogClickListener(1, host));
        builder.b();

    }

    @Override
    public void onError(String error) {
        // A null error never reaches the log: throw null raises a NullPointerException.
        if (error == null) {
            i_2.a("error");
            throw null;
        }

        String duration = System.currentTimeMillis() - this.startTimeMillis + " ms";
        p.a.a.a("onFailure: " + error + ", " + duration, new Object[0]);
    }

    public VideoExportCallback(EditShareVideoFragment fragment) {
        this.fragment = fragment;
    }
}
