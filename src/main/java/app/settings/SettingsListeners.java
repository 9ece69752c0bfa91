/*
 * Combines the section listener interfaces so that one object can receive every settings section's
 * callbacks.
 */
package app.settings;

public interface SettingsListeners
        extends ProfileView.ProfileListener,
        LoginMethodView.LoginListener,
        CameraSection.CameraListener,
        HelpSection.HelpListener,
        PrivacyLinksView.PrivacyListener,
        PartnerListView.PartnerListener,
        ManageSystemView.ManageSystemListener {
}
