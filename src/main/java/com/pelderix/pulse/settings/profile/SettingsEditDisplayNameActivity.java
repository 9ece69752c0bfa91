/*
 * Hosts the display name editor. onCreate sets the toolbar title and back action, then adds a
 * DisplayNameFragment once. As a MessageDialogFragment.Listener, the activity closes itself when a
 * confirm callback arrives.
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
import app.settings.ui.DisplayNameFragment;
import app.device.ui.MessageDialogFragment;

import com.pelderix.pulse.R;

public final class SettingsEditDisplayNameActivity extends BaseScreenActivity implements MessageDialogFragment.Listener 
{
    public static Intent createIntent(final Context context) {
        return new Intent(context, SettingsEditDisplayNameActivity.class);
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_settings_edit_display_name);
        final TextView textView = (TextView)this.findViewById(R.id.tv_simple_toolbar);
        final ImageView imageView = (ImageView)this.findViewById(R.id.iv_back_simple);
        textView.setText(R.string.change_display_name);
        imageView.setOnClickListener((View view) -> finish());
        // Same first-creation guard as the other settings screens: the fragment is added only
        // while the container is empty, so recreation does not stack copies.
        if (this.getSupportFragmentManager().findFragmentById(R.id.flContainer_ASEDN) == null) {
            final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            final Fragment newInstance = new DisplayNameFragment();
            transaction.add(R.id.flContainer_ASEDN, newInstance);
            transaction.commit();
        }
    }
    
    /**
     * Reached through MessageDialogFragment.Listener; displayName is not used here and the
     * activity only finishes, so this class stores no name itself.
     */
    @Override
    public void onConfirm(final String displayName) {
        finish();
    }
}
