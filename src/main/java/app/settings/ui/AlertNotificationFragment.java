/*
 * Shows the alert-notification settings screen: a title, an optional security-panel caption, a
 * removal-team description and a push toggle. onCreateView builds the removal text, either as
 * plain text or as a span with a clickable link and a trailing icon. For a user with a site, it
 * also wires the toggle to register or unregister push through the shared PulseUserObject state.
 * The toggle's clickable flag doubles as a guard: the change listener ignores changes while it is
 * false, so code that flips the toggle itself clears the flag first. refreshToggleState re-enables
 * the toggle only when no push registering or unregistering operation is pending. The fragment
 * listens for push changes between onResume and onPause, and onChanged reapplies both the checked
 * and clickable state.
 */
package app.settings.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.airship.AirshipHelper;
import app.airship.PushRegistration;
import app.command.parameter.ActionCommand;
import app.command.parameter.CommandParameter;
import app.command.parameter.LabelValueOption;
import app.command.parameter.SelectCommandParameter;
import app.dashboard.model.OperationItem;
import app.dashboard.model.PushNotification;
import app.device.ui.DeviceState;
import b.a.a.d.analytics.AnalyticsManager;
import app.model.api.envelope.PcsServerObject;
import app.parcel.PulseUserObject;
import app.ui.TileUtils;
import app.util.StringUtils;

import com.pelderix.pulse.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.functions.Action1;

public class AlertNotificationFragment extends Fragment implements PulseUserObject.OnPushNotificationChange {

    public static final String TAG = AlertNotificationFragment.class.getSimpleName();

    /**
     * True = use simple (non-interactive) removal team text with no icon.  No clicking allowed.
     * False = use more complex interactive removal text with an icon.
     */
    public final boolean simpleRemovalText;

    /**
     * Shared singleton captured once at construction; push state, pending operations and the
     * listener list are all read through it.
     */
    public final PulseUserObject pulse;

    /**
     * Toggles whether push notifications are on or off.
     */
    public CompoundButton pushToggle;

    public AlertNotificationFragment() {
        // Taken from the device-state singleton's isPhone flag, so the plain, non-clickable
        // removal text is used exactly when that flag is true.
        this.simpleRemovalText = DeviceState.getInstance().isPhone;
        this.pulse = PulseUserObject.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_settings_alert_notification, container, false);

        TextView tvTitle = (TextView) v.findViewById(R.id.alert_notification_fragment_title);
        LinearLayout llSecurityPanel = (LinearLayout) v.findViewById(R.id.security_panel_layout);
        TextView tvRemovingDesc = (TextView) v.findViewById(R.id.alert_notification_fragment_removing_desc);
        // Kept in a field so lifecycle callbacks and the change listener can reach it;
        // onDestroyView clears it, which is why later uses check it for null.
        pushToggle = (CompoundButton) v.findViewById(R.id.sett_push_toggle);

        PcsServerObject serverObject = pulse.state.selectedServerObject;
        // With no selected server object the comparison is against null and yields false, so the
        // link falls back to the default base URL.
        final boolean isCanada = "adtca".equals((serverObject == null) ? null : serverObject.partner);
        final String removing_owner_team = getString(R.string.settings_alert_removal_owner);

