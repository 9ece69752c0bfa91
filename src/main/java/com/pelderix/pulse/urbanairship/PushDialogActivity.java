/*
 * Routes an opened push to its deep link. onCreate and onNewIntent read the bundle that
 * createIntent stores under PUSH_DEEPLINK and copy the message id, siteID and devIndex into
 * fields. routeDeepLink then parses the bundle with DeepLinkManager and passes it to the deep link
 * handler when the user is logged in, or to the login screen otherwise. onConfirm does the same
 * for the push_dialog_site tag. All of these share the same fields, so routing always uses the
 * most recently stored bundle.
 */
package com.pelderix.pulse.urbanairship;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.ui.PulseBaseActivity;
import app.airship.deeplink.DeepLink;
import app.airship.deeplink.DeepLinkHandler;
import app.airship.deeplink.DeepLinkManager;
import app.navigation.Navigator;
import app.navigation.NavigatorHolder;
import app.parcel.PulseUserObject;

public class PushDialogActivity extends PulseBaseActivity {

    public static final String TAG = PushDialogActivity.class.getSimpleName();

    public final Navigator navigator;

    public Bundle deepLinkBundle;
    public String devIndex;
    public String messageId;
    public String siteId;

    public PushDialogActivity() {
        this.navigator = NavigatorHolder.getInstance().navigator;
    }

    public static Intent createIntent(Context context, Bundle bundle) {
        Intent intent = new Intent(context, PushDialogActivity.class);
        intent.putExtra("PUSH_DEEPLINK", bundle);
        return intent;
    }

    /**
     * Routing runs only if at least one of the three ids is non-empty; with none, the activity
     * just finishes. When the user is logged out, it stays open after opening login.
     */
    public final void routeDeepLink() {
        if (!TextUtils.isEmpty(this.devIndex) ||
                !TextUtils.isEmpty(this.siteId) ||
                !TextUtils.isEmpty(this.messageId)) {

            DeepLink deepLink = DeepLinkManager.parseDeepLink(this.deepLinkBundle);

            PulseUserObject userObject = PulseUserObject.getInstance();
            if (userObject.state.isLoggedIn) {
                ((DeepLinkHandler) DeepLinkManager.instance.strategy).handleDeepLink(this, deepLink);
                finish();
            } else {
                this.navigator.openLoginFromContext(this, "splash", deepLink);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        this.deepLinkBundle = getIntent().getBundleExtra("PUSH_DEEPLINK");

        // If the intent has no bundle, the fields stay null, nothing is routed, and the activity
        // stays open.
        if (this.deepLinkBundle != null) {
            this.messageId = this.deepLinkBundle.getString("PUSH_MESSAGE_ID");
            this.siteId = this.deepLinkBundle.getString("siteID");
            this.devIndex = this.deepLinkBundle.getString("devIndex");

            routeDeepLink();
        }

    }

    @Override
    public void onConfirm(String dialogTag) {
        // Only the push_dialog_site tag is handled here; any other tag goes to the base class.
        if (dialogTag.hashCode() != -112533959 || !dialogTag.equals("push_dialog_site")) {
            super.onConfirm(dialogTag);
        } else {
            // Unlike routeDeepLink, a message id alone does not route, and the activity finishes
            // in every branch, including after opening login.
            if (!TextUtils.isEmpty(this.devIndex) || !TextUtils.isEmpty(this.siteId)) {
                DeepLink deepLink = DeepLinkManager.parseDeepLink(this.deepLinkBundle);

                PulseUserObject userObject = PulseUserObject.getInstance();
                if (userObject.state.isLoggedIn) {
                    ((DeepLinkHandler) DeepLinkManager.instance.strategy).handleDeepLink(this, deepLink);
                } else {
                    this.navigator.openLoginFromContext(this, "splash", deepLink);
                }
            }
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the new push's bundle as onCreate does; an intent without one keeps the fields.
        Bundle pushBundle = intent.getBundleExtra("PUSH_DEEPLINK");
        if (pushBundle != null) {
            this.deepLinkBundle = pushBundle;
            this.messageId = pushBundle.getString("PUSH_MESSAGE_ID");
            this.siteId = pushBundle.getString("siteID");
            this.devIndex = pushBundle.getString("devIndex");
        }
        // Routes even when the new intent had no bundle, using the fields from the earlier push.
        routeDeepLink();
    }
}
