/*
 * Runs the PIN step of easy sign in and is meant to be started for a result. It shows a
 * PasscodeDialogFragment and reports RESULT_OK only when the fragment confirms the PIN. Dismissal
 * and the back arrow report RESULT_CANCELED before finishing. While resumed it registers with the
 * session's SecurityTile, and on stop it clears that reference only if it still points here.
 */
package com.pelderix.pulse.settings.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.security.tile.SecurityTile;
import app.parcel.PulseUserObject;
import app.settings.credentials.PasscodeDialogFragment;

import com.pelderix.pulse.R;

/**
 * Set the PIN for easy sign in.
 * 
 *
 */
public final class SettingsEasySignInPIN extends AppCompatActivity implements PasscodeDialogFragment.Listener {
    /**
     * Creates a new intent to start an instance of this activity.
     *
     * @param context The source context.
     * @return Activity intent.
     */
    public static Intent createIntent(final Context context) {

        return new Intent(context, SettingsEasySignInPIN.class);
    }

    public TextView titleView;

    public ImageView backButton;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_easysignin_pin);

        if (getSupportFragmentManager().findFragmentById(R.id.flContainer_ASESIP) == null) {
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction.add(R.id.flContainer_ASESIP, new PasscodeDialogFragment());
            fragmentTransaction.commit();
        }
        titleView = findViewById(R.id.tv_simple_toolbar);
        titleView.setText(R.string.easy_signin);
        backButton = findViewById(R.id.iv_back_simple);
        // The result is set before finish, so the caller sees a cancellation and can treat the PIN
        // as not chosen.
        backButton.setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
    }

    @Override
    public void onDialogDismissed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onPinConfirmed() {
        // This is the only path here that returns RESULT_OK to the caller.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onPostResume() {

        super.onPostResume();
        final PulseUserObject pulseSessionObject = PulseUserObject.getInstance();
        final SecurityTile currentTile = pulseSessionObject.state.securityManager;
        currentTile.registerContext(this);
    }

    @Override
    public void onStop() {

        super.onStop();

        final PulseUserObject pulseSessionObject = PulseUserObject.getInstance();
        final SecurityTile currentTile = pulseSessionObject.state.securityManager;
        // The next activity can register during its own resume before this stop runs, so the field
        // is cleared only while it still refers to this instance.
        if (currentTile.context == this) {
            currentTile.context = null;
        }
    }
}
