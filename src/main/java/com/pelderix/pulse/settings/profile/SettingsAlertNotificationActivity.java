/*
 * Hosts the alert notification settings. onCreate sets the toolbar title and back action first,
 * then adds an AlertNotificationFragment to the container. The class also declares
 * MessageDialogFragment.Listener, though no listener method is written in this class.
 */
package com.pelderix.pulse.settings.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.settings.BaseScreenActivity;
import app.settings.ui.AlertNotificationFragment;
import app.device.ui.MessageDialogFragment;

import com.pelderix.pulse.R;

public class SettingsAlertNotificationActivity extends BaseScreenActivity implements MessageDialogFragment.Listener 
{
    public static Intent createIntent(final Context context) {
        return new Intent(context, SettingsAlertNotificationActivity.class);
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_settings_alert_notification);
        final TextView textView = (TextView)this.findViewById(R.id.tv_simple_toolbar);
        final ImageView imageView = (ImageView)this.findViewById(R.id.iv_back_simple);
        textView.setText(R.string.alert_notification);
        // Tapping the back icon finishes this activity rather than going through any fragment
        // navigation.
        imageView.setOnClickListener((View view) -> finish());
        // The null check keeps a recreated activity from adding a duplicate fragment over the one
        // restored from saved state.
        if (this.getSupportFragmentManager().findFragmentById(R.id.flContainer_ASAND) == null) {
            final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            final Fragment newInstance = new AlertNotificationFragment();
            transaction.add(R.id.flContainer_ASAND, newInstance);
            transaction.commit();
        }
    }
}