        if (simpleRemovalText) {
            tvRemovingDesc.setText(removing_owner_team);
        } else {

            // create the spannable removal text with a clickable link and a trailing link icon
            SpannableString remove_owner = new SpannableString(removing_owner_team);

            // make the 'homepage' part clickable
            remove_owner.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View View) {
                    // pick base url
                    final String url = (isCanada)
                            ? "https://portal-ca.homesecurity.example/"
                            : "https://portal.homesecurity.example/";
                    // The base URL is chosen when the link is tapped, using the partner flag
                    // captured at view creation.
                    TileUtils.openUrl(getContext(), url);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false); // set to false to remove underline
                }
            }, 8, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Decodes the icon bitmap that the ImageSpan below draws in place of one character of
            // the text.
            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.link_blue_space);
            // Places the icon over one character counted back from the end of the string. Like the
            // clickable span's 8 to 25 range, these offsets are tied to the resource text, so
            // rewording the string means updating them. Positions outside the text make setSpan
            // throw IndexOutOfBoundsException.
            remove_owner.setSpan(new ImageSpan(getActivity(), b, ImageSpan.ALIGN_BASELINE),
                    removing_owner_team.length() - 52, removing_owner_team.length() - 51, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            tvRemovingDesc.setText(remove_owner);
            // LinkMovementMethod routes taps to the ClickableSpan; without it the link is drawn
            // but never fires.
            tvRemovingDesc.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight hides the colored background the link would otherwise show
            // while pressed.
            tvRemovingDesc.setHighlightColor(Color.TRANSPARENT);
        }

        // Only a user with a site gets the owner title and a toggle with a listener; otherwise
        // both captions are hidden and the toggle is left unwired.
        if (pulse.hasSite()) {
            tvTitle.setText(getString(R.string.settings_alert_text_owner));

            // update display of initial push toggle state
            applyPushState(pulse.state.pushNotification);

            // allow the user to change the push toggle state
            if (pushToggle != null)
                pushToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {

                    // ignore changes while the toggle is not clickable
                    if (!pushToggle.isClickable())
                        return;

                    // Registration is a single call on the push manager. Unregistration first
                    // needs the server's device value that matches this install's channel id.
                    PushRegistration pushManager = pulse.state.pushManager;
                    if (isChecked) {
                        // register with the server
                        AnalyticsManager.getInstance().logEvent("push_notification",
                                "push_registering", "register_pulse_settings", 1L);

                        // call registration
                        pushManager.registerPushNotification();
                    } else {
                        // unregister from the server
                        AnalyticsManager.getInstance().logEvent("push_notification",
                                "push_unregistering", "unregister_pulse_settings", 1L);

                        // find the device value whose option matches this device's channel id
                        String deviceValue = null;
                        // The device value comes from the "device" options of the
                        // unRegisterPushNotification command; each option's label is compared with
                        // the current channel id.
                        PulseUserObject pulseUser = PulseUserObject.getInstance();
                        PushNotification pushNotification = pulseUser.state.pushNotification;
                        if (pushNotification != null) {
                            String channelId = AirshipHelper.getChannelId();
                            if (!StringUtils.isNullOrEmpty(channelId)) {
                                if (pushNotification.id != null) {
                                    // A null command, parameter or option list leaves deviceValue
                                    // null, which sends nothing and flips the toggle back on
                                    // below.
                                    ActionCommand command = pushManager.findRegisteredPush(pushNotification, "unRegisterPushNotification");
                                    if (command != null) {
                                        CommandParameter parameter = pushManager.findDeviceById(command.commandParameterList, "device");
                                        if (parameter != null) {
                                            // Assumes the "device" parameter is a
                                            // SelectCommandParameter. Any other type throws
                                            // ClassCastException.
                                            List<LabelValueOption> options = ((SelectCommandParameter) parameter).options;
                                            if (options != null) {
                                                Iterator<LabelValueOption> iterator = options.iterator();
                                                while (iterator.hasNext()) {
                                                    LabelValueOption option = iterator.next();
                                                    String label = option.label;
                                                    // The channel id is re-read for each option. The
                                                    // first option whose label equals it supplies the
                                                    // value, so duplicate labels resolve to the earliest
                                                    // one.
                                                    String currentChannelId = AirshipHelper.getChannelId();
                                                    if (!TextUtils.isEmpty(currentChannelId) && TextUtils.equals(currentChannelId, label)) {
                                                        deviceValue = option.value;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // call unregistration
                                if (!TextUtils.isEmpty(deviceValue)) {
                                    // The command carries a single parameter, for example
                                    // {device=<matched option value>}.
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("device", deviceValue);
                                    // The shared user object's add and failure listeners are
                                    // handed to the command so its outcome is reported through
                                    // them.
                                    Action1<OperationItem> addListener = pulseUser.addOperationItemListener;
                                    Action1<OperationItem> failedListener = pulseUser.failedOperationItemListener;
                                    String msg = "unregister(unRegisterPushNotification) params:" + params;
                                    // A null result from executeCmd means no operation was
                                    // started; notifyFailure then reports the failure with the
                                    // same category, operation name and channel id.
                                    if (pushNotification.executeCmd("rra", "unRegisterPushNotification", pushNotification.actionCommandList, params,
                                            OperationItem.Category.PUSH_UNREGISTER, "PUSH_NOTIFICATION_UNREGISTERING", channelId, null,
                                            "pushNotification_unregister", null, addListener, failedListener) == null) {
                                        pushNotification.notifyFailure("unRegisterPushNotification", null,
                                                OperationItem.Category.PUSH_UNREGISTER, "PUSH_NOTIFICATION_UNREGISTERING",
                                                channelId, null, false, true, null, failedListener);
                                    }
                                }
                            }
                        }
                        // Reached whenever any lookup step failed: no notification, an empty
                        // channel id, no command, no parameter or no matching option.
                        if (TextUtils.isEmpty(deviceValue)) {
                            // nothing was sent, so keep the toggle on and usable
                            pushToggle.setClickable(false);
                            // Clickable is cleared around setChecked so the listener's guard
                            // ignores this programmatic change instead of starting a registration.
                            pushToggle.setChecked(true);
                            pushToggle.setClickable(true);
                            // Returning here skips the final non-clickable step, so the toggle
                            // stays usable.
                            return;
                        }
                    }

                    // change toggle to non-clickable state
                    pushToggle.setClickable(false);
                });
        } else {
            // A user without a site gets the HTML-formatted user title and neither caption.
            tvTitle.setText(TileUtils.parseHtml(getString(R.string.settings_alert_text_user)));

            // hide caption for alert text
            llSecurityPanel.setVisibility(View.GONE);

            // hide caption for removal team
            tvRemovingDesc.setVisibility(View.GONE);
        }

        // Runs for both kinds of user, so the toggle's clickability reflects any operation already
        // pending when the view is created.
        refreshToggleState();

        return v;
    }

    @Override
    public void onDestroyView() {
        // Drops the view reference; later callbacks check for null and so skip the destroyed view.
        pushToggle = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Stops push-change callbacks while paused; onResume re-adds the fragment, so add and
        // remove stay paired.
        pulse.pushNotificationListeners.remove(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        pulse.pushNotificationListeners.add(this);
        // Picks up operations that started or finished while paused, since no callbacks arrived
        // during that time.
        refreshToggleState();
    }

    @Override
    public void onChanged(PushNotification notification) {
        // Each push change reapplies the checked state first and then decides clickability from
        // the pending operations.
        applyPushState(notification);
        refreshToggleState();
    }

    /**
     * Makes the toggle clickable only when neither a PUSH_NOTIFICATION_REGISTERING nor a
     * PUSH_NOTIFICATION_UNREGISTERING pending operation has a non-null id. For example, after the
     * user switches the toggle on, the listener leaves it non-clickable until a call here finds no
     * pending registration.
     */
    public final void refreshToggleState() {
        // keep the toggle disabled while a push (un)registration is in progress
        if (pulse.findPendingOperation("PUSH_NOTIFICATION_REGISTERING").id != null) {
            if (pushToggle != null)
                pushToggle.setClickable(false);
            return;
        }
        if (pulse.findPendingOperation("PUSH_NOTIFICATION_UNREGISTERING").id != null) {
            if (pushToggle != null)
                pushToggle.setClickable(false);
            return;
        }

        // enable the toggle
        if (pushToggle != null)
            pushToggle.setClickable(true);
    }

    /**
     * Checks the toggle exactly when the manager reports this notification as registered. When the
     * channel id is non-empty, it also stores "registered" or "unregistered" encrypted under that
     * id; with an empty id nothing is stored. setChecked fires the change listener when the state
     * changes, and the listener acts on it if the toggle is clickable at that moment.
     */
    public final void applyPushState(PushNotification pushNotification) {
        boolean showPushToggle = false;
        PushRegistration pushManager = pulse.state.pushManager;
        if (pushManager.isPushRegistered(pushNotification)) {
            showPushToggle = true;
            String channelId = AirshipHelper.getChannelId();
            if (!TextUtils.isEmpty(channelId))
                pushManager.storeEncrypted(channelId, "registered");
        } else {
            String channelId = AirshipHelper.getChannelId();
            if (!TextUtils.isEmpty(channelId))
                pushManager.storeEncrypted(channelId, "unregistered");
        }
        if (pushToggle != null) {
            pushToggle.setChecked(showPushToggle);
        }
    }

}
