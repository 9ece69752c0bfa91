/*
 * Shows the signed-in user's profile and the current site permission, and hosts a collapsible
 * temperature-unit panel whose explanation text carries a portal link. The constructor finds the
 * views, builds the linked text, wires clicks, and fills the fields from the current
 * PulseUserObject state. It then registers for site and user changes, which reach updatePermission
 * and updateProfile. Taps on the unit label expand or collapse the panel locally, while alert and
 * username taps go to the ProfileListener.
 */
package app.settings;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dashboard.model.SiteDetails;
import app.dashboard.model.User;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

public final class ProfileView implements View.OnClickListener, PulseUserObject.OnSiteLeave, PulseUserObject.OnUserSettingChange, ProfileSection {
    public View rootView;
    public Activity activity;
    /**
     * Label showing the current temperature unit; tapping it toggles tempExpandable.
     */
    public TextView expandableText;
    public final ProfileListener listener;
    public RelativeLayout usernameLayout;
    public TextView usernameText;
    public TextView permissionText;
    public TextView emailText;
    public TextView alertText;
    public TextView custIdText;
    public TextView tempUnitText;
    /**
     * Panel under the unit label; every updateProfile call collapses it.
     */
    public ExpandableRelativeLayout tempExpandable;

    public interface ProfileListener {
        void onAlertClick();
        void onUsernameClick();
    }

    public ProfileView(Activity hostActivity, View view, ProfileListener profileListener) {
        activity = hostActivity;
        rootView = view;
        listener = profileListener;
        expandableText = (TextView) view.findViewById(R.id.expandableTv);
        usernameLayout = (RelativeLayout) rootView.findViewById(R.id.grp_profile_username_layout);
        usernameText = (TextView) rootView.findViewById(R.id.grp_profile_username);
        permissionText = (TextView) rootView.findViewById(R.id.grp_profile_permission);
        emailText = (TextView) rootView.findViewById(R.id.grp_profile_email);
        alertText = (TextView) rootView.findViewById(R.id.grp_profile_alert_notification);
        custIdText = (TextView) rootView.findViewById(R.id.grp_profile_custid_info);
        tempUnitText = (TextView) rootView.findViewById(R.id.tv_temp_unit_desc);
        tempExpandable = (ExpandableRelativeLayout) rootView.findViewById(R.id.erlTemperature);
        // The text is the content string, one space, then the link string.
        String fahText = this.activity.getString(R.string.fah_content) + " " + this.activity.getString(R.string.fah_contnet_link);
        // Two trailing spaces are added; the last one is covered by the link icon below.
        String paddedText = new StringBuilder().append(fahText).append("  ").toString();
        SpannableString spannable = new SpannableString(paddedText);
        PortalLinkSpan portalLinkSpan = new PortalLinkSpan(this);
        // Worked example: content "Abc" and link "here" give fahText "Abc here", so linkStart is 4
        // and the click span covers 4 to 8, while paddedText has length 10. indexOf takes the
        // first occurrence, so the content must not itself contain the link string.
        int linkStart = fahText.indexOf(this.activity.getString(R.string.fah_contnet_link));
        spannable.setSpan(portalLinkSpan, linkStart, this.activity.getString(R.string.fah_contnet_link).length() + linkStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Bitmap linkIcon = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.link_blue);
        // The icon replaces the last of the two appended spaces in spannable, which holds
        // paddedText, so it sits after the link text.
        spannable.setSpan(new ImageSpan(this.activity, linkIcon, ImageSpan.ALIGN_BASELINE), paddedText.length() - 1, paddedText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tempUnitText.setText(spannable);
        tempUnitText.setTextColor(this.activity.getResources().getColor(R.color.colorDarkGrey));
        // LinkMovementMethod is what lets the ClickableSpan receive taps in a TextView.
        tempUnitText.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight color, so tapping the link shows no highlight.
        tempUnitText.setHighlightColor(Color.TRANSPARENT);
        expandableText.setOnClickListener(this);
        usernameLayout.setOnClickListener(this);
        alertText.setOnClickListener(this);
        // The alert row is made visible whatever its layout default is.
        alertText.setVisibility(View.VISIBLE);
        // Initial fill from current state; either value may be null, which sets the fields to the
        // empty string resource or to no text.
        updatePermission(PulseUserObject.getInstance().state.site);
        updateProfile(PulseUserObject.getInstance().state.user);
        // Registered after the first fill, so later site and user changes arrive through
        // onSiteChanged and onChanged.
        PulseUserObject.getInstance().siteListeners.add(this);
        PulseUserObject.getInstance().userListeners.add(this);
    }

    public void clearSelection() {
        usernameLayout.setSelected(false);
        alertText.setSelected(false);
    }

    @Override
    public void onChanged(User user) {
        updateProfile(user);
    }

    @Override
    public void onSiteChanged(SiteDetails siteDetails) {
        updatePermission(siteDetails);
    }

    public final void updatePermission(SiteDetails siteDetails) {
        if (siteDetails != null) {
            // The owner or user label comes from isOwner; with no site, the label is set to the
            // empty string resource.
            if (siteDetails.isOwner) {
                permissionText.setText(R.string.site_owner);
            } else {
                permissionText.setText(R.string.site_user);
            }
        } else {
            permissionText.setText(R.string.empty);
        }
    }

    public final void updateProfile(User user) {
        if (user != null) {
            usernameText.setText(user.displayName);
            custIdText.setText(user.userId);
            emailText.setText(user.emailAddress);
            // Only "C", in either case, gives Celsius; any other unit, null included, shows
            // Fahrenheit.
            if ("C".equalsIgnoreCase(user.temperatureUnit)) {
                expandableText.setText(R.string.celsius);
            } else {
                expandableText.setText(R.string.fahrenheit);
            }
        } else {
            usernameText.setText(null);
            custIdText.setText(null);
            emailText.setText(null);
            expandableText.setText(null);
        }
        // Every profile update collapses the panel and resets the chevron to down, which keeps the
        // arrow and the panel state in step.
        tempExpandable.setExpanded(false);
        expandableText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, androidx.core.content.ContextCompat.getDrawable(rootView.getContext(), R.drawable.ion_chevron_down), null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.expandableTv:
                // The chevron is chosen from the state before toggling: an expanded panel is about
                // to close, so it gets the down arrow.
                if (tempExpandable.isExpanded()) {
                    expandableText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, androidx.core.content.ContextCompat.getDrawable(rootView.getContext(), R.drawable.ion_chevron_down), null);
                } else {
                    expandableText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, androidx.core.content.ContextCompat.getDrawable(rootView.getContext(), R.drawable.ion_chevron_up), null);
                }
                tempExpandable.toggle();
                return;
            case R.id.grp_profile_alert_notification:
                if (listener != null) {
                    listener.onAlertClick();
                    return;
                }
                return;
            case R.id.grp_profile_username_layout:
                User user = PulseUserObject.getInstance().state.user;
                // Username taps need a signed-in user as well as a listener.
                if (listener != null && user != null) {
                    listener.onUsernameClick();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
