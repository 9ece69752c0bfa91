/*
 * Dialog for an offline camera with a fixed layout and two buttons. One button calls the app
 * navigator's openTroubleshoot with the stored activity and the topic "camera"; the other
 * dismisses the dialog.
 */
package app.device.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import app.navigation.NavigatorHolder;

import com.pelderix.pulse.R;

import timber.log.Timber;

/**
 * Dialog shown for an offline camera.
 */
public final class OfflineCameraDialog extends Dialog {

    public Activity activity;

    public OfflineCameraDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate()");
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which look up the buttons
        // inside it.
        setContentView(R.layout.fragment_camera_offline);

        findViewById(R.id.watch_video).setOnClickListener(v -> {
            NavigatorHolder.getInstance().navigator.openTroubleshoot(activity, "camera");
        });

        findViewById(R.id.got_it).setOnClickListener(v -> dismiss());
    }

}
