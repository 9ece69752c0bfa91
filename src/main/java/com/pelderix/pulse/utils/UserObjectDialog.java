package com.pelderix.pulse.utils;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertController;

import app.device.ui.DisconnectedPanelFragment;
import app.navigation.NavigatorHolder;

import com.pelderix.pulse.R;

import g.b.k.f;
import androidx.fragment.app.FragmentActivity;

/**
 * Screen that shows one alert built from its intent extras.
 */
public final class UserObjectDialog extends FragmentActivity {

    public static final String TAG = UserObjectDialog.class.getSimpleName();

    public f dialog;

    public boolean armDisarmPressed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String deviceId = intent.getStringExtra("deviceId");
        f.a builder = new f.a(this, R.style.AlertDialogTheme);
        String name = intent.getStringExtra("name");
        // A missing name becomes empty, so with action "Arm" the title is " - Arm".
        if (name == null) {
            name = "";
        }
        String action = intent.getStringExtra("action");
        if (action != null) {
            name = name + " - " + action;
        }
        int icon = intent.getIntExtra("icon", R.drawable.nav_help);
        String message = intent.getStringExtra("message");
        if (message == null) {
            message = "";
        }
        boolean cancelable = intent.getBooleanExtra("cancelable", true);
        AlertController.b_2 params = builder.a;
        params.c = icon;
        params.f = name;
        params.h = message;
        params.o = cancelable;
        // Runs after any button dismisses the alert. Troubleshoot only sets the flag, so the panel
        // opens here once the alert is gone, and the activity stays open.
        builder.a.q = dialogInterface -> {
            if (armDisarmPressed) {
                new DisconnectedPanelFragment().show(getSupportFragmentManager());
            } else {
                finish();
            }
        };
        builder.b(R.string.ok_got_it, (dialogInterface, which) -> {
            // A failed site switch also sends the user to login with the back stack cleared.
            if (intent.hasExtra("switch_site_failed")) {
                finish();
                NavigatorHolder.getInstance().navigator.openLoginClearTop(this, "app_logging_out");
                return;
            }
            finish();
        });
        // The troubleshoot button appears only for the ARM_DISARM_ID device id.
        if ("ARM_DISARM_ID".equals(deviceId)) {
            builder.a(R.string.trouble_shoot_button_lablel, (dialogInterface, which) -> armDisarmPressed = true);
        }
        dialog = builder.a();
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the alert from outliving the activity's window.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
