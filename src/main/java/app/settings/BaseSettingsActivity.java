/*
 * Shared base for settings screens. Subclasses supply the layout and the fragment container;
 * onCreate binds four header views, builds the RendaRelFragment presenter and places a
 * SettingsFragment in the container. The lifecycle callbacks then forward to the presenter in
 * pairs: register and unregister with start and stop, bindPill and unbindFilter with resume and
 * pause. The feedback and contact actions build a diagnostic block with buildSupportInfo and hand
 * it to an email app through sendSupportEmail. Activity results are passed on to the hosted
 * SettingsFragment.
 */
package app.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.RendaRelFragment;
import app.ui.TileUtils;
import app.dashboard.model.SiteDetails;
import app.model.api.envelope.PcsServerObject;
import app.device.detail.DeviceDetailBaseActivity;
import b.a.a.d.analytics.AnalyticsManager;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;

public abstract class BaseSettingsActivity extends DeviceDetailBaseActivity implements SettingsListeners {

    public View siteDropdownLayout;
    public View settingsDetailLayout;
    public View appBarLayout;
    public View sensorAlertsLayout;

    /**
     * Layout set in onCreate; the four header views are looked up in it.
     */
    public abstract int getLayoutResId();
    /**
     * Id of the view that hosts SettingsFragment; onActivityResult uses it to find the fragment
     * again.
     */
    public abstract int getContainerId();


    /**
     * Builds one line per item, each a localized label, a space and a value: app version, WebView
     * user agent, server URL (only when a server is selected), panel name and firmware, site id,
     * then device maker and model. A missing panel or site prints "--" instead of a value.
     */
    public final String buildSupportInfo() {
        PulseUserObject appState = PulseUserObject.getInstance();

        StringBuilder sb = new StringBuilder();

        sb.append("--------------- ").append("\n");
        sb.append(getString(R.string.app_version)).append(" ").append("8.9.4").append("\n");
        // The WebView is created only to read its default user agent. It is destroyed in finally,
        // so it is released even if reading the settings throws.
        WebView webView = new WebView(this);
        try {
            sb.append(getString(R.string.user_agent)).append(" ").append(webView.getSettings().getUserAgentString()).append("\n");
        } finally {
            webView.destroy();
        }
        if (appState.state.selectedServerObject != null) {
            sb.append(getString(R.string.server)).append(" ").append(appState.state.selectedServerObject.url).append("\n");
        }
        if (appState.state.panel != null) {
            sb.append(getString(R.string.panel_type)).append(" ").append(appState.state.panel.panelName).append(" ").append(appState.state.panel.panelFirmwareVersion).append("\n");
        } else {
            sb.append(getString(R.string.panel_type)).append(" --").append("\n");
        }
        if (appState.state.site != null) {
            sb.append(getString(R.string.site_id)).append(" ").append(appState.state.site.id).append("\n");
        } else {
            sb.append(getString(R.string.site_id)).append(" --").append("\n");
        }
        sb.append(getString(R.string.device)).append(" ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append("\n");

        return sb.toString();
    }

    /**
     * ACTION_SENDTO with a mailto: URI limits the handlers to email apps; recipients, subject and
     * body go in as extras. gaAction becomes the label of the analytics event.
     */
    public final void sendSupportEmail(String[] email, String subject, String text, String gaAction) {
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("mailto:"));
        sendIntent.putExtra(Intent.EXTRA_EMAIL, email);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // resolveActivity returns null when no app handles the intent. Checking first avoids an
        // ActivityNotFoundException, and the analytics event is logged only when an app is
        // actually launched; otherwise a short toast is shown.
        if (sendIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(sendIntent);
            AnalyticsManager.getInstance().logEvent("settings", "user_select", gaAction, 1L);
        } else {
            Toast.makeText(this, R.string.contact_cant_send_email, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void openFeedback() {
        PcsServerObject server = PulseUserObject.getInstance().state.selectedServerObject;
        // The selected server's partner picks one of two recipient addresses. With no server
        // selected the comparison gets null and the default address is used.
        String[] feedbackEmail = "adtca".equals(server == null ? null : server.partner) ? new String[] {"feedback-ca@mail.example"} : new String[] {"feedback@mail.example"};
        sendSupportEmail(feedbackEmail,getString(R.string.send_feedback_subject), getString(R.string.send_feedback_label) + buildSupportInfo(), "support_feedback");
    }

    @Override
    public void openContactEmail() {
        PcsServerObject server = PulseUserObject.getInstance().state.selectedServerObject;
        String[] supportEmail = "adtca".equals(server == null ? null : server.partner) ? new String[] {"feedback-ca@mail.example"} : new String[] {"feedback@mail.example"};
        // Example: release "13" on SDK 33 gives "13, 33", placed between the two string resources
        // in the subject.
        String osPrefix = Build.VERSION.RELEASE+", "+Build.VERSION.SDK_INT;
        sendSupportEmail(supportEmail, getString(R.string.adt)+" "+osPrefix+" "+getString(R.string.app_support), getString(R.string.contact_help_label) + buildSupportInfo(), "support_email");
    }

    @Override
    public void onTermsClick() {
        AnalyticsManager.getInstance().logEvent("settings", "user_select", "terms_of_use", 1L);
        TileUtils.openUrl(this, "https://www.legal.example/terms-of-use");
    }

    @Override
    public void onPrivacyClick(SiteDetails site) {
        AnalyticsManager.getInstance().logEvent("settings", "user_select", "privacy_policy", 1L);
        // The site argument is not read, so the same page opens for every site.
        TileUtils.openUrl(this, "https://www.legal.example/privacy-policy");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());

        siteDropdownLayout = findViewById(R.id.site_dropdown_layout);
        settingsDetailLayout = findViewById(R.id.settings_detail_layout);
        appBarLayout = findViewById(R.id.appBarLayout);
        sensorAlertsLayout = findViewById(R.id.tvSensorAlerts);
        // The presenter receives the activity twice along with the four header views just looked
        // up, so those lookups must come first.
        presenter = new RendaRelFragment(
                this, appBarLayout, siteDropdownLayout, settingsDetailLayout, sensorAlertsLayout, this);

        // savedInstanceState is null only on a fresh start, so a recreation such as a rotation
        // does not log the screen again.
        if (savedInstanceState == null) {
            AnalyticsManager.getInstance().trackScreen("settings_screen");
        }

        FragmentManager fragmentManager = getSupportFragmentManager();

        // On recreation the FragmentManager restores the earlier fragment, so a new one is added
        // only when the container is empty. commitNow makes it present before onCreate returns.
        if (fragmentManager.findFragmentById(getContainerId()) == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(getContainerId(), new SettingsFragment());
            transaction.commitNow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each lifecycle hook checks presenter for null, so these calls are skipped if it was
        // never assigned.
        if (presenter != null) {
            presenter.register();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.unregister();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.unbindFilter();
        }
    }


    @Override
    public void onPostResume() {
        super.onPostResume();
        if (presenter != null) {
            presenter.bindPill();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded only when the container holds a SettingsFragment; any other
        // fragment there, or none, receives nothing.
        androidx.fragment.app.Fragment settingsFragment = getSupportFragmentManager().findFragmentById(getContainerId());
        if (settingsFragment instanceof SettingsFragment) {
            settingsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
