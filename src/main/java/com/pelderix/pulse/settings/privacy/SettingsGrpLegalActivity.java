/*
 * Opens the legal screen. createIntent builds a plain intent with no extras. onCreate inflates the
 * layout, adds a LegalFragment to its container, sets the toolbar title to the legal string and
 * makes the back icon finish the activity.
 */
package com.pelderix.pulse.settings.privacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.settings.BaseScreenActivity;
import app.settings.LegalFragment;

import com.pelderix.pulse.R;

public final class SettingsGrpLegalActivity extends BaseScreenActivity 
{
    public static Intent createIntent(final Context context)
    {
        return new Intent(context, SettingsGrpLegalActivity.class);
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_settings_legal);
        // Adds the fragment only on first creation; after recreation the restored fragment already
        // occupies the container, and another add would stack a second copy on it.
        if (this.getSupportFragmentManager().findFragmentById(R.id.flContainer_ASL) == null) {
            final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            final Fragment newInstance = new LegalFragment();
            transaction.add(R.id.flContainer_ASL, newInstance);
            transaction.commit();
        }
        final TextView textView = (TextView)this.findViewById(R.id.tv_simple_toolbar);
        final ImageView imageView = (ImageView)this.findViewById(R.id.iv_back_simple);
        textView.setText(R.string.legal);
        imageView.setOnClickListener((View view) -> finish());
    }
}
