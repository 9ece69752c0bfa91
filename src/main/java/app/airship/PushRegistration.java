/*
 * Registers this device's Airship channel with the backend once four readiness flags have all been
 * raised by callbacks from the user object. The flags are: channel ID present, push-notification
 * model loaded, site loaded and device ready. The string callback also keeps the
 * "mobile-app-version" Airship tag in step with the version stored per channel in encrypted
 * preferences. Registration sends a "registerPushNotification" command unless the
 * "unRegisterPushNotification" command already lists the current channel as a device option. A
 * preference flag limits sending to one attempt. The readiness state round-trips through a Parcel
 * in a fixed field order.
 */
package app.airship;

import rx.functions.Action1;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import app.device.ui.DeviceState;
import app.parcel.PulseUserObject;
import app.prefs.PrefsStore;
import app.prefs.SecurePrefs;

import java.util.HashMap;
import java.util.List;

import app.command.parameter.ActionCommand;
import app.command.parameter.CommandParameter;
import app.command.parameter.LabelValueOption;
import app.command.parameter.SelectCommandParameter;
import app.dashboard.model.OperationItem;
import app.dashboard.model.PushNotification;
import app.dashboard.model.SiteDetails;
import app.util.StringUtils;

public class PushRegistration implements Parcelable, PulseUserObject.OnStringChange,
        PulseUserObject.OnPushNotificationChange, PulseUserObject.OnSiteLeave {

    public static final String TAG = PushRegistration.class.getSimpleName();

    public static final Creator<PushRegistration> CREATOR = new Creator<PushRegistration>() {
        @Override
        public PushRegistration createFromParcel(Parcel source) {
            return new PushRegistration(source);
        }

        @Override
        public PushRegistration[] newArray(int size) {
            return new PushRegistration[size];
        }
    };

    /**
     * Cached copy of the channel ID from AirshipHelper, refreshed on every string-change callback.
     */
    public String channelId = null;

    /**
     * The four volatile flags are the gate in maybeRegisterPush. All must be true at once before
     * anything is sent.
     */
    public volatile boolean channelSet = false;

    public volatile boolean sessionReady = false;
    
    public volatile boolean accountReady = false;

    public volatile boolean deviceReady = false;

    @Override
    public void onChanged(String channelIdParam) {
        // The callback argument is ignored. The channel ID is always read fresh from
        // AirshipHelper.
        channelId = AirshipHelper.getChannelId();

        if (!channelSet) {
            if (!TextUtils.isEmpty(channelId)) {
                // Only the change from no channel to a channel runs the version migration and a
                // registration attempt. Later callbacks with the same non-empty ID do nothing
                // until the ID becomes empty and resets the flag.
                channelSet = true;

                migrateAppVersion();
                maybeRegisterPush();
            }
        } else if (TextUtils.isEmpty(channelId)) {
            channelSet = false;
        }
    }

    /**
     * Marks the session as ready once the PushNotification object is available and tries
     * to register for push notifications.
     *
     * @param pushNotification the loaded push notification model, or null
     */
    @Override
    public void onChanged(final PushNotification pushNotification) {
        if (pushNotification != null) {
            sessionReady = true;
            maybeRegisterPush();
        } else {
            sessionReady = false;
        }
    }
    
    @Override
    public void onSiteChanged(SiteDetails site) {
        // A non-null site marks the account ready. A null site clears it so no registration
        // happens until a site arrives again.
        if (site != null) {
            accountReady = true;
            maybeRegisterPush();
        } else {
            accountReady = false;
        }
    }

    public final void maybeRegisterPush() {
        // Three of the flags are cleared before registering, so each later attempt needs fresh
        // callbacks to raise them again. deviceReady is left as it is.
        if (channelSet && sessionReady && accountReady && deviceReady) {
            channelSet = false;
            sessionReady = false;
            accountReady = false;

            SiteDetails site = PulseUserObject.getInstance().state.site;

            // Registration also needs a current site, a tier-1 site and an initialized Airship.
            // Otherwise the consumed flags stay cleared and nothing is sent.
            if (site != null && PulseUserObject.getInstance().isTier1Site() && AirshipHelper.isAirshipReady()) {
                SecurePrefs preferences = SecurePrefs.getInstance();

                // register once, then clear the pending flag
                if (!SecurePrefs.storageDisabled
                        && preferences.prefsStore.preferences.getBoolean("1110111", true)) {
                    this.registerPushNotification();
                    if (!SecurePrefs.storageDisabled) {
                        preferences.prefsStore.preferences.edit()
                                .putBoolean("1110111", false)
                                .apply();
                    }
                }
            }
        }
    }

    public void registerPushNotification() {
        final PulseUserObject puo = PulseUserObject.getInstance();

        PushNotification pushNotification = puo.state.pushNotification;

        if (pushNotification != null) {
            final String channelId = AirshipHelper.getChannelId();

            // Nothing is sent if the channel ID is empty or the backend's unregister command
            // already lists this channel.
            if (!StringUtils.isNullOrEmpty(channelId) && !isPushRegistered(pushNotification)) {
                final HashMap<String, String> params = new HashMap<>();
                params.put("channelID", channelId);
                DeviceState deviceState = DeviceState.getInstance();
                params.put("deviceName", deviceState.deviceName);
                params.put("deviceType", "android");

                // Success and failure are reported through the user object's shared operation
                // listeners, so the outcome surfaces through the same operation-item flow as other
                // commands.
                final Action1<OperationItem> success = puo.addOperationItemListener;
                final Action1<OperationItem> failure = puo.failedOperationItemListener;

                final String logMessage = "register(registerPushNotification) params:" + params;
                if (pushNotification.executeCmd(
                        "rra",
                        "registerPushNotification",
                        pushNotification.actionCommandList,
                        params,
                        OperationItem.Category.PUSH_REGISTER,
                        "PUSH_NOTIFICATION_REGISTERING",
                        channelId,
                        null,
                        "pushNotification_register",
                        null,
                        success,
                        failure) == null) {
                    // A null result from executeCmd is reported through notifyFailure with the
                    // same category, channel and failure listener.
                    pushNotification.notifyFailure("registerPushNotification",
                            null,
                            OperationItem.Category.PUSH_REGISTER,
                            "PUSH_NOTIFICATION_REGISTERING",
                            channelId,
                            null,
                            false,
                            true,
                            null,
                            failure);
                }
            }
        }
    }

    /**
     * Registered means the "unRegisterPushNotification" command has a "device" parameter whose
     * options include the current, non-empty channel ID. That parameter must be a
     * SelectCommandParameter or the cast throws.
     */
    public boolean isPushRegistered(PushNotification pushNotification) {
        if (pushNotification != null && pushNotification.actionCommandList != null) {
            final ActionCommand cmd = findRegisteredPush(pushNotification, "unRegisterPushNotification");

            if (cmd != null) {
                final CommandParameter cp = findDeviceById(cmd.commandParameterList, "device");

                if (cp != null) {
                    final SelectCommandParameter sCp = (SelectCommandParameter)cp;

                    if (sCp.options != null) {
                        for (LabelValueOption option : sCp.options) {
                            String cid = option.channelId;
                            // The channel ID is read again for each option. An empty current ID
                            // never counts as registered, even when an option's channel is also
                            // empty.
                            final String channelId = AirshipHelper.getChannelId();
                            if (!TextUtils.isEmpty(channelId) && TextUtils.equals(channelId, cid)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns the first command whose name equals pushCmdActionName, or null when none does. The
     * list must be non-null, as isPushRegistered checks before calling.
     */
    public final ActionCommand findRegisteredPush(PushNotification pushNotification, String pushCmdActionName) {
        final List<ActionCommand> actionCommands = pushNotification.actionCommandList;
        ActionCommand regActionCmd = null;

        for (int i = 0; i < actionCommands.size(); i++) {
            if (TextUtils.equals(pushCmdActionName, actionCommands.get(i).name)) {
                pushCmdActionName = actionCommands.get(i).name;
                regActionCmd = actionCommands.get(i);
                break;
            }
        }

        return regActionCmd;
    }

    /**
     * Returns the first parameter whose name equals idDevice, or null. A null cpList throws.
     */
    public final CommandParameter findDeviceById(List<CommandParameter> cpList, String idDevice) {
        CommandParameter commandParameter = null;

        for (int i = 0; i < cpList.size(); i++) {
            if (TextUtils.equals(idDevice,
                    cpList.get(i).getName())) {
                commandParameter = cpList.get(i);
                break;
            }
        }

        return commandParameter;
    }
    
    public final void migrateAppVersion() {
        final String channelId = AirshipHelper.getChannelId();
        // Without a channel ID there is no per-channel key to store the version under, so nothing
        // is migrated.
        if (StringUtils.isNullOrEmpty(channelId) ||
                StringUtils.isNullOrEmpty("8.9.4")) {
            return;
        }
        
        // get app version stored in prefs
        final SecurePrefs sp = SecurePrefs.getInstance();
        final boolean encryptionDisabled = SecurePrefs.storageDisabled;
        String appVersion = "";
        if (!encryptionDisabled) {
            PrefsStore store = sp.prefsStore;
            // The stored version is kept Base64-encoded and encrypted under a key built from a
            // fixed prefix and the channel ID, so each channel has its own record.
            String key = store.buildKey("1100001", channelId);
            String encoded = store.preferences.getString(key, "");
            if (!encoded.isEmpty()) {
                appVersion = new String(sp.decrypt(Base64.decode(encoded, Base64.DEFAULT)));
            }
        }
        
        // For example, a stored "8.9.3" causes the 8.9.3 tag to be removed, the 8.9.4 tag to be
        // added and "8.9.4" to be saved. A matching stored value skips all of this. With storage
        // disabled, appVersion stays empty, so only the add runs, and it runs on every call.
        if (!TextUtils.equals("8.9.4", appVersion)) {
            // if app version in prefs is different from the current one,
            // update mobile-app-version tag
            if (!StringUtils.isNullOrEmpty(appVersion)) {
                AirshipHelper.removeTag("mobile-app-version", appVersion);
                AirshipHelper.clearPendingTags();
            }
            AirshipHelper.addTag("mobile-app-version", "8.9.4");
            AirshipHelper.clearPendingTags();
            
            // then save the new app version in prefs
            if (!SecurePrefs.storageDisabled) {
                byte[] encrypted = sp.encrypt("8.9.4".getBytes());
                PrefsStore store = sp.prefsStore;
                String encoded = Base64.encodeToString(encrypted, Base64.DEFAULT);
                String key = store.buildKey("1100001", channelId);
                store.editor.putString(key, encoded).apply();
            }
        }
    }

    /**
     * Encrypts value and stores it Base64-encoded under a key built from a fixed prefix and id. If
     * encryption returns null, an empty string is stored under the same key instead. Nothing is
     * written while storage is disabled.
     */
    public final void storeEncrypted(String id, String value) {
        SecurePrefs sp = SecurePrefs.getInstance();
        if (!SecurePrefs.storageDisabled) {
            byte[] encrypted = sp.encrypt(value.getBytes());
            if (encrypted == null) {
                PrefsStore store = sp.prefsStore;
                String key = store.buildKey("1111110", id);
                store.editor.putString(key, "").apply();
            } else {
                PrefsStore store = sp.prefsStore;
                String encoded = Base64.encodeToString(encrypted, Base64.DEFAULT);
                String key = store.buildKey("1111110", id);
                store.editor.putString(key, encoded).apply();
            }
        }
    }

    public PushRegistration() {
    }

    /**
     * Fields must be read in the same order writeToParcel writes them: the string first, then the
     * four flags as one byte each.
     */
    public PushRegistration(Parcel in) {
        channelId = in.readString();
        channelSet = in.readByte() != 0;
        sessionReady = in.readByte() != 0;
        accountReady = in.readByte() != 0;
        deviceReady = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelId);
        dest.writeByte(channelSet ? (byte)1 : 0);
        dest.writeByte(sessionReady ? (byte)1 : 0);
        dest.writeByte(accountReady ? (byte)1 : 0);
        dest.writeByte(deviceReady ? (byte)1 : 0);
    }
}
