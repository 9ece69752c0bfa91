/*
 * Activity that shows a single alert dialog built from intent extras: name, plus " - action" when
 * given, as the title, with an icon, message and cancelable flag. OK finishes the activity, and if
 * switch_site_failed is present it also opens login with clear top. For deviceId ARM_DISARM_ID, a
 * troubleshoot button only sets armDisarmPressed, so that the dismiss listener shows
 * DisconnectedPanelFragment instead of finishing.
 */
package com.pelderix.pulse.utils;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.device.ui.DisconnectedPanelFragment;
import app.navigation.NavigatorHolder;

import com.pelderix.pulse.R;

import androidx.fragment.app.FragmentActivity;

public final class UserObjectDialog extends FragmentActivity {

    public static final String TAG = UserObjectDialog.class.getSimpleName();

    public AlertDialog dialog;

    public boolean armDisarmPressed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String deviceId = intent.getStringExtra("deviceId");
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        String name = intent.getStringExtra("name");
        // A missing name gives an empty title, or only " - Arm" when action is "Arm".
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
        builder.setIcon(icon);
        builder.setTitle(name);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        // Every dismissal runs this, including the one after OK, where finish has already been
        // called; after troubleshoot, the activity stays open to host the panel.
        builder.setOnDismissListener(dialogInterface -> {
            if (armDisarmPressed) {
                new DisconnectedPanelFragment().showPanel(getSupportFragmentManager());
            } else {
                finish();
            }
        });
        builder.setPositiveButton(R.string.ok_got_it, (dialogInterface, which) -> {
            if (intent.hasExtra("switch_site_failed")) {
                finish();
                NavigatorHolder.getInstance().navigator.openLoginClearTop(this, "app_logging_out");
                return;
            }
            finish();
        });
        if ("ARM_DISARM_ID".equals(deviceId)) {
            builder.setNegativeButton(R.string.trouble_shoot_button_lablel, (dialogInterface, which) -> armDisarmPressed = true);
        }
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity, e.g. when it is
        // recreated.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
