/*
 * Fills the system-information section with the current site's name, id, postal code, server
 * version and cmsId, plus the panel name. The constructor registers with PulseUserObject for site
 * and panel changes and then fills the fields from the current state. Later changes arrive in
 * onSiteChanged and onChanged.
 */
package app.settings;

import android.view.View;
import android.widget.TextView;

import app.dashboard.model.Panel;
import app.dashboard.model.SiteDetails;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;

public class SystemInfoView implements PulseUserObject.OnSiteLeave, PulseUserObject.OnPanelSettingChange {
    /**
     * The shared PulseUserObject instance, kept for registration and for reading the initial
     * state.
     */
    public PulseUserObject settingsRepo;
    public TextView siteNameText;
    public TextView siteIdText;
    public TextView zipCodeText;
    public TextView serverVersionText;
    public TextView panelText;
    public TextView csNoText;
    public View rootView;

    public SystemInfoView(View view) {
        rootView = view;
        settingsRepo = PulseUserObject.getInstance();
        siteNameText = (TextView) rootView.findViewById(R.id.grp_sys_site_info);
        siteIdText = (TextView) rootView.findViewById(R.id.grp_sys_site_id_info);
        zipCodeText = (TextView) rootView.findViewById(R.id.grp_sys_zipcode_info);
        serverVersionText = (TextView) rootView.findViewById(R.id.grp_sys_server_version_info);
        panelText = (TextView) rootView.findViewById(R.id.grp_sys_panel_info);
        csNoText = (TextView) rootView.findViewById(R.id.grp_sys_cs_no_info);
        settingsRepo.siteListeners.add(this);
        settingsRepo.panelListeners.add(this);
        // Site and panel are read separately, so either one may be null independently of the
        // other.
        updateSiteInfo(settingsRepo.state.site);
        Panel panel = settingsRepo.state.panel;
        if (panel == null) {
            panelText.setText(R.string.empty);
        } else {
            panelText.setText(panel.panelName);
        }
    }

    @Override
    public void onSiteChanged(SiteDetails siteDetails) {
        updateSiteInfo(siteDetails);
    }

    public final void updateSiteInfo(SiteDetails siteDetails) {
        // A null site blanks all five site fields instead of leaving the previous site's values in
        // place.
        if (siteDetails != null) {
            siteNameText.setText(siteDetails.name);
            siteIdText.setText(siteDetails.id);
            serverVersionText.setText(siteDetails.serverVersion);
            zipCodeText.setText(siteDetails.postalCode);
            csNoText.setText(siteDetails.cmsId);
            return;
        }
        siteNameText.setText(null);
        siteIdText.setText(null);
        serverVersionText.setText(null);
        zipCodeText.setText(null);
        csNoText.setText(null);
    }

    @Override
    public void onChanged(Panel panel) {
        // A null panel shows the empty string resource, matching the constructor's initial fill.
        if (panel == null) {
            panelText.setText(R.string.empty);
        } else {
            panelText.setText(panel.panelName);
        }
    }
}
