/*
 * Combines the settings section callbacks into one contract and adds selection clearing and access
 * to the SettingsFragment.
 */
package app.settings;

public interface SettingsCallbacks
        extends ProfileSection, LoginSection, SettingsTag, ManageSystemSection, PartnerSection, SettingsSection, PrivacySection {

    void clearSelection();

    SettingsFragment getSettingsFragment();
}
