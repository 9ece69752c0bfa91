/*
 * Base activity that shares session state, dialog handling and push tagging across screens.
 * onCreate fetches the PulseUserObject singleton, and onStart and onStop add this activity to, and
 * remove it from, that object's messaging listeners. onPause and onResume switch the
 * DialogMessageHandler between holding and delivering messages, so alerts requested after state is
 * saved are replayed when the activity resumes. Confirmed dialogs are mapped by their tag to a
 * logout or a finish. A service-profile change keeps one push tag per channel and site in step
 * with the profile's tier group, and stores the last value encrypted in SecurePrefs.
 */
package app.ui;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import app.airship.AirshipHelper;
import app.dashboard.model.Messaging;
import app.device.ui.DialogMessageHandler;
import app.device.ui.MessageDialogFragment;
import app.model.api.envelope.PcsServiceProfileObject;
import app.navigation.NavigatorHolder;
import app.parcel.PulseUserObject;
import app.prefs.PrefsStore;
import app.prefs.SecurePrefs;

import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import com.pelderix.pulse.R;

import java.io.File;

/**
 * Base class for the app's activities. Dialogs requested while the activity state is saved are
 * queued and shown once the activity resumes.
 */
public abstract class PulseBaseActivity extends AppCompatActivity implements MessageDialogFragment.Listener,
        PulseUserObject.OnSecurityChange, PulseUserObject.OnSiteLabelChange {
    /**
     * Debugging tag
     */
    public static final String TAG = PulseBaseActivity.class.getName();
    /**
     * The instance of PulseUserObject
     */
    public PulseUserObject appState;
    /**
     * Message handler used to prevent exception on showing dialog fragment when the activity is
     * being paused
     */
    public final DialogMessageHandler pendingMessages = new DialogMessageHandler();

    /**
     * Looks up the locally stored image file of the current site.
     *
     * @return the file, or null if none is stored or it no longer exists
     */
    public File findLocalFile() {
        // The path is stored in a private preferences file under a key built from the username and
        // the site id. The method returns null when there is no current site, no stored path, or
        // when the file has been removed.
        String siteId = appState.getCurrentSiteId();
        if (siteId != null) {
            SharedPreferences sharedpreferences = getSharedPreferences("1000001", 0);
            sharedpreferences.edit();
            String path = sharedpreferences.getString(
                    appState.state.username + siteId + "1101101", null);
            if (path != null) {
                File file = new File(path);
                if (file.exists()) {
                    return file;
                }
            }
        }
        return null;
    }

    /**
     * Hides system UI to go into a full screen mode
     */
    public void hideSystemUi() {
        Window window = getWindow();
        if (window != null) {
            // Does nothing when no window is attached.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Checks if the Activity state is safe to do Fragment Transactions.
     *
     * @return The boolean flag of the check operation
     */
    public boolean isStateSafe() {
        // After the fragment state is saved, committing a transaction throws, so the alert methods
        // queue their dialogs while this returns false.
        return !getSupportFragmentManager().isStateSaved();
    }

    public void logOut() {
        NavigatorHolder navigatorholder = NavigatorHolder.getInstance();
        // Opens the login screen, clearing the activities on top of it, and passes a string that
        // gives the reason.
        navigatorholder.navigator.openLoginClearTop(this, "app_logging_out");
    }

    @Override
    public void onCancel(String key) {
    }

    @Override
    public void onConfirm(String key) {
        // Works in two steps: each known dialog tag becomes an action code, then codes 0 to 2 log
        // out and codes 3 and 4 finish this activity. Unknown, empty or null keys do nothing. For
        // example, site_switch_fail gives 2, so confirming it logs out.
        if (!TextUtils.isEmpty(key)) {
            int action = -1;
            switch (key) {
                case "terminateDBCSessionAlert":
                    action = 3;
                    break;
                case "site_switch_fail":
                    action = 2;
                    break;
                case "settingsGetSiteDetailFailureFinish":
                    action = 4;
                    break;
                case "settingsUpdatePasswordFailure":
                    action = 1;
                    break;
                case "settingsGetUserDetailFailure":
                    action = 0;
                    break;
                default:
                    break;
            }
            switch (action) {
                default: {
                    return;
                }

                case 0:
                case 1:
                case 2:
                    logOut();
                    return;

                case 3:
                case 4:
                    finish();
                    return;
            }
        }
    }

    @Override
    public void onSupport(String key) {
        // Only the troubleshooting tag has an action: it opens an external support article through
        // TileUtils. Other keys and null are ignored.
        if (key == null) {
            return;
        }
        switch (key) {
            case "TAG_NEST_TROUBLESHOOT":
                TileUtils.openUrl(this,
                        "https://nest.com/support/article/Troubleshooting-when-the-Nest-Learning-Thermostat-disconnects-or-is-offline-in-the-Nest-app");
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Later lifecycle callbacks and the helper methods use this field, so subclasses must call
        // super.onCreate before relying on them.
        appState = PulseUserObject.getInstance();
    }

    @Override
    public void onPause() {
        // Turns queueing on, so dialogs requested while the activity is paused are held until
        // onResume.
        pendingMessages.queueing = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        DialogMessageHandler dialogmessagehandler = pendingMessages;
        // Attaches this activity again as the handler's listener and turns queueing off before the
        // loop. The loop then takes held messages from the front and resends them oldest first.
        dialogmessagehandler.listener = this;
        dialogmessagehandler.queueing = false;
        Message message;
        for (; dialogmessagehandler.pendingMessages.size() > 0; dialogmessagehandler.sendMessage(message)) {
            message = dialogmessagehandler.pendingMessages.elementAt(0);
            dialogmessagehandler.pendingMessages.removeElementAt(0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        PulseUserObject pulseuserobject = appState;
        // Pairs with the removal in onStop, so the activity is registered with the shared user
        // object only while it is started.
        pulseuserobject.messagingListeners.add(this);
    }

    @Override
    public void onStop() {
        DialogMessageHandler dialogmessagehandler = pendingMessages;
        // Detaches the dialog listener and stops receiving messaging updates until the next
        // onStart.
        dialogmessagehandler.listener = null;
        PulseUserObject pulseuserobject = appState;
        pulseuserobject.messagingListeners.remove(this);
        super.onStop();
    }

    @Override
    public void onChanged(Messaging messaging) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Clears the window background after every layout is set, removing the background drawn
        // behind the content.
        getWindow().setBackgroundDrawable(null);
    }

    /**
     * A convenience method for showing dialog alerts
     *
     * @param tag     The Dialog tag
     * @param title   The title of the alert
     * @param message The message of the alert
     * @param icon    The icon image to be displayed in the alert
     */
    public void showAlert(String tag, String title, String message, int icon) {
        // When the state is saved, the dialog cannot be shown, so its tag, title, message and icon
        // are packed into a Message bundle and sent to the handler for onResume to replay.
        if (isStateSafe()) {
            MessageDialogFragment messagedialogfragment = MessageDialogFragment.newInstanceWithTag(tag, title, message, icon);
            messagedialogfragment.listener = this;
            messagedialogfragment.showSafely(this, getSupportFragmentManager(), tag);
        } else {
            Handler handler = pendingMessages;
            Message pending = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("PARAM_TITLE", title);
            bundle.putString("PARAM_MESSAGE", message);
            bundle.putInt("PARAM_ICON", icon);
            bundle.putString("PARAM_TAG", tag);
            pending.setData(bundle);
            handler.sendMessage(pending);
        }
    }

    /**
     * Same as showAlert, except that the cancelable flag is applied when the dialog is shown at
     * once.
     */
    public void showCancelableAlert(String tag, String title, String message, int icon, boolean cancelable) {
        if (isStateSafe()) {
            MessageDialogFragment messagedialogfragment = MessageDialogFragment.newInstanceWithTag(tag, title, message, icon);
            messagedialogfragment.listener = this;
            messagedialogfragment.setCancelable(cancelable);
            messagedialogfragment.showSafely(this, getSupportFragmentManager(), tag);
        } else {
            Handler handler = pendingMessages;
            Message pending = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("PARAM_TITLE", title);
            bundle.putString("PARAM_MESSAGE", message);
            bundle.putInt("PARAM_ICON", icon);
            bundle.putString("PARAM_TAG", tag);
            pending.setData(bundle);
            handler.sendMessage(pending);
        }
    }

    public void loadPhoto(ImageView imageview) {
        // Falls back in this order: the stored site image, then a centre-cropped default
        // background when the view is the place image, then a general default drawable.
        File file = findLocalFile();
        if (file != null && file.exists()) {
            // the file's modification time is the cache signature, so a replaced file is reloaded
            RequestOptions options = new RequestOptions().signature(new ObjectKey(String.valueOf(file.lastModified())));
            RequestManager requestManager = Glide.with(this);
            Uri uri = Uri.fromFile(file);
            RequestBuilder<Drawable> requestBuilder = requestManager.asDrawable().load(uri);
            requestBuilder.apply(options).into(imageview);
        } else if (R.id.imgview_place == imageview.getId()) {
            RequestOptions options = new RequestOptions().centerCrop();
            Glide.with(this).load(Integer.valueOf(R.drawable.arm_custom_bg_mobile)).apply(options).into(imageview);
        } else {
            Glide.with(this).load(Integer.valueOf(R.drawable.sprint_img)).into(imageview);
        }
    }

    @Override
    public void onChanged(PcsServiceProfileObject pcsserviceprofileobject) {
        // Runs only when the push helper is ready and a profile is given. The channel id, tier
        // group and site id must all be non-empty, because they build the storage key and the tag
        // value.
        if (AirshipHelper.isAirshipReady() && pcsserviceprofileobject != null) {
            String tierGroup = pcsserviceprofileobject.serviceProfile;
            String siteId = PulseUserObject.getInstance().getCurrentSiteId();
            String channelId = AirshipHelper.getChannelId();
            if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(tierGroup) && !TextUtils.isEmpty(siteId)) {
                SecurePrefs secureprefs = SecurePrefs.getInstance();
                if (secureprefs == null) {
                    throw null;
                }
                String savedTierGroup;
                // The last saved tier group is stored as Base64 of encrypted bytes under a key
                // built from the channel and the site. It reads as empty when storage is disabled
                // or nothing has been saved.
                if (!SecurePrefs.storageDisabled) {
                    PrefsStore prefsstore = secureprefs.prefsStore;
                    String key = prefsstore.buildKey("1100000", channelId, siteId);
                    String stored = prefsstore.preferences.getString(key, "");
                    if (!stored.isEmpty()) {
                        savedTierGroup = new String(secureprefs.decrypt(Base64.decode(stored, 0)));
                    } else {
                        savedTierGroup = "";
                    }
                } else {
                    savedTierGroup = "";
                }
                // Acts only when the value changes: it removes the old tag value if there is one,
                // adds the new one, clears pending tags and saves the new value. For example,
                // saved "A" with profile "B" removes A, adds B and saves B, while a later "B"
                // makes no calls.
                if (!TextUtils.equals(savedTierGroup, tierGroup)) {
                    if (!TextUtils.isEmpty(savedTierGroup)) {
                        AirshipHelper.removeTag("pulse-tier-group", savedTierGroup);
                    }
                    AirshipHelper.addTag("pulse-tier-group", tierGroup);
                    AirshipHelper.clearPendingTags();
                    if (!SecurePrefs.storageDisabled) {
                        byte[] encrypted = secureprefs.encrypt(tierGroup.getBytes());
                        // If encryption gives null, an empty string is stored. That reads back as
                        // no saved value, so the next change adds a tag without removing one.
                        if (encrypted == null) {
                            PrefsStore prefsstore = secureprefs.prefsStore;
                            String key = prefsstore.buildKey("1100000", channelId, siteId);
                            prefsstore.editor.putString(key, "").apply();
                        } else {
                            PrefsStore prefsstore = secureprefs.prefsStore;
                            String value = Base64.encodeToString(encrypted, 0);
                            String key = prefsstore.buildKey("1100000", channelId, siteId);
                            prefsstore.editor.putString(key, value).apply();
                        }
                    }
                }
            }
        }
    }
}
