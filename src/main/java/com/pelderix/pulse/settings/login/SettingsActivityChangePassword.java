/*
 * Hosts the change password screen: a ChangePasswordFragment in its container and a toolbar whose
 * back arrow finishes the activity. While resumed, it registers itself with the session's
 * SecurityTile. On stop it clears that reference only if it still points here. onConfirm reads the
 * dialog action string to decide whether to hand off to the base class, stay open or close.
 */
package com.pelderix.pulse.settings.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.ui.PulseBaseActivity;
import app.security.tile.SecurityTile;
import app.parcel.PulseUserObject;
import app.settings.credentials.ChangePasswordFragment;

import com.pelderix.pulse.R;

/**
 *
 * Screen for changing the user password.
 *
 *
 */
public class SettingsActivityChangePassword extends PulseBaseActivity {
    public static final String TAG = SettingsActivityChangePassword.class.getSimpleName();
    public TextView titleView;

    /**
     *
     * Creates a new intent to start an instance of this activity.
     *
     * @param context The source context.
     * @return Activity intent.
     */
    public static Intent createIntent(final Context context) {

        return new Intent(context, SettingsActivityChangePassword.class);
    }

    public ImageView backButton;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_change_password);
        if (getSupportFragmentManager().findFragmentById(R.id.flContainer_ASCP) == null) {
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction.add(R.id.flContainer_ASCP, new ChangePasswordFragment());
            fragmentTransaction.commit();
        }
        titleView = findViewById(R.id.tv_simple_toolbar);
        titleView.setText(R.string.change_pwd);
        backButton = findViewById(R.id.iv_back_simple);
        backButton.setOnClickListener(v -> finish());
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public void onConfirm(final String action) {
        // A failed update goes to the base class handling. A closed dialog or a typo failure
        // leaves the screen open for another try. Any other action string, null included, finishes
        // the activity.
        if ("settingsUpdatePasswordFailure".equals(action)) {
            super.onConfirm(action);
        } else if ("settingsCloseDialog".equals(action)
                || "settingsUpdatePasswordTypoFailure".equals(action)) {
            // the screen stays open
        } else {
            finish();
        }
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public void onPostResume() {

    	super.onPostResume();
    	final PulseUserObject pulseSessionObject = PulseUserObject.getInstance();
    	final SecurityTile currentTile = pulseSessionObject.state.securityManager;
    	// The tile holds this activity as its context from each resume until onStop undoes it.
    	currentTile.registerContext(this);
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public void onStop() {

    	super.onStop();
    	
    	final PulseUserObject pulseSessionObject = PulseUserObject.getInstance();
    	final SecurityTile currentTile = pulseSessionObject.state.securityManager;
    	// The next activity resumes and can register before this stop runs, so the field is
    	// cleared only while it still refers to this instance.
    	if (currentTile.context == this) {
    		currentTile.context = null;
    	}
    }
}
