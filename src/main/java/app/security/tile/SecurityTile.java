/*
 * Keeps the security status shown in three optional places in step with the shared state held by
 * PulseUserObject: an orb (primary icon plus two texts), a pill (container, status icon and value
 * text) and a badge text. Change callbacks and bind calls go through syncFromState, refreshAll and
 * updateViews. updateViews maps the arm type and system icon to a numeric state, fills the display
 * fields for the requested target and pushes them to whichever views are bound. Taps on the orb or
 * pill open the arm dialog, which reports back to this object, while alarm popups are shown and
 * dismissed by fragment tag. Nothing is drawn and no dialog is shown until a context is registered
 * or taken from a bound pill view, and that context is cast to FragmentActivity. Display fields
 * and the popup flags round-trip through a Parcel.
 */
package app.security.tile;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.device.ui.BaseDialogFragment;
import app.device.ui.CollectionsKt;
import b.a.a.d.analytics.AnalyticsManager;
import app.ui.AlarmPopupDialog;
import app.ui.ArmPopupDialog;
import app.ui.PulseBaseActivity;
import app.parcel.PulseUserObject;
import app.net.AppHolder;
import app.net.ApiClient;
import java.util.HashMap;
import rx.functions.Action1;
import app.command.parameter.ActionCommand;
import app.dashboard.model.ActionCommandAcknowledgement;
import app.dashboard.model.DeviceItem;
import app.dashboard.model.DeviceItemGroup;
import app.dashboard.model.Messaging;
import app.dashboard.model.MessagingItem;
import app.dashboard.model.OperationItem;
import app.dashboard.model.Security;
import app.dashboard.model.SecurityItem;
import app.dashboard.model.SensorGroup;
import app.dashboard.model.Summary;
import app.util.StringUtils;

import com.pelderix.pulse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

