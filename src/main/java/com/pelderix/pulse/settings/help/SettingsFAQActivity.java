/*
 * Shows the help FAQ screen. The activity sets a toolbar titled with the FAQ string, whose back
 * arrow finishes it, and then places a FaqFragment in its container.
 */
package com.pelderix.pulse.settings.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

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
public final class SettingsFAQActivity extends BaseScreenActivity {
    /**
     * Creates a new intent to start an instance of this activity.
     *
     * @param context The source context.
     * @return Activity intent.
     */
    public static Intent createIntent(final Activity context) {

        return new Intent(context, SettingsFAQActivity.class);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_faq);

        TextView title = findViewById(R.id.tv_simple_toolbar);
        title.setText(R.string.help_faq);
        ImageView backButton = findViewById(R.id.iv_back_simple);
        backButton.setOnClickListener(v -> finish());

        // The fragment manager restores the earlier FaqFragment after recreation. A new one is
        // added only when the container is empty, which avoids two overlapping copies.
        if (getSupportFragmentManager().findFragmentById(R.id.flContainer_ASF) == null) {
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction.add(R.id.flContainer_ASF, new FaqFragment());
            fragmentTransaction.commit();
        }
    }
}
