/*
 * Shows the detail screen for one third-party partner device, whose name arrives as an intent
 * extra. createIntent stores the name under the key that onCreate reads back. onCreate maps that
 * name to a DeviceIcon for the toolbar title and passes the raw name, which may be null, to
 * PartnerDetailFragment. The fragment is added only when its container is empty, so a recreated
 * activity keeps the one the fragment manager restored.
 */
package com.pelderix.pulse.settings.partner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.settings.BaseScreenActivity;
import app.settings.DeviceIcon;
import app.settings.partner.PartnerDetailFragment;

import com.pelderix.pulse.R;

public class SettingsPartnerDetailActivity extends BaseScreenActivity
{
    /**
     * Set in onCreate, and UNKNOWN unless the extra exactly matches one of the four names in the
     * switch.
     */
    public DeviceIcon deviceType;
    /**
     * Raw extra value; it stays null when the intent has no extras or lacks the key, and it is
     * still passed to the fragment in that case.
     */
    public String thirdPartyDevice;

    /**
     * The extra key here must match the one onCreate reads; a caller passing null gets the UNKNOWN
     * title and a null name in the fragment.
     */
    public static Intent createIntent(final Context context, final String thirdPartyDevice)
    {
        final Intent settingsPartnerDetail = new Intent(context, SettingsPartnerDetailActivity.class);
        settingsPartnerDetail.putExtra("detail_intent_third_party_device", thirdPartyDevice);
        return settingsPartnerDetail;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_settings_partner_detail);
        // With no extras, or no name in them, the screen shows the UNKNOWN title.
        deviceType = DeviceIcon.UNKNOWN;
        if (this.getIntent().getExtras() != null) {
            thirdPartyDevice = getIntent().getExtras().getString("detail_intent_third_party_device");
            if (thirdPartyDevice != null) {
                // Names match exactly and case-sensitively, so "Pelvovik Staging" and "Pelvovik" map
                // to different icons. Any other name falls through to UNKNOWN.
                switch (thirdPartyDevice) {
                    case "Ring":
                        deviceType = DeviceIcon.RING;
                        break;
                    case "Nest":
                        deviceType = DeviceIcon.NEST;
                        break;
                    case "Pelvovik Staging":
                        deviceType = DeviceIcon.PELVOVIK_STAGING;
                        break;
                    case "Pelvovik":
                        deviceType = DeviceIcon.PELVOVIK;
                        break;
                    default:
                        deviceType = DeviceIcon.UNKNOWN;
                        break;
                }
            }
        }
        // Checking for an existing fragment stops a second copy being added after a configuration
        // change, when the earlier fragment has already been restored into this container.
        if (this.getSupportFragmentManager().findFragmentById(R.id.flContainer_ASPD) == null) {
            final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            final Fragment newInstance = PartnerDetailFragment.newInstance(thirdPartyDevice);
            transaction.add(R.id.flContainer_ASPD, newInstance);
            transaction.commit();
        }
        final TextView textView = (TextView)this.findViewById(R.id.tv_simple_toolbar);
        final ImageView imageView = (ImageView)this.findViewById(R.id.iv_back_simple);
        // The title follows deviceType, so "Nest" gives NEST's title, while "nest" or an empty
        // string gives UNKNOWN's.
        String title = deviceType.getTitle();
        textView.setText(title);
        imageView.setOnClickListener((View view) -> finish());
    }
}