// Security state controller for the orb, pill and badge views
public class SecurityTile implements ArmPopupDialog.ArmPopupListener, PulseUserObject.OnSiteSensorChange,
        PulseUserObject.OnSensorChange, PulseUserObject.OnSecurityChange, AlarmPopupDialog.AlarmActionListener,
        PulseUserObject.OnCameraChange, Parcelable {

    public static final String TAG = SecurityTile.class.getSimpleName();

    /**
     * Copied from summary.systemIcon. The exact value "disarmed,disarmedWithAlarm" selects state 4
     * in updateViews, and it also becomes the orb's content description.
     */
    public String description;
    public String subtitle;
    /**
     * Copied from summary.armType. updateViews compares it against "disarmed", "armed", "offline"
     * and "alarm"; any other value, null included, is drawn as unknown.
     */
    public String armState;
    public String title;
    public String pillText;
    /**
     * A string resource id, not text. applyOrbViews passes it to setText on titleText.
     */
    public int orbLabel;
    public String detailText;
    public int orbDrawable;
    /**
     * This flag and the next one make each alarm popup appear only once. Only the clean disarmed
     * branch of updateViews clears them, so a repeated alarm update does not reopen a popup the
     * user has closed.
     */
    public boolean alarmOffShown;
    public boolean disarmUnclearShown;
    public int pillIcon;
    /**
     * A color resource id, resolved in applyBackgroundView. badgeColor below is also a resource
     * id, used as the badge background resource.
     */
    public int backgroundColor;
    public String badgeText;
    public int badgeVisibility;
    public int badgeColor;
    public int labelVisibility;

    /**
     * When false, the disarmed, armed and offline branches leave the arm dialog open; the alarm
     * branches still dismiss it on entry.
     */
    public boolean showPopups = true;
    public RuleItemViews views = new RuleItemViews();
    /**
     * Pixel size for the pill status icon, set by setPillScale from the container height and
     * applied in applyPillViews.
     */
    public int pillHeight;
    public int pillWidth;
    public Context context;
    /**
     * Holds the last animation loaded by startBlink. stopBlink cancels it and clears the orb only
     * when it is non-null.
     */
    public Animation blinkAnimation;
    /**
     * True from startBlink until stopBlink. Both tap listeners' main handler ignores taps while it
     * is set, so a second arm or disarm cannot start while one is pending.
     */
    public boolean animating;
    // 0 unknown, 1 offline, 2 disarmed, 3 armed, 4 disarmed with alarm, 5 alarm, 6 connecting
    public int state;

    /**
     * Orb and pill tap handler. It does nothing without security info, without a context or while
     * blinking. With no security items it shows an alert through PulseBaseActivity, where the
     * context is cast, and logs a failure event carrying the same code string as the alert text.
     * Otherwise it opens the arm dialog.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Security securityInfo = PulseUserObject.getInstance().state.security;
            if (securityInfo == null) {
                return;
            }
            if (context == null) {
                return;
            }
            if (animating) {
                return;
            }
            if (CollectionsKt.isNullOrEmpty(securityInfo.itemList)) {
                String content = context.getString(R.string.arm_no_command, "-6001");
                ((PulseBaseActivity) context).showAlert("armNoCommandsAvailable", context.getString(R.string.arm_disarm_operation),
                        content, R.drawable.grey_security_shield);
                AnalyticsManager.getInstance().logEvent("security",
                        "arm_disarm_operation_fail", "-6001", 1L);
            } else {
                showSecurityDialog();
            }
        }
    };

    /**
     * Badge tap handler. It reopens the alarm popup that matches the current state, alarmOffTag
     * for state 5 and disarmUnclear for state 4, and marks it shown so updateViews does not add a
     * second one. Other states ignore the tap.
     */
    public View.OnClickListener popupClickListener = view -> {
        if (context != null) {
            if (state == 5) {
                showPopup((FragmentActivity) context, "alarmOffTag");
                alarmOffShown = true;
            } else if (state == 4) {
                showPopup((FragmentActivity) context, "disarmUnclear");
                disarmUnclearShown = true;
            }
        }
    };

    /**
     * Parcelable factory. It rebuilds a tile through the Parcel constructor, which reads fields in
     * the order writeToParcel wrote them.
     */
    public static final Creator<SecurityTile> CREATOR = new Creator<SecurityTile>() {
        @Override
        public SecurityTile createFromParcel(Parcel in) {
            return new SecurityTile(in);
        }

        @Override
        public SecurityTile[] newArray(int size) {
            return new SecurityTile[size];
        }
    };

    /**
     * Reuses the fragment already registered under "securityTag" so no duplicate is added. The
     * listener is reassigned every time so a fragment recreated by the FragmentManager still
     * reports to this tile. Once the manager's state is saved, DialogFragment.show would throw, so
     * the dialog is added through a transaction committed with state loss instead.
     */
    public void showSecurityDialog() {
        if (context == null) {
            return;
        }

        FragmentActivity fragmentActivity = (FragmentActivity) context;
        ArmPopupDialog securityPopup = (ArmPopupDialog) fragmentActivity.getSupportFragmentManager()
                .findFragmentByTag("securityTag");
        if (securityPopup == null) {
            securityPopup = new ArmPopupDialog();
        }

        if (securityPopup.getDialog() != null && securityPopup.getDialog().isShowing()) {
            // already on screen - don't add again
            return;
        }
        securityPopup.listener = this;
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        if (fragmentManager.isStateSaved()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(securityPopup, "securityTag");
            transaction.commitAllowingStateLoss();
        } else {
            securityPopup.show(fragmentManager, "securityTag");
        }
    }

    /**
     * Starts in state 0 (unknown) with no context and no bound views; registerContext or a bind
     * call is needed before anything draws.
     */
    public SecurityTile() {
        state = 0;
    }

    public void registerContext(Context context) {
        this.context = context;
        // Target 3 matches no case in updateViews, so this updates the state, the popups and the
        // badge but leaves pill and orb untouched. The exceptions are state 4 and the unknown
        // state, which draw everything regardless of target.
        resetAndRefresh(3);
    }

    /**
     * Messaging carries the connecting and not-connected warnings, so the orb (target 1) and then
     * the pill (target 0) are redrawn.
     */
    @Override
    public void onChanged(Messaging messaging) {
        updateViews(1);
        updateViews(0);
    }

    @Override
    public void onChanged(SensorGroup sensorGroup) {
        // Target 2 redraws only the badge. Its text depends on the sensor group only in states 4
        // and 5, where buildAlarmSummary reads it, but the state branch and its popup handling
        // still run.
        updateViews(2);
    }

    /**
     * True only when a fragment with this tag exists, it has a Dialog and that Dialog is on
     * screen. The fragment is cast to BaseDialogFragment.
     */
    public final boolean isDialogShowing(String dialogTag) {
        if (context == null) {
            return false;
        }

        FragmentActivity fragmentActivity = (FragmentActivity) context;

        BaseDialogFragment dialog = (BaseDialogFragment) fragmentActivity.getSupportFragmentManager()
                .findFragmentByTag(dialogTag);

        return (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing());
    }

    /**
     * Dismisses the fragment's Dialog directly. It does nothing when the tag is not found or the
     * dialog is not showing.
     */
    public final void dismissDialog(String dialogTag) {
        if (context == null) {
            return;
        }

        FragmentActivity fragmentActivity = (FragmentActivity) context;

        BaseDialogFragment dialog = (BaseDialogFragment) fragmentActivity.getSupportFragmentManager()
                .findFragmentByTag(dialogTag);

        if (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()) {
            return;
        }
        dialog.getDialog().dismiss();
    }

    // target: 0 pill, 1 orb, 2 badge
    public final void showOffline(int target) {
        if (context == null) {
            return;
        }
        switch (target) {
            case 2:
                break;
            case 0:
                pillText = context.getString(R.string.tile_status_offline);
                pillIcon = R.drawable.icon_mini_pill_offline;
                setPillScale((float) 24.0 / 32);
                backgroundColor = R.color.colorMediumGrey;
                disablePill();
                applyPillViews();
                break;
            case 1:
                orbDrawable = R.drawable.orb_offline;
                title = context.getString(R.string.tile_status_offline);
                orbLabel = R.string.empty;
                labelVisibility = View.VISIBLE;
                disableOrb();
                applyOrbViews();
                break;
        }
        badgeVisibility = View.GONE;
        applyBadgeView();

    }

    /**
     * "ACTIVATE_BUTTON" sends nothing; it only stops blinking and re-enables both views. Any other
     * name disables and blinks the views, marks the arm call in progress, then sends the first
     * command named "panelAction" from the item's list. Success and failure are routed to the
     * item's dispatch methods with the SECURITY category and the command's busy text. Finally the
     * label shows the pending operation text.
     */
    public void sendCommand(final SecurityItem securityItem, final String commandName) {
        if ("ACTIVATE_BUTTON".equals(commandName)) {
            stopBlink();
            enableOrb();
            enablePill();
        } else {
            disableOrb();
            disablePill();
            startBlink();
            // Both completion listeners are read from the shared user object before the request,
            // and the callbacks below hold on to them.
            final Action1<OperationItem> listener = PulseUserObject.getInstance().addOperationItemListener;
            final Action1<OperationItem> failedListener = PulseUserObject.getInstance().failedOperationItemListener;

            if (securityItem != null) {
                PulseUserObject.getInstance().state.isArmStateApiInProgress = true;
                final OperationItem.Category category = OperationItem.Category.SECURITY;
                ActionCommand command = null;
                ActionCommand sentCommand = null;
                if (securityItem.commandList != null && !securityItem.commandList.isEmpty()) {
                    for (ActionCommand item : securityItem.commandList) {
                        if (Objects.equals("panelAction", item.name)) {
                            command = item;
                            break;
                        }
                    }
                }

                if (command != null) {
                    final String pendingTxt = command.busyStatusText;

                    final Action1<ActionCommandAcknowledgement> successCb = ack -> securityItem.dispatchSuccess(category, pendingTxt, "panelAction", listener, ack);
                    final Action1<String> failureCb = message -> securityItem.dispatchFailure(category, pendingTxt, "panelAction", failedListener, message);

                    {
                        // With no client configured nothing is sent, sentCommand stays null and no
                        // event is logged. The views stay disabled and blinking until a later
                        // refreshAll finds the item not busy.
                        ApiClient client = AppHolder.instance.serviceConfig;
                        if (client != null) {
                            // The panel command is POSTed to the command's action path; a
                            // failure reaches the callback as the formatted error details.
                            client.sendCommand(command, new HashMap<String, String>(),
                                    successCb,
                                    (error, details) -> failureCb.call(details));
                            sentCommand = command;
                        }
                    }
                }

                // The command_sent event is logged only when a request actually went out, with the
                // caller's command name as its label.
                if (sentCommand != null) {
                    String msg = "doSecurityCmd() ERROR Command not NULL " + sentCommand;
                    // Analytics
                    AnalyticsManager.getInstance().logEvent("security",
                            "command_sent", commandName, 1L);
                }

            }
            refreshArmLabel();
        }


    }

    /**
     * Returns early when the same four views are already bound, which avoids reattaching the
     * listener and redrawing. Note the mapping: emptyText becomes subtitleText and label becomes
     * titleText. Only the primary icon receives taps, and the redraw targets the orb.
     */
    public void bindOrb(ImageView secondaryView, ImageView primaryView, TextView emptyText, TextView label) {
        if (primaryView == views.primaryIcon &&
                secondaryView == views.secondaryIcon &&
                emptyText == views.subtitleText &&
                label == views.titleText) {
            return;
        }
        views.primaryIcon = primaryView;
        views.secondaryIcon = secondaryView;
        views.subtitleText = emptyText;
        views.titleText = label;
        primaryView.setOnClickListener(clickListener);
        resetAndRefresh(1);
    }

    /**
     * Besides binding, this takes the context from the status icon. An activity context is used as
     * is; any other ContextWrapper is unwrapped one level with getBaseContext. The container
     * receives the tap listener, and the redraw targets the pill.
     */
    public void bindPill(ImageView statusIcon, TextView valueView, View containerView) {
        if (views.container == containerView &&
                views.statusIcon == statusIcon &&
                views.valueText == valueView) {
            return;
        }
        views.statusIcon = statusIcon;
        views.valueText= valueView;
        views.container = containerView;

        if (statusIcon != null) {
            Context viewContext = statusIcon.getContext();
            if (viewContext instanceof FragmentActivity) {
                context = viewContext;
            } else if (viewContext instanceof ContextWrapper) {
                context = ((ContextWrapper)viewContext).getBaseContext();
            }
        }

        if (views.container != null) {
            views.container.setOnClickListener(clickListener);
        }

        resetAndRefresh(0);
    }

    /**
     * The context to release is derived exactly as bindPill derived it, so the stored context is
     * cleared only if it is the one this pill supplied. Each view is cleared only if it is the one
     * currently bound, so unbinding a recycled view does not detach its replacement.
     */
    public void unbindViews(ImageView iconImageView, TextView valueTextView, LinearLayout containerLayout) {
        if (views.statusIcon != null && views.statusIcon == iconImageView) {
            Context viewContext = views.statusIcon.getContext();
            if (viewContext instanceof ContextWrapper && !(viewContext instanceof FragmentActivity)) {
                unbindContext(((ContextWrapper) viewContext).getBaseContext());
            } else {
                unbindContext(viewContext);
            }
            views.statusIcon = null;

        }
        if (views.valueText != null && views.valueText == valueTextView) {
            views.valueText = null;
        }
        if (views.container != null && views.container == containerLayout) {
            views.container = null;
        }
    }

    /**
     * A null badge is accepted: it clears the binding and still triggers a badge redraw, which
     * applyBadgeView then skips.
     */
    public void bindBadge(TextView badge) {
        if (views == null) {
            return;
        }
        if (views.footerText == badge) {
            return;
        }
        views.footerText = badge;
        if (views.footerText != null) {
            views.footerText.setOnClickListener(popupClickListener);
        }
        resetAndRefresh(2);
    }

    public void unbindBadge(TextView badge) {
        if (views.footerText != null && views.footerText == badge) {
            views.footerText = null;
        }
    }

    /**
     * Compares by identity, so a different context leaves the stored one in place.
     */
    public void unbindContext(Context context) {
        if (this.context == context) {
            this.context = null;
        }
    }

    /**
     * The summary fields are copied first so that refreshAll and updateViews work from current
     * values rather than those of the last onChanged.
     */
    public final void resetAndRefresh(int target) {
        syncFromState();
        refreshAll();
        updateViews(target);
    }

    /**
     * Copies all four summary fields unconditionally, unlike onChanged(Summary). A null summary
     * leaves the previous values.
     */
    public void syncFromState() {
        Summary summary = PulseUserObject.getInstance().state.summary;
        if (summary == null) {
            return;
        }
        armState = summary.armType;
        description = summary.systemIcon;
        detailText = summary.statusText;
        subtitle = summary.sensorStatusText;
    }

    /**
     * True when any "warning" messaging item's status text contains "Connecting". The match is
     * case-sensitive, so "Not Connected" does not count here.
     */
    public final boolean isConnecting() {
        Messaging messaging = PulseUserObject.getInstance().state.messaging;
        boolean connecting = false;
        if (messaging != null && !CollectionsKt.isNullOrEmpty(messaging.itemList)) {
            for (MessagingItem item : messaging.itemList) {
                if ("warning".equals(item.type)
                        && item.statusText.contains("Connecting")) {
                    connecting = true;
                    break;
                }
            }
        }
        return connecting;
    }

    /**
     * Same scan as isConnecting, matching "Not Connected". updateViews checks connecting before
     * not-connected when it picks pill or orb text.
     */
    public final boolean isNotConnected() {
        Messaging messaging = PulseUserObject.getInstance().state.messaging;
        boolean notConnected = false;
        if (messaging != null && !CollectionsKt.isNullOrEmpty(messaging.itemList)) {
            for (MessagingItem item : messaging.itemList) {
                if ("warning".equals(item.type)
                        && item.statusText.contains("Not Connected")) {
                    notConnected = true;
                    break;
                }
            }
        }
        return notConnected;
    }

    /**
     * Redraws only when arm type, system icon or status text changed. A change in sensor status
     * text alone updates subtitle silently; the badge picks it up at the next redraw. Example:
     * armType "armed" arriving again with a new status text copies the text and redraws orb then
     * pill.
     */
    @Override
    public void onChanged(Summary summary) {
        if (summary == null) {
            return;
        }

        boolean needsRefresh = false;

        if (!Objects.equals(armState, summary.armType)) {
            armState = summary.armType;
            needsRefresh = true;
        }
        if (!Objects.equals(description, summary.systemIcon)) {
            description = summary.systemIcon;
            needsRefresh = true;
        }
        if (!Objects.equals(detailText, summary.statusText)) {
            detailText = summary.statusText;
            needsRefresh = true;
        }

        if (!Objects.equals(subtitle, summary.sensorStatusText)) {
            subtitle = summary.sensorStatusText;
        }
        if(needsRefresh) {
            refreshAll();
            updateViews(1);
            updateViews(0);
        }
    }

    /**
     * Orb enablement is kept on the primary icon, the only orb view with a tap listener; pill
     * enablement is kept on the container.
     */
    public final void disableOrb() {
        if (views.primaryIcon == null) {
            return;
        }
        views.primaryIcon.setEnabled(false);
    }

    public final void disablePill() {
        if (views.container != null) {
            views.container.setEnabled(false);
        }
    }

    public final void enableOrb() {
        if (views.primaryIcon == null) {
            return;
        }
        views.primaryIcon.setEnabled(true);
    }

    public final void enablePill() {
        if (views.container != null) {
            views.container.setEnabled(true);
        }
    }

    /**
     * When the shared object has a pending operation with an id for "ARM_DISARM_ID", its pending
     * text replaces the status text in both the pill value and the orb subtitle.
     */
    public final void refreshArmLabel() {
        OperationItem item = PulseUserObject.getInstance().findPendingOperation("ARM_DISARM_ID");
        if (item.id != null) {
            String pendingTxt = item.pendingTxt;
            if (views.valueText != null) {
                views.valueText.setText(pendingTxt);
            }
            if (views.subtitleText != null) {
                views.subtitleText.setText(pendingTxt);
            }
        }
    }

    /**
     * Busy means both isBusy and isDisabled are set, and busy is only checked when a context is
     * present. When busy, it blinks and shows the pending text, and it disables the views only in
     * states 0, 6 and 1, where they are already off. Otherwise it stops blinking, shows the
     * summary status text unless connecting, and re-enables the views except in states 0, 6 and 1.
     */
    public final void refreshAll() {
        // the security item is still busy with a pending operation
        boolean inBusy = false;
        if (context != null) {
            Security security = PulseUserObject.getInstance().state.security;
            if (security != null) {
                inBusy = security.isBusy && security.isDisabled;
            }
        }
        if (inBusy) {
            refreshArmLabel();
            startBlink();
            if (state == 0 || state == 6 || state == 1) {
                disablePill();
                disableOrb();
            }
        } else {
            stopBlink();

            if (state != 6) {
                Summary summary = PulseUserObject.getInstance().state.summary;
                if (summary != null) {
                    String text = summary.statusText;
                    if (views.valueText != null ) {
                        views.valueText.setText(text);
                    }
                    if (views.subtitleText != null) {
                        views.subtitleText.setText(text);
                    }
                }
            }
            if (state != 0 && state != 6 && state != 1) {
                enablePill();
                enableOrb();
            }
        }
    }


    /**
     * The pill blinks only while its container is visible; the orb always blinks when bound. Each
     * view gets its own loaded Animation, and animating is set even when no view is bound, which
     * blocks taps.
     */
    public final void startBlink() {
        if (views.container != null && context != null) {
            if (views.container.getVisibility() == View.VISIBLE) {
                blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.blink);
                views.container.startAnimation(blinkAnimation);
            }
        }
        if (context != null && views.primaryIcon != null) {
            blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.blink);
            views.primaryIcon.startAnimation(blinkAnimation);
        }
        animating = true;
    }

    /**
     * The container animation is always cleared. The orb is cleared only when an animation was
     * loaded earlier.
     */
    public final void stopBlink() {
        if (views.container != null) {
            views.container.clearAnimation();
        }
        if (blinkAnimation != null) {
            blinkAnimation.cancel();
            if (views.primaryIcon != null) {
                views.primaryIcon.clearAnimation();
            }
        }
        animating = false;
    }

    // target: 0 pill, 1 orb, 2 badge
    public final void updateViews(int target) {


        if (isConnecting()) {
            dismissAlarmPopups();
            state = 6;
            if (context != null) {
                switch (target) {
                    case 2:
                        break;
                    case 0:
                        pillText = context.getString(R.string.tile_status_connecting);
                        pillIcon = R.drawable.icon_mini_pill_offline;
                        setPillScale((float) 24.0 / 32);
                        backgroundColor = R.color.colorMediumGrey;
                        applyPillViews();
                        disablePill();
                        break;
                    case 1:
                        orbDrawable = R.drawable.orb_offline;
                        title = context.getString(R.string.tile_status_connecting);
                        orbLabel = R.string.empty;
                        labelVisibility = View.VISIBLE;
                        applyOrbViews();
                        disableOrb();
                        break;
                }
                badgeVisibility = View.GONE;
                applyBadgeView();
            }
        } else if ("disarmed".equals(armState) && !"disarmed,disarmedWithAlarm".equals(description)) {
            if (showPopups) {
                dismissSecurityDialog();
            }
            dismissAlarmPopups();
            state = 2;
            if (context != null) {
                switch (target) {
                    case 2:
                        break;
                    case 0:
                        if (isConnecting()) {
                            pillText = context.getString(R.string.security_system_connecting);
                        } else if (isNotConnected()) {
                            pillText = context.getString(R.string.security_system_not_connected);
                        } else {
                            pillText = detailText;
                        }
                        pillIcon = R.drawable.icon_mini_pill_disarmed;
                        // 23/32 of the container height: a 64 px container gives a 46 px wide
                        // icon.
                        setPillScale((float) 23.0 / 32);
                        backgroundColor = R.color.disarmed_color;
                        applyPillViews();
                        enablePill();
                        break;
                    case 1:
                        orbDrawable = R.drawable.orb_disarmed;
                        if (isConnecting()) {
                            title = context.getString(R.string.security_system_connecting);
                        } else if (isNotConnected()) {
                            title = context.getString(R.string.security_system_not_connected);
                        } else {
                            title = detailText;
                        }
                        orbLabel = R.string.press_to_arm;
                        labelVisibility = View.VISIBLE;
                        applyOrbViews();
                        enableOrb();
                        break;
                }
                badgeVisibility = View.GONE;
                applyBadgeView();
            }
            alarmOffShown = false;
            disarmUnclearShown = false;
        } else if ("armed".equals(armState)) {
            if (showPopups) {
                dismissSecurityDialog();
            }
            dismissAlarmPopups();
            state = 3;
            if (context != null) {
                switch (target) {
                    case 2:
                        break;
                    case 0:
                        if (isConnecting()) {
                            pillText = context.getString(R.string.security_system_connecting);
                        } else if (isNotConnected()) {
                            pillText = context.getString(R.string.security_system_not_connected);
                        } else {
                            pillText = detailText;
                        }
                        pillIcon = R.drawable.icon_mini_pill_armed;
                        setPillScale((float) 23.0 / 32);
                        backgroundColor = R.color.armed_color;
                        applyPillViews();
                        enablePill();
                        break;
                    case 1:
                        orbDrawable = R.drawable.orb_armed;
                        if (isConnecting()) {
                            title = context.getString(R.string.security_system_connecting);
                        } else if (isNotConnected()) {
                            title = context.getString(R.string.security_system_not_connected);
                        } else {
                            title = detailText;
                        }
                        orbLabel = R.string.press_to_disarm;
                        labelVisibility = View.VISIBLE;
                        applyOrbViews();
                        enableOrb();
                        break;
                }
                badgeVisibility = View.GONE;
                applyBadgeView();
            }
        } else if ("disarmed".equals(armState) && "disarmed,disarmedWithAlarm".equals(description)) {
            // Dialogs are dismissed only on entry to state 4, so the unclear-alarm popup opened
            // below survives later updates in the same state.
            if (state != 4) {
                dismissSecurityDialog();
                dismissAlarmPopups();
            }
            state = 4;
            // This branch ignores target and fills pill, orb and badge together.
            if (context != null) {
                pillText = detailText;
                orbDrawable = R.drawable.orb_unclear_alarm;
                title = detailText;
                orbLabel = R.string.press_to_clear_alarm;
                labelVisibility = View.VISIBLE;
                applyOrbViews();
                enableOrb();
                pillIcon = R.drawable.icon_mini_pill_alarm;
                // 39/32 of the container height makes the alarm icon wider than tall: a 64 px
                // container gives 78.
                setPillScale((float) 39.0 / 32);
                backgroundColor = R.color.clear_alarm_popup_background_color;
                applyPillViews();
                enablePill();
                badgeColor = R.color.clear_alarm_popup_background_color;
                // The subtitle plus the tripped-sensor list. For example, subtitle "S" with one
                // tripped item gives "S (Door Open)"; with none tripped the result is "S "
                // followed by an empty string.
                badgeText = subtitle + " " + buildAlarmSummary();
                badgeVisibility = View.VISIBLE;
                applyBadgeView();
            }
            if (!disarmUnclearShown && context != null) {
                showPopup((FragmentActivity) context, "disarmUnclear");
                disarmUnclearShown = true;
            }
        } else if ("offline".equals(armState)) {
            if (showPopups) {
                dismissSecurityDialog();
            }
            dismissAlarmPopups();
            state = 1;
            // showOffline decides what is drawn, hides the badge and needs a context.
            showOffline(target);
        } else if ("alarm".equals(armState)) {
            if (state != 5) {
                // only if we haven't already changed state (e.g. user activity)
                dismissSecurityDialog();
                dismissAlarmPopups();
            }
            state = 5;
            if (context != null) {
                switch (target) {
                    case 2:
                        break;
                    case 0:
                        pillText = detailText;
                        pillIcon = R.drawable.icon_mini_pill_alarm;
                        setPillScale((float) 39.0 / 32);
                        backgroundColor = R.color.armed_color;
                        applyPillViews();
                        enablePill();
                        break;
                    case 1:
                        orbDrawable = R.drawable.orb_alarm;
                        title = detailText;
                        orbLabel = R.string.press_to_disarm_and_silence;
                        labelVisibility = View.VISIBLE;
                        applyOrbViews();
                        enableOrb();
                        break;
                }

                // The alarm badge is red and shown whatever the target, with the same text format
                // as the state 4 badge.
                badgeColor = R.color.badge_red;
                badgeText = subtitle + " " + buildAlarmSummary();
                badgeVisibility = View.VISIBLE;
                applyBadgeView();
            }
            // Shown once per alarm. Only the clean disarmed branch clears alarmOffShown; the badge
            // tap can reopen the popup.
            if (!alarmOffShown && context != null) {
                showPopup((FragmentActivity) context, "alarmOffTag");
                alarmOffShown = true;
            }
        } else {
            // unknown
            state = 0;
            state = 0;
            // An unrecognised arm type draws both pill and orb as offline regardless of target and
            // logs an event on every such update.
            showOffline(0);
            showOffline(1);    // unknown
            AnalyticsManager.getInstance().logEvent("security",
                    "update_state_ui", "unknown", 1L);
        }
        // ensure we have a description
        if (views.primaryIcon != null) {
            // The content description falls back to the arm type when the system icon text is
            // empty.
            if (!TextUtils.isEmpty(description)) {
                views.primaryIcon.setContentDescription(description);
            } else {
                views.primaryIcon.setContentDescription(armState);
            }
        }
    }

    /**
     * Closes both alarm popups, each only if its dialog is on screen.
     */
    public final void dismissAlarmPopups() {
        if (isDialogShowing("alarmOffTag")) {
            dismissDialog("alarmOffTag");
        }
        if (isDialogShowing("disarmUnclear")) {
            dismissDialog("disarmUnclear");
        }
    }

    public final void dismissSecurityDialog() {
        if (isDialogShowing("securityTag")) {
            dismissDialog("securityTag");
        }
    }

    /**
     * Applies whatever text and color the last branch left. When a branch only hides the badge,
     * old text and color are reapplied with the new visibility.
     */
    public final void applyBadgeView() {
        if (views.footerText != null) {
            views.footerText.setText(badgeText);
            views.footerText.setBackgroundResource(badgeColor);
            views.footerText.setVisibility(badgeVisibility);
        }
    }

    /**
     * Needs the container, value text, status icon and context all present; otherwise it does
     * nothing. The icon size comes from the last setPillScale call.
     */
    public final void applyPillViews() {
        if (views.container != null) {
            if (views.valueText == null) {
                return;
            }
            if (views.statusIcon == null)
                return;
            if (context == null) {
                return;
            }
            views.valueText.setText(pillText);

            views.statusIcon.getLayoutParams().height = pillHeight;
            views.statusIcon.getLayoutParams().width = pillWidth;

            views.statusIcon.setImageResource(pillIcon);

            applyBackgroundView(views.container, backgroundColor);
        }

    }

    /**
     * Fill and 1 px stroke use the same color resource. A 60 px corner radius rounds the ends
     * fully for containers up to 120 px tall.
     */
    private void applyBackgroundView(View view, int color) {
        int bgColor = ContextCompat.getColor(context, color);
        int strokeColor = context.getColor(color);

        if (view != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(60f);
            gradientDrawable.setColor(bgColor);
            gradientDrawable.setStroke(1, strokeColor);
            view.setBackground(gradientDrawable);
        }
    }

    /**
     * subtitleText receives the title string and titleText receives the orbLabel resource id along
     * with its visibility. Each view is set only if bound.
     */
    public final void applyOrbViews() {
        if (views.primaryIcon != null) {
            views.primaryIcon.setImageResource(orbDrawable);
        }
        if (views.subtitleText != null) {
            views.subtitleText.setText(title);
        }
        if (views.titleText != null) {
            views.titleText.setText(orbLabel);
            views.titleText.setVisibility(labelVisibility);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor exactly. Title, pill text, subtitle, the
     * context and the bound views are not written, so a restored tile needs registerContext and
     * bind calls before it draws.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(detailText);
        dest.writeString(armState);
        dest.writeInt(state);
        dest.writeInt(backgroundColor);
        dest.writeInt(pillHeight);
        dest.writeInt(pillWidth);
        dest.writeInt(pillIcon);
        dest.writeInt(orbDrawable);
        dest.writeInt(orbLabel);
        dest.writeInt(labelVisibility);
        dest.writeInt(badgeColor);
        dest.writeInt(badgeVisibility);
        dest.writeString(badgeText);
        dest.writeBooleanArray(new boolean[]{alarmOffShown, disarmUnclearShown});
    }

    public SecurityTile(Parcel in) {
        description = in.readString();
        detailText = in.readString();
        armState = in.readString();
        // Only values 0 to 6 are copied; any other stored value leaves state at its default 0
        // (unknown).
        switch (in.readInt()) {
            case 0:
                state = 0;
                break;
            case 1:
                state = 1;
                break;
            case 2:
                state = 2;
                break;
            case 3:
                state = 3;
                break;
            case 4:
                state = 4;
                break;
            case 5:
                state = 5;
                break;
            case 6:
                state = 6;
                break;
        }
        backgroundColor = in.readInt();
        pillHeight = in.readInt();
        pillWidth = in.readInt();
        pillIcon = in.readInt();
        orbDrawable = in.readInt();
        orbLabel = in.readInt();
        labelVisibility = in.readInt();
        badgeColor = in.readInt();
        badgeVisibility = in.readInt();
        badgeText = in.readString();
        // The two flags travel as one boolean array of length 2, in the order alarmOffShown,
        // disarmUnclearShown.
        boolean[] booleans = new boolean[2];
        in.readBooleanArray(booleans);
        alarmOffShown = booleans[0];
        disarmUnclearShown = booleans[1];
    }

    /**
     * Icon height is the container's layout height minus top padding counted twice; width is that
     * height times scale, truncated. Example: height 96, padding 8 and scale 23/32 give 80 by 69.
     * With no container the previous sizes stay.
     */
    public final void setPillScale(float scale) {
        if (views.container == null) {
            return;
        }
        int height = views.container.getLayoutParams().height;
        pillHeight =  height - (2 * views.container.getPaddingTop());
        pillWidth = (int) (height * scale);
    }

    /**
     * A new popup is created on each call and reports to this tile. When state is already saved it
     * is committed with state loss, and a toast with the sensor status text is shown as well,
     * provided that text is not empty.
     */
    public final void showPopup(FragmentActivity fragmentActivity, String tag) {
        AlarmPopupDialog popup = new AlarmPopupDialog();
        popup.listener = this;
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        if (fragmentManager.isStateSaved()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(popup, tag);
            transaction.commitAllowingStateLoss();

            // State loss - we know it's there but we lost the ability to see/interact with it
            Summary summary = PulseUserObject.getInstance().state.summary;
            if (summary != null && !TextUtils.isEmpty(summary.sensorStatusText)) {
                Toast.makeText(fragmentActivity,
                        fragmentActivity.getString(R.string.security_new_alarm_state, summary.sensorStatusText),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            popup.show(fragmentManager, tag);
        }
    }

    /**
     * Swaps the existing popup's content for a freshly inflated layout at the same child index,
     * then calls initViews to fill it. It does nothing when no fragment has this tag.
     */
    public final void updateAlarmPopup(FragmentActivity fragmentActivity, String tag) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();

        AlarmPopupDialog existingAlarmPopupDialog = (AlarmPopupDialog) fragmentManager.findFragmentByTag(tag);
        if (existingAlarmPopupDialog == null) {
            return;
        }

        LinearLayout contentNew = (LinearLayout) existingAlarmPopupDialog.getLayoutInflater().inflate(
                R.layout.alarm_popup_dialog_content, existingAlarmPopupDialog.dialogContainer, false);

        int position = existingAlarmPopupDialog.dialogContainer.indexOfChild(existingAlarmPopupDialog.dialogContent);
        existingAlarmPopupDialog.dialogContainer.removeView(existingAlarmPopupDialog.dialogContent);
        existingAlarmPopupDialog.dialogContainer.addView(contentNew, position);
        existingAlarmPopupDialog.dialogContent = contentNew;

        existingAlarmPopupDialog.initViews();
    }

    /**
     * Lists sensors that are tripped or carry the "devStatAlarm" icon and have both a name and
     * status text, each appended as "name status - ". The last three characters are dropped and
     * the rest wrapped in parentheses: two items give "(Door Open - Window Open)". With none it
     * returns an empty string. It iterates a copy of the item list.
     */
    public final String buildAlarmSummary() {
        StringBuilder builder = new StringBuilder();
        DeviceItemGroup deviceItemGroup = PulseUserObject.getInstance().state.sensorGroup;

        if (deviceItemGroup == null) {
            return builder.toString();
        }
        ArrayList<DeviceItem> items = new ArrayList<>(deviceItemGroup.items);
        for (DeviceItem item : items) {
            if (!item.isTripped) {

                if (!"devStatAlarm".equals(item.icon)) {
                    continue;
                }
            }

            String name = item.name;
            String statusText = item.statusText;

            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(statusText)) {
                continue;
            }
            builder.append(name).append(" ").append(statusText).append(" - ");
        }
        if (builder.length() > 3) {
            return (new StringBuilder("(").append(builder.substring(0, builder.length() - 3)).append(")").toString());
        } else {
            return builder.toString();
        }

    }

    /**
     * refreshAll runs first, even for a null update, so blinking and enablement follow the busy
     * flags. The arm dialog opens on its own only when there are at least two security items and a
     * non-empty protestList.
     */
    @Override
    public void onChanged(Security security) {
        String msg = "onSecurityUpdated security = " + security;
        refreshAll();

        if (security == null) {
            return;
        }

        List<SecurityItem> securityItems = security.itemList;

        if (CollectionsKt.isNullOrEmpty(securityItems)) {
             msg = "onSecurityUpdated securityItems = " + securityItems;
            return;
        }

        if (securityItems != null && securityItems.size() < 2) {
            return;
        }

        if (!CollectionsKt.isNullOrEmpty(security.protestList)) {
            showSecurityDialog();
        }
    }
}
