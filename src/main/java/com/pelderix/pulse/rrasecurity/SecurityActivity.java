/*
 * Shows the site's security state on one screen and lets the user send a command for a security
 * item. While resumed, the activity listens to the shared PulseUser singleton, and each security,
 * message or summary update reruns updateUI. updateUI either shows status text, icon and an action
 * button, or hides the button and pulses a colour taken from the last security operation's tags.
 * Button taps go through onFutureStateClick, which either sends a command at once through
 * onAlarmDialogFutureStateRequest or opens SecurityDialogFragment, whose choice comes back through
 * onSecurityDialogFutureStateRequest. Both command paths hide the button, show the command's busy
 * text and start the pulse, or restore the button when no command can be built.
 */
package com.pelderix.pulse.rrasecurity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderix.analytics.events.EventDefaults;
import com.pelderix.icontrol.api2.json.command.ActionCommand;
import com.pelderix.icontrol.api2.json.entity.Messaging;
import com.pelderix.icontrol.api2.json.entity.Security;
import com.pelderix.icontrol.api2.json.entity.SecurityItem;
import com.pelderix.icontrol.api2.json.entity.Summary;
import com.pelderix.net.api.model.operations.Operation;
import com.pelderix.pulse.AlarmPopupBaseActivity;
import com.pelderix.pulse.R;
import com.pelderix.pulse.analytics.tracking.AnalyticsTracker;
import com.pelderix.pulse.command.CommandBuilder;
import com.pelderix.pulse.custom.views.PulseAnimationView;
import com.pelderix.pulse.pulsedata.PulseUser;
import com.pelderix.pulse.theme.ThemeColors;

import f.h.a.e_2;
import f.h.a.j_2;
import f.h.a.k_2;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

