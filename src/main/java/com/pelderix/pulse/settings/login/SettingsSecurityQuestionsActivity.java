/*
 * Shows the security questions settings screen. On first creation it places a
 * ChangeSecurityQuestionsFragment in its container. It also sets a toolbar titled with the
 * security question string, whose back arrow finishes the activity.
 */
package com.pelderix.pulse.settings.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.settings.BaseScreenActivity;
import app.settings.credentials.ChangeSecurityQuestionsFragment;

import com.pelderix.pulse.R;

/**
 *
 * <code><pre>
 * CLASS:
 *  Security Questions screen of Settings
 * </pre></code>
 *
 */
public final class SettingsSecurityQuestionsActivity extends BaseScreenActivity {
    /**
     * Creates a new intent to start an instance of this activity.
     *
     * @param context The source context.
     * @return Activity intent.
     */
    public static Intent createIntent(final Context context) {

        return new Intent(context, SettingsSecurityQuestionsActivity.class);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_security_questions);

        // On recreation the fragment manager restores the earlier fragment here. Adding only when
        // the container is empty keeps a single copy of the form.
        if (getSupportFragmentManager().findFragmentById(R.id.flContainer_ASSQ) == null) {
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction.add(R.id.flContainer_ASSQ, new ChangeSecurityQuestionsFragment());
            fragmentTransaction.commit();
        }
        TextView title = findViewById(R.id.tv_simple_toolbar);
        title.setText(getResources().getString(R.string.sec_qn));
        ImageView backButton = findViewById(R.id.iv_back_simple);
        // Back ends the screen at once, since nothing here pushes to a back stack.
        backButton.setOnClickListener(v -> finish());
    }
}
