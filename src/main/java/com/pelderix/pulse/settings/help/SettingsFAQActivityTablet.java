package com.pelderix.pulse.settings.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.faq.FaqFragment;
import app.settings.BaseScreenActivity;

import com.pelderix.pulse.R;

/**
 *
 * <code><pre>
 * CLASS:
 *  Displays the FAQ fragment container
 * </pre></code>
 *
 */
public class SettingsFAQActivityTablet extends BaseScreenActivity {
    /**
     * Creates a new intent to start an instance of this activity.
     *
     * @param context The source context.
     * @return Activity intent.
     */
    public static Intent createIntent(final Activity context) {

        return new Intent(context, SettingsFAQActivityTablet.class);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Shares the phone layout but wires no toolbar title or back handler.
        setContentView(R.layout.activity_settings_faq);

        // Guard against a duplicate fragment when the activity is recreated from saved state.
        if (getSupportFragmentManager().findFragmentById(R.id.flContainer_ASF) == null) {
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction.add(R.id.flContainer_ASF, new FaqFragment());
            fragmentTransaction.commit();
        }
    }
}