public final class SecurityActivity extends AlarmPopupBaseActivity implements PulseUser.SecurityUpdateListener, PulseUser.MessageUpdateListener, SecurityDialogFragment.SecurityDialogListener {
    /**
     * The view fields come from findViewById in onCreate and may be null, so every method that
     * touches them checks for null first.
     */
    public TextView summaryStatus;
    public ImageView summaryIcon;
    public Button futureState;
    public PulseAnimationView pulseAnimation;
    /**
     * Shared singleton whose listener lists and siteData drive every refresh; security data is
     * always read from here rather than from callback arguments.
     */
    public final PulseUser appState = PulseUser.Companion.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        AnalyticsTracker.INSTANCE.trackScreen("w_security");
        summaryStatus = (TextView) findViewById(R.id.summary_status);
        summaryIcon = (ImageView) findViewById(R.id.summary_icon);
        pulseAnimation = (PulseAnimationView) findViewById(R.id.pulse_animation);
        Button button = (Button) findViewById(R.id.future_state);
        futureState = button;
        if (button != null) {
            // The listener forwards to the static onFutureStateClick with this activity as its
            // argument.
            button.setOnClickListener(view -> onFutureStateClick(SecurityActivity.this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are added here and removed in onPause, so updates reach the screen only while
        // it is resumed; updateUI then catches changes that arrived while paused.
        appState.securityUpdateListeners.add(this);
        appState.messageUpdateListeners.add(this);
        updateUI();
    }

    @Override
    public void onPause() {
        appState.securityUpdateListeners.remove(this);
        appState.messageUpdateListeners.remove(this);
        super.onPause();
    }

    @Override
    public void onSummaryUpdate(Summary summary) {
        updateUI();
        super.onSummaryUpdate(summary);
    }

    @Override
    public void onMessageUpdate(Messaging messaging) {
        // A null message update is ignored and leaves the screen and any open dialog as they are.
        if (messaging == null) {
            return;
        }
        updateUI();
        // Passes the same tag that showSecurityDialog uses to add the dialog.
        dismissDialog("DIALOG_TAG_SECURITY");
    }

    @Override
    public void onSecurityUpdate(Security security) {
        updateUI();
        // The parameter is not used; the protest list is read from the shared site data, and the
        // dialog opens only when that list has at least one entry.
        Security kSecurityObj = appState.siteData.security;
        Collection protests = kSecurityObj != null ? kSecurityObj.protestList : null;
        if (protests != null && !protests.isEmpty()) {
            showSecurityDialog();
        }
    }

    public final void updateUI() {
        Security kSecurityObj = appState.siteData.security;
        // When security is disabled or has no items, nothing can be commanded, so the button is
        // hidden and the screen pulses instead; the status text is left unchanged in this branch.
        if (SecurityUtils.Companion.isSecurityDisabled() || kSecurityObj == null ||
                kSecurityObj.itemList == null || kSecurityObj.itemList.isEmpty()) {
            setFutureButtonVisibility(View.INVISIBLE);
            List<Operation> list = appState.siteData.operationsGroup.operationList;
            Operation securityOperation = null;
            // newest security operation is searched from the end of the list
            for (ListIterator<Operation> iterator = list.listIterator(list.size()); iterator.hasPrevious();) {
                Operation match = iterator.previous();

                if (match.type == Operation.Type.SECURITY) {
                    securityOperation = match;
                    break;
                }
            }
            // With no security operation the tag is null, so the icon falls back to SecurityUtils'
            // status icon and the colour to the theme status colour.
            int iconId = getFutureStateIcon(securityOperation != null ? securityOperation.tags : null);
            ImageView _summaryIcon = summaryIcon;
            if (_summaryIcon != null)
                _summaryIcon.setImageResource(iconId);
            int pulseColor = getPulseColor(securityOperation != null ? securityOperation.tags : null);
            // getPulseColor returns a colour resource id, and getColor turns it into the colour
            // value the view takes.
            startPulseAnimation(getColor(pulseColor));
        } else {
            // Items exist, so the pulse stops and the button, text and icon show the current state
            // from SecurityUtils.
            setFutureButtonVisibility(View.VISIBLE);
            setFutureButtonText();
            stopPulseAnimation();
            TextView state = summaryStatus;
            if (state != null) {
                String statusString = SecurityUtils.Companion.getStatusText(this);
                state.setText(statusString);
            }

            int statusIconResId = SecurityUtils.Companion.getStatusIcon();
            ImageView summaryIcon = this.summaryIcon;
            if (summaryIcon != null)
                summaryIcon.setImageResource(statusIconResId);
        }
    }

    @Override
    public void onAlarmDialogFutureStateRequest(List<SecurityItem> securityItems) {
        super.onAlarmDialogFutureStateRequest(null);
        // A null or empty list does nothing after the super call; one item sends its command
        // straight away; more items open the dialog so the user can pick one.
        if (securityItems != null && !securityItems.isEmpty()) {
            if (securityItems.size() == 1) {
                ActionCommand actionCommand = CommandBuilder.fromSecurityItem(securityItems.get(0));
                if (actionCommand != null) {
                    // Logs the command's own action; the dialog path instead logs the action
                    // string it was given.
                    EventDefaults.sendEvent(AnalyticsTracker.INSTANCE, "w_security", "command_sent", actionCommand.action, 0L, 8, null);
                    setFutureButtonVisibility(View.INVISIBLE);

                    String status = actionCommand.busyStatusText;
                    TextView summary = summaryStatus;
                    if (summary != null)
                        summary.setText(status);

                    // Unlike the dialog path, this path leaves the summary icon as it is and
                    // changes only the text and pulse.
                    int pulseColor = getPulseColor(c.u.f_2.a(securityItems).getTags());
                    startPulseAnimation(getColor(pulseColor));
                } else {
                    // No command could be built, so the button returns with its normal text and
                    // the pulse stops, leaving the screen usable.
                    EventDefaults.sendEvent(AnalyticsTracker.INSTANCE, "w_security", "rest_client_no_command", "panelAction", 0L, 8, null);
                    setFutureButtonVisibility(View.VISIBLE);
                    setFutureButtonText();
                    stopPulseAnimation();
                }
            } else {
                showSecurityDialog();
            }
        }
    }

    @Override
    public void onSecurityDialogFutureStateRequest(SecurityItem securityItem, String action) {
        // Same flow as the single-item alarm path, but the icon is also set from the chosen item's
        // tags.
        ActionCommand actionCommand = CommandBuilder.fromSecurityItem(securityItem);
        if (actionCommand != null) {
            EventDefaults.sendEvent(AnalyticsTracker.INSTANCE, "w_security", "command_sent", action, 0L, 8, null);
            setFutureButtonVisibility(View.INVISIBLE);

            String status = actionCommand.busyStatusText;
            TextView summary = summaryStatus;
            if (summary != null)
                summary.setText(status);

            int iconId = getFutureStateIcon(securityItem.getTags());
            ImageView _summaryIcon = summaryIcon;
            if (_summaryIcon != null)
                _summaryIcon.setImageResource(iconId);

            int pulseColor = getPulseColor(securityItem.getTags());
            startPulseAnimation(getColor(pulseColor));
        } else {
            // The failure event carries the requested action, so logs show which choice had no
            // command.
            EventDefaults.sendEvent(AnalyticsTracker.INSTANCE, "w_security", "rest_client_no_command", action, 0L, 8, null);
            setFutureButtonVisibility(View.VISIBLE);
            setFutureButtonText();
            stopPulseAnimation();
        }
    }

    public final void setFutureButtonVisibility(int visible) {
        Button bt = futureState;
        if (bt != null)
            bt.setVisibility(visible);
    }

    public final void setFutureButtonText() {
        String str = null;
        Button future = futureState;
        if (future != null) {
            // The label follows a priority order: clear alarm, then silence alarm, then the
            // security label, then the unknown string when there is no label.
            if (SecurityUtils.Companion.canClearAlarm()) {
                str = getString(R.string.clear_alarm);
            } else if (SecurityUtils.Companion.canSilenceAlarm()) {
                str = getString(R.string.silence_alarm);
            } else {
                Security kSecurityObj = appState.siteData.security;
                if (kSecurityObj != null && kSecurityObj.label != null) {
                    str = kSecurityObj.label;
                } else {
                    str = getString(R.string.unknown);
                }
            }
            future.setText(str);
        }
    }

    /**
     * The tag is checked against armAway or armStay, then disarm, then cancelArm, in that order;
     * null or any other tag gives SecurityUtils' status icon.
     */
    public final int getFutureStateIcon(String tag) {
        int d = R.drawable.orb_armed;
        if (tag != null) {
            if (c.b0.j_2.a(tag, "armAway", false, 2) || c.b0.j_2.a(tag, "armStay", false, 2)) {
                d = R.drawable.orb_armed;
            } else if (c.b0.j_2.a(tag, "disarm", false, 2))
                d = R.drawable.orb_disarmed;
            else if (c.b0.j_2.a(tag, "cancelArm", false, 2))
                d = R.drawable.orb_cancel;
            else
                d = SecurityUtils.Companion.getStatusIcon();
        } else {
            d = SecurityUtils.Companion.getStatusIcon();
        }

        return d;
    }

    /**
     * The colour is set before startPulse is called, so the pulse runs with the colour for the
     * current state.
     */
    public final void startPulseAnimation(int color) {
        PulseAnimationView pulse = pulseAnimation;
        if (pulse != null)
            pulse.setColor(color);
        PulseAnimationView pulseAnim = pulseAnimation;
        if (pulseAnim != null)
            pulseAnim.startPulse();
    }

    public final void stopPulseAnimation() {
        PulseAnimationView pulse = pulseAnimation;
        if (pulse != null)
            pulse.stopPulse();
    }

    /**
     * Uses the same tag checks and order as getFutureStateIcon but returns a colour resource id;
     * callers must pass the result through getColor.
     */
    public final int getPulseColor(String tag) {
        int d = R.color.security_alarm_armed;
        if (tag != null) {

            if (c.b0.j_2.a(tag, "armAway", false, 2) || c.b0.j_2.a(tag, "armStay", false, 2)) {
                d = R.color.security_alarm_armed;
            } else if (c.b0.j_2.a(tag, "disarm", false, 2))
                d = R.color.security_disarmed;
            else if (c.b0.j_2.a(tag, "cancelArm", false, 2))
                d = R.color.security_cancel;
            else
                d = ThemeColors.Companion.getStatusColor();
        } else
            d = ThemeColors.Companion.getStatusColor();

        return d;
    }

    public final void showSecurityDialog() {
        // An existing fragment under the tag is reused, so repeated updates do not stack several
        // security dialogs.
        e_2 securityFragment = h().a("DIALOG_TAG_SECURITY");
        SecurityDialogFragment securityDialogFragment = securityFragment instanceof SecurityDialogFragment ? (SecurityDialogFragment) securityFragment : null;
        if (securityDialogFragment == null) {
            securityDialogFragment = new SecurityDialogFragment();
        }

        Dialog dialog = securityDialogFragment.g0;
        // Only a dialog that is absent or not showing is set up, and its listener is set before it
        // is added so its choice reaches this activity.
        if (dialog == null || !dialog.isShowing()) {
            securityDialogFragment.listener = this;
            j_2 fm = h();
            if (!fm.b() || securityDialogFragment.t()) {
                securityDialogFragment.a(h(), "DIALOG_TAG_SECURITY");
            } else {
                k_2 fragManager = (k_2) h();
                if (fragManager == null) {
                    throw null;
                } else {
                    f.h.a.a transaction = new f.h.a.a(fragManager);
                    transaction.a(0, securityDialogFragment, "DIALOG_TAG_SECURITY", 1);
                    transaction.b();
                }
            }
        }
    }

    public static final void onFutureStateClick(SecurityActivity $this) {
        // When the alarm can be cleared or silenced, the whole item list goes to
        // onAlarmDialogFutureStateRequest: one item sends a command, several open the dialog.
        // Otherwise the dialog opens directly.
        if (SecurityUtils.Companion.canClearAlarm() || SecurityUtils.Companion.canSilenceAlarm()) {
            Security kSecurityObj = $this.appState.siteData.security;
            List<SecurityItem> list = kSecurityObj != null ? kSecurityObj.itemList : null;
            $this.onAlarmDialogFutureStateRequest(list);
        } else {
            $this.showSecurityDialog();
        }
    }

}
