/*
 * Clickable span for the temperature-unit link in ProfileView's text. A tap opens a web portal in
 * the profile view's activity. It picks a regional address when the selected server's partner code
 * matches one value, and the default address otherwise, including when no server is selected. It
 * then logs an analytics event.
 */
package app.settings;

import android.text.style.ClickableSpan;
import android.view.View;

import app.ui.TileUtils;
import b.a.a.d.analytics.AnalyticsManager;
import app.model.api.envelope.PcsServerObject;
import app.parcel.PulseUserObject;

public class PortalLinkSpan extends ClickableSpan {
    public final ProfileView profileView;

    public PortalLinkSpan(ProfileView profileView) {
        this.profileView = profileView;
    }

    @Override
    public void onClick(View view) {
        PcsServerObject serverObject = PulseUserObject.getInstance().state.selectedServerObject;
        String partner = null;
        if (serverObject != null) {
            partner = serverObject.partner;
        }
        String url = "https://portal.home-security.example/";
        if ("adtca".equals(partner)) {
            url = "https://portal-ca.home-security.example/";
        }
        TileUtils.openUrl(profileView.activity, url);
        AnalyticsManager.getInstance().logEvent("settings", "launched", "change_temperature_unit", 1L);
    }
}
