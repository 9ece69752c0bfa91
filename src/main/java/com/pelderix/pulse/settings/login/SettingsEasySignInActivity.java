package com.pelderix.pulse.settings.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.navigation.NavigatorHolder;
import app.settings.AuthMethod;
import app.settings.BaseScreenActivity;
import app.settings.credentials.EasySignInFragment;

import com.pelderix.pulse.R;

/**
 * Easy Sign in - Screen to view and select the login modes for logging in the app.
 * 
 *
 */
public final class SettingsEasySignInActivity extends BaseScreenActivity implements EasySignInFragment.SignInModeListener {
    /**
     * Creates a new intent to start an instance of this activity.
     *
     * @param context The source context.
     * @return Activity intent.
     */
    public static Intent createIntent(final Context context) {

        return new Intent(context, SettingsEasySignInActivity.class);
    }
    public static final String TAG = SettingsEasySignInActivity.class.getSimpleName();

    public TextView titleView;

    public ImageView backButton;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_easy_sign_in);

        if (getSupportFragmentManager().findFragmentById(R.id.flContainer_ASESI) == null) {
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            // onActivityResult finds this fragment again by this tag to reset its selection.
            fragmentTransaction.add(R.id.flContainer_ASESI, new EasySignInFragment(), "EasySignInFragmentTag");
            fragmentTransaction.commit();
        }
        titleView = findViewById(R.id.tv_simple_toolbar);
        titleView.setText(getResources().getString(R.string.easy_signin));
        backButton = findViewById(R.id.iv_back_simple);
        backButton.setOnClickListener(v -> finish());
    }

    @Override
    public void onModeSelected(AuthMethod newMode) {
        // unused - we react immediately if the PIN radio is selected
    }

    @Override
    public void onPinSelected() {
        // Requires a registered navigator. Without one this throws before the PIN screen starts.
        if (NavigatorHolder.getInstance().navigator == null) {
            throw new NullPointerException();
        }
        // Request code 4001 must match the check in onActivityResult.
        startActivityForResult(SettingsEasySignInPIN.createIntent(SettingsEasySignInActivity.this), 4001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A PIN screen that finishes without setting a result also reports RESULT_CANCELED, so
        // that case resets the choice too.
        if (requestCode == 4001 && resultCode != Activity.RESULT_OK) {
            // PIN not confirmed: go back to EasySignIn and not select PIN
            EasySignInFragment f = (EasySignInFragment) getSupportFragmentManager().findFragmentByTag("EasySignInFragmentTag");
            f.selectCheckedButton();
        }
    }

}
