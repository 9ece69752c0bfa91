package app.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.DeviceItem;
import app.airship.deeplink.DeepLink;
import app.airship.deeplink.DeepLinkHandler;
import app.airship.deeplink.DeepLinkManager;
import app.apptentive.ApptentiveHelper;
import app.cache.CacheManager;
import app.data.rx.DeviceNetworkManager;
import app.dashboard.model.EventList;
import app.dashboard.model.HistoryEventsList;
import app.dashboard.model.OperationItem;
import app.dashboard.model.PendingCommandGroup;
import app.dashboard.model.SiteDetails;
import app.device.detail.VisibilityListener;
import app.device.drawer.CameraHelper;
import app.device.ui.CollectionsKt;
import app.device.ui.FeatureConfig;
import app.device.ui.MessageDialogFragment;
import b.a.a.d.analytics.AnalyticsManager;
import app.editshare.VideoClipFragment;
import app.editshare.VideoGalleryFragment;
import app.messages.MessageCenter;
import app.model.api.envelope.PcsProviderListObject;
import app.model.api.envelope.PcsProviderNestToken;
import app.model.api.envelope.PcsServiceProfileObject;
import app.navigation.Navigator;
import app.navigation.NavigatorHolder;
import app.parcel.LabelViewModel;
import app.parcel.PulseUserObject;
import app.parcel.PulseUserData;
import app.prefs.SecurePrefs;
import app.site.detail.LayoutViews;
import app.site.detail.SiteDetailFragment;
import app.sync.SyncManager;

import com.pelderix.pulse.R;
import com.pelderix.pulse.utils.CustomFragmentTabHost;
import com.apptentive.android.sdk.Apptentive;
import com.google.android.material.navigation.NavigationView;
import com.urbanairship.UAirship;

import com.urbanairship.richpush.RichPushInbox;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;

import rx.functions.Action1;

import java.util.List;
import java.util.Objects;

/**
 * Dashboard base screen that hosts the tabs, navigation drawer, site and issue drop-downs,
 * delete-progress overlay and deep-link handling. Subclasses supply the tab content and site
 * switching through initDashboardContent and showTabAt.
 */
public abstract class DashboardBaseActivity extends PulseBaseActivity
        implements PulseUserObject.OnRefresh, NavHeaderHost, PulseUserObject.OnSiteLeave,
        VisibilityListener,
        VideoClipFragment.DeleteListener, VideoGalleryFragment.DeleteListener, DeleteMediaDialog.ProgressViewController {

    public static final String TAG13 = DashboardBaseActivity.class.getName();

    public DrawerLayout drawerLayout;
    public LabelViewModel labelViewModel;

    public ViewGroup loadingPanel;
    public ImageView loadingImage;
    public FrameLayout loadingOverlay;

    public Toolbar toolbar;

    public View navBarView;

    public Dialog logoutDialog;

    public DeleteMediaDialog deleteHandler;
    public NavigationView navigationView;
    public View navHeaderView;
    public TextView navUsername;
    public TextView navIssueStatus;

    public LinearLayout dropdownContainer;
    public LinearLayout siteDropdownLayout;
    public ListView siteDropdownList;
    public FrameLayout siteNameFrame;
    public CheckBox siteNameCheckBox;

    public LinearLayout issueDropdownLayout;
    public ListView issueDropdownList;
    public FrameLayout issuesReportedFrame;
    public CheckBox issuesReportedCheckBox;

    public View contentView;

    public RecyclerView itemList;
    public FrameLayout footerFrame;
    public RelativeLayout contentLayout;
    public CheckBox footerCheckBox;
    public ProgressBar progressBar;
    public TextView footerText;

    /**
     * Site id of the last deep link seen by handleDeepLink. onConfirm looks it up in the site list
     * to pick the tab to switch to.
     */
    public String pendingSite;

    public Apptentive.BooleanCallback feedbackCallback;
    public CustomFragmentTabHost tabHost;

    public TextView messageView;

    public TextView badgeCount;

    /**
     * Set when a started activity returns a result. onPostResume consumes it once, and onCreate
     * and onStop clear it.
     */
    public boolean resumedFromActivity;

    public DeepLink deepLinkArgument;

    /**
     * Read once when the instance is built, so bind and unbind always agree on whether the
     * notable-event views take part.
     */
    public final boolean featureEnabled = FeatureConfig.getInstance().rendaRelEnabled;

    public abstract void initDashboardContent();

    /**
     * Switches to the site at the given index of the site list
     */
    public abstract void showTabAt(int index);

    /**
     * Called after the dashboard tab is shown
     */
    public void onDashboardTabShown() {}

    /**
     * Called after the message tab is selected
     */
    public void onMessagesTabShown() {}

    /**
     * Called after the history tab is shown
     */
    public void onHistoryTabShown() {}

    /**
     * Called after the history tab is selected
     */
    public void onHistoryTabSelected() {}

    /**
     * Shows the security pill; phones override it, tablets have no pill.
     */
    public void showPill() {}

    /**
     * Returns true so touches on the loading overlay never reach the views beneath it while a
     * delete is in progress.
     */
    public static boolean consumeTouch(View v, MotionEvent event) {
        MotionEvent.actionToString(event.getAction());
        return true;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts false so a fresh instance does not send a history notification in its first
        // onPostResume.
        resumedFromActivity = false;
        setContentView(R.layout.activity_dashboard);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        navHeaderView = navigationView.inflateHeaderView(R.layout.nav_header_dashboard);

        navUsername = navHeaderView.findViewById(R.id.nav_username);
        navIssueStatus = navHeaderView.findViewById(R.id.nav_issue_status);

        dropdownContainer = findViewById(R.id.ll_list_dropdown);
        siteNameCheckBox = findViewById(R.id.cb_site_name);
        siteDropdownList = findViewById(R.id.lv_site_dropdown);
        siteDropdownLayout = findViewById(R.id.ll_site_dropdown);
        siteNameFrame = findViewById(R.id.fl_site_name);

        issuesReportedCheckBox = findViewById(R.id.cb_issues_reported);
        issueDropdownList = findViewById(R.id.lv_issue_dropdown);
        issueDropdownLayout = findViewById(R.id.ll_issue_dropdown);
        issuesReportedFrame = findViewById(R.id.fl_issues_reported);

        footerFrame = findViewById(R.id.fl_notable_events);
        footerCheckBox = findViewById(R.id.cb_notable_events);

        itemList = findViewById(R.id.rv_notable_events_dropdown);

        // Adds a divider for the RecyclerView.
        Drawable dividerDrawable = getDrawable(R.drawable.line_blue_divider);
        if (dividerDrawable != null) {
            DividerDecoration dividerItemDecoration = new DividerDecoration(dividerDrawable);
            itemList.addItemDecoration(dividerItemDecoration);
        }


        contentLayout = findViewById(R.id.rl_notable_events);
        progressBar = findViewById(R.id.pb_notable_events);
        footerText = findViewById(R.id.tv_no_notable_events);

        appState.serviceProfileListeners.add(this);

        loadingOverlay = findViewById(R.id.flLoadingPanelBackground);
        // The overlay swallows all touches but stays hidden until showProgress.
        loadingOverlay.setOnTouchListener(DashboardBaseActivity::consumeTouch);
        loadingOverlay.setVisibility(View.GONE);
        loadingPanel = findViewById(R.id.loadingPanelLL);
        loadingPanel.setVisibility(View.VISIBLE);
        loadingImage = findViewById(R.id.loading_image);
        TextView loadingText = findViewById(R.id.loadingProgressText);
        loadingText.setText(R.string.clip_delete_progress);
        deleteHandler = new DeleteMediaDialog(this, this);

        // check if activity was launched via a deep-link
        deepLinkArgument = getIntent()
                .getParcelableExtra("deep_link_argument");

        // check if activity was launched via faq deep-link
        faqDeepLink = getIntent().getBooleanExtra("faq_deep_link", false);
        // Removed after reading so the same intent, reused when the activity restarts, does not
        // open the FAQ again.
        getIntent().removeExtra("faq_deep_link");

        SecurePrefs securePrefs = SecurePrefs.getInstance();
        SiteDetails site = PulseUserObject.getInstance().state.site;
        // Register for push notifications the first time an owner or a user reaches the dashboard
        if (site != null) {
            // An owner goes to push registration only while not yet registered. A registered owner
            // falls through to the last branch.
            if (site.isOwner && !securePrefs.isRegistered(false)) {
                NavigatorHolder.getInstance().navigator.openPushIntro(this);
                UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
                AnalyticsManager.getInstance()
                        .logEvent("push_notification", "push_registering", "register_pulse_first_time_owner", 1L);
            } else if (!site.isOwner
                    && !(!SecurePrefs.storageDisabled && securePrefs.prefsStore.preferences.getBoolean("00101001", false))) {
                if (!securePrefs.isRegistered(false)) {
                    NavigatorHolder.getInstance().navigator.openPushIntro(this);
                    UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
                    AnalyticsManager.getInstance()
                            .logEvent("push_notification", "push_registering", "register_pulse_first_time_user", 1L);
                }
            } else if (!site.isOwner && !securePrefs.isRegistered(false)) {
                UAirship.shared().getPushManager().setUserNotificationsEnabled(false);
            } else {
                UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
            }
        }

        feedbackCallback = canShowFeedbackForm -> {
            if (canShowFeedbackForm) {
                ApptentiveHelper.showInteraction(this, "tapped_app_feedback");
            } else {
                showAlert("TAG_APP_FEEDBACK", getString(R.string.nav_app_feedback), getString(R.string.no_app_feedback_survey), R.drawable.ic_app_feedback);
            }
        };

        if(getIntent() != null) {
            Bundle bundle = getIntent().getExtras();

            String selectedCameraId = null;
            if(bundle != null) {
                selectedCameraId = bundle.getString("extraCurrentSelectedCamera");
            }
            // A null id, from a missing bundle or extra, falls back to the stored selection inside
            // setSelectedCamera.
            setSelectedCamera(selectedCameraId);
            // Must run after setSelectedCamera, which creates labelViewModel.
            updateCameraSelection();
        }
    }

    /**
     * Re-checks that the selected camera still exists. If it is gone, null is passed on, so the
     * stored selection is used instead.
     */
    public void updateCameraSelection() {
        String currentSelectedCameraId = labelViewModel.labels.getValue();
        DeviceItem searchingCameraItem = CameraHelper.findCameraById(currentSelectedCameraId);
        String searchingCameraId = searchingCameraItem == null ? null : searchingCameraItem.id;
        setSelectedCamera(searchingCameraId);
        String message = "invalidateSelectCamera - currentSelectedCameraId = " + currentSelectedCameraId
                + "\nsearchingCamera = " + searchingCameraItem;
    }

    public final RichPushInbox.Listener badgeListener = this::refreshBadgeCount;

    /**
     * Registered as the inbox listener in onResume and also called directly there, because changes
     * made while paused were not heard.
     */
    public void refreshBadgeCount() {
        // make sure the message center exists before the unread count is read
        if (MessageCenter.instance == null) {
            MessageCenter.instance = new MessageCenter();
        }
        int messageCount = UAirship.shared().getInbox().getUnreadCount();
        if (badgeCount != null) {
            // Zero or a negative count hides the badge. Any positive count shows it as plain
            // digits, e.g. 3 shows "3".
            if (messageCount <= 0) {
                badgeCount.setVisibility(View.GONE);
            } else if (messageCount > 0) {
                badgeCount.setVisibility(View.VISIBLE);
                String unreadCountString = "" + messageCount;
                badgeCount.setText(unreadCountString);
            }
        }
    }

    /**
     * Runs when a tab is selected: records the screen and notifies subclasses. Unknown tab ids are
     * ignored.
     */
    public final TabHost.OnTabChangeListener tabChangeListener = tabId -> {
        AnalyticsManager am = AnalyticsManager.getInstance();
        switch (tabId) {
            case "DashboardTab":
                am.trackScreen("dashboard_screen");
                break;
            case "ActivityHistoryTab":
                am.trackScreen("history_detail_screen");
                onHistoryTabSelected();
                break;
            case "MessageTab":
                am.trackScreen("messages_screen");
                onMessagesTabShown();
                break;
            default:
                break;
        }
    };

    public boolean faqDeepLink = false;

    /**
     * A null profile returns without any interaction. A null tier is sent as "tier_unknown".
     * Otherwise whitespace is removed and the text lowercased, e.g. "Premium Plus" becomes
     * "premiumplus".
     */
    public final void trackTier(PcsServiceProfileObject serviceProfileObject) {
        if (serviceProfileObject == null) {
            return;
        }
        String tier = serviceProfileObject.serviceProfile;
        if (tier != null) {
            tier = tier.replaceAll("\\s+", "").toLowerCase();
        } else {
            tier = "tier_unknown";
        }
        ApptentiveHelper.addCustomPersonData("tier", tier);
        // Runs on every call, so each window focus gain and each profile change triggers this
        // interaction.
        ApptentiveHelper.showInteraction(this, "dashboard_focused");
    }

    /**
     * Only null falls back to the stored selection. An empty string is kept as given.
     */
    public void setSelectedCamera(String cameraId) {
        String outputCameraId = (cameraId != null) ? cameraId : CameraHelper.getSelectedCameraId(this);
        // Created lazily because this runs from onCreate and onActivityResult. onDestroy drops the
        // reference.
        if (labelViewModel == null) {
            labelViewModel = new ViewModelProvider(this).get(LabelViewModel.class);
        }
        labelViewModel.labels.setValue(outputCameraId);
    }

    /**
     * A null or empty list shows the no-issues text. Otherwise the size is both the plural
     * quantity and the format argument, e.g. 2 gives the "2 issues" form.
     */
    public void updateIssueCount() {
        SiteDetailFragment ds = PulseUserObject.getInstance().state.headerManager;
        List<String> issues = ds.issues;
        if (CollectionsKt.isNullOrEmpty(issues)) {
            navIssueStatus.setText(getString(R.string.no_issues));
        }
        else {
            navIssueStatus.setText(getResources().getQuantityString(R.plurals.plural_name, issues.size(), issues.size()));
        }
    }

    /**
     * Mirror of onHidden: hides the toolbar, nav bar, tab widget and message view and goes full
     * screen. Every change here is undone there.
     */
    @Override
    public void onShown() {
        toolbar.setVisibility(View.GONE);
        navBarView.setVisibility(View.GONE);
        tabHost.getTabWidget().setVisibility(View.GONE);
        // Unregistered here and registered again in onHidden, so the two calls stay paired.
        appState.state.securityManager.unbindBadge(messageView);
        messageView.setVisibility(View.GONE);
        // Set the fit for the drawerlayout and contentView
        contentView.setFitsSystemWindows(false);
        drawerLayout.setFitsSystemWindows(false);
        // Set full screen
        hideSystemUi();
    }

    @Override
    public void onHidden() {
        toolbar.setVisibility(View.VISIBLE);
        navBarView.setVisibility(View.VISIBLE);
        tabHost.getTabWidget().setVisibility(View.VISIBLE);
        appState.state.securityManager.bindBadge(messageView);
        // Set the fit for the drawerlayout and contentView
        contentView.setFitsSystemWindows(true);
        drawerLayout.setFitsSystemWindows(true);
        // Clear full screen
        getWindow().getDecorView().setSystemUiVisibility(0);
    }

    @Override
    public void loadNavHeaderLogo() {
        ImageView iv = navigationView.getHeaderView(0).findViewById(R.id.imgview_logo_nav_drawer);
        loadPhoto(iv);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if(bundle != null) {
                String selectedCameraId = bundle.getString("extraCurrentSelectedCamera");
                // An empty or missing id picks the first camera. If there are no cameras, the
                // value is passed on unchanged.
                if(TextUtils.isEmpty(selectedCameraId)) {
                    List<DeviceItem> cameraItemArrayList = CameraHelper.getCameras();
                    if (!CollectionsKt.isNullOrEmpty(cameraItemArrayList)) {
                        selectedCameraId = cameraItemArrayList.get(0).id;
                    }
                }
                setSelectedCamera(selectedCameraId);
            }
        }
        // Set even when the result is not OK, so history is refreshed after any return from
        // another activity.
        resumedFromActivity = true;
    }

    @Override
    public void onBackPressed() {
        AnalyticsManager am = AnalyticsManager.getInstance();
        am.logEvent("dashboard", "user_select", "android_back_button", 1);

        String currentTabId = tabHost.getCurrentTabTag();
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(currentTabId);
        // While a gate fragment reports itself open, the back press is swallowed entirely.
        if (currentFragment instanceof GateCheck) {
            if (((GateCheck) currentFragment).isOpen()) {
                return;
            }
        }

        // override back button during navigation drawer open state to close it on press
        if (drawerLayout != null && drawerLayout.isDrawerOpen(8388611)) {
            drawerLayout.closeDrawer(8388611);
        } else {
            // Any logout dialog still showing is dismissed first, so only one is ever open.
            if (logoutDialog != null && logoutDialog.isShowing()) {
                logoutDialog.dismiss();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.logout_confirmation_title);
            builder.setMessage(R.string.logout_confirmation_message);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.ok, (dialog, id) -> {
                AnalyticsManager am2 = AnalyticsManager.getInstance();
                am2.logEvent("dashboard", "user_select", "android_back_button_logout", 1);

                logOut();
            });
            builder.setNegativeButton(getString(R.string.cancel), (dialog, id) -> dialog.dismiss());

            // Clears the field when the dialog goes away, so onStop and the next back press see no
            // stale dialog.
            DialogInterface.OnDismissListener dismissListener = dialog -> logoutDialog = null;
            builder.setOnDismissListener(dismissListener);

            logoutDialog = builder.create();
            logoutDialog.show();
        }
    }

    /**
     * Handle any deep link actions that need dashboard resources
     */
    public void handleDeepLink() {
        DeepLink pendingLink = deepLinkArgument;
        if (pendingLink != null) {
            String currentSite = appState.getCurrentSiteId();
            pendingSite = pendingLink.siteId;
            long timestamp = pendingLink.timestamp;
            if (pendingSite != null) {
                // Same site: handled at once. Another site: the user confirms first, and the
                // switch happens in onConfirm.
                if (pendingSite.equals(currentSite)) {
                    ((DeepLinkHandler) DeepLinkManager.instance.strategy).handleDeepLink(this,
                            deepLinkArgument);
                } else {
                    PulseUserData state = appState.state;
                    // skip when this deep link already caused a site switch
                    if (state.deepLinkTag != timestamp) {
                        //Determine if site switching required and initiate switch
                        List<String> accessibleSites = state.siteLabelList;
                        if (accessibleSites.contains(pendingSite) && deepLinkArgument != null) {
                            int siteIndex = accessibleSites.indexOf(pendingSite);
                            DeepLink pendingDeepLink = deepLinkArgument;
                            String pendingTitle = pendingDeepLink.title;
                            String pendingMessage = pendingDeepLink.message;

                            Fragment previousFragment = getSupportFragmentManager().findFragmentByTag("push_dialog_site");
                            // Dismisses an earlier prompt with the same tag so only one
                            // site-switch prompt is shown.
                            if (previousFragment != null && previousFragment instanceof MessageDialogFragment) {
                                ((MessageDialogFragment) previousFragment).dismissAllowingStateLoss();
                            }

                            showCancelableAlert("push_dialog_site", pendingTitle, pendingMessage, 0, false);
                        } else {
                            AnalyticsManager am = AnalyticsManager.getInstance();
                            am.logEvent("push_notification", "deep_link", "no_site", 1);
                        }
                    }
                }
            }
        } else if (faqDeepLink) {
            NavigatorHolder.getInstance().navigator.openHelpFaq(this);
        }
    }

    /**
     * More than one provider opens the chooser, and exactly one opens its login. A null list or no
     * matching provider does nothing. All paths use request code 2006.
     */
    public void launchCameraProviderSetup() {
        PcsProviderListObject providers = PulseUserObject.getInstance().state.pcsProviders;
        Navigator navigator = NavigatorHolder.getInstance().navigator;
        if (providers != null) {
            boolean hasRing = providers.hasProviderNamed("Ring");
            boolean hasPelvovikStaging = providers.hasProviderNamed("Pelvovik Staging");
            boolean hasPelvovik = providers.hasProviderNamed("Pelvovik");
            boolean[] found = new boolean[] {hasRing, hasPelvovikStaging, hasPelvovik};
            int providerCount = 0;
            for (boolean provider : found) {
                if (provider) {
                    providerCount++;
                }
            }
            // more than one provider: let the user choose
            if (providerCount > 1) {
                navigator.openSoldaBexForResult(this, 2006);
            } else if (hasRing) {
                navigator.openRingPartnerForResult(this, 2006);
            } else if (hasPelvovikStaging) {
                navigator.openPelvovikStagingForResult(this, 2006);
            } else if (hasPelvovik) {
                navigator.openPelvovikForResult(this, 2006);
            }
        }
    }

    @Override
    public void onResume() {
        // Listeners are added here and removed in onPause, so they are registered only while
        // resumed.
        appState.refreshListeners.add(this);
        UAirship airship = UAirship.shared();
        airship.getInbox().addListener(badgeListener);
        refreshBadgeCount();
        super.onResume();
    }

    @Override
    public void onPause() {
        appState.refreshListeners.remove(this);
        UAirship airship = UAirship.shared();
        airship.getInbox().removeListener(badgeListener);
        super.onPause();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Fires at most once per returned result because the flag is cleared first.
        if (resumedFromActivity) {
            resumedFromActivity = false;
            PulseUserObject.getInstance().notifyHistoryChange();
        }
    }

    @Override
    public void onStop() {
        // Cleared so a result received before stopping does not notify history on a later resume.
        resumedFromActivity = false;
        if(logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
        // Paired with markReady in onStart, so the tab host is ready only between start and stop.
        tabHost.ready = false;
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        tabHost.markReady();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            trackTier(appState.state.pcsServiceProfile);
        }
    }

    public View createTabView(final ViewGroup parent, final int textResId, int imageResId) {
        // Inflated with attachToRoot false; the caller attaches the view to the tab widget.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dashboard_tab, parent, false);

        TextView tabTextView = view.findViewById(R.id.tv_custom_tabhost_text);
        tabTextView.setText(textResId);

        ImageView tabImageView = view.findViewById(R.id.iv_custom_tabhost_image);
        tabImageView.setImageResource(imageResId);

        return view;
    }

    @Override
    public void onRefresh() {
        SyncManager.getInstance().refresh();
    }

    /**
     * A site listener: the site the poll brings in is the switch's result. The null that
     * onSwitchSiteResult sets while clearing the old site is no result, so a switch runs once.
     */
    @Override
    public void onSiteChanged(SiteDetails site) {
        if (site != null) {
            onSwitchSiteResult(site);
        }
    }

    public void onSwitchSiteResult(SiteDetails site) {
        PulseUserObject userObject = appState;
        // Runs only when the current site id differs from the site id. Per-site data is cleared
        // before the restart so the new instance never shows the old site.
        if (userObject != null && !Objects.equals(userObject.getCurrentSiteId(), appState.getSiteId())) {
            AnalyticsManager am = AnalyticsManager.getInstance();
            am.logEvent("switch_site", "rest_operation_success", "detected", 1L);
            PulseUserObject pulseUserObject = PulseUserObject.getInstance();
            pulseUserObject.getCurrentSiteId();
            // The new site's partner data, service profile and weather are requested as at
            // sign-in, while its id is current; the answers replace what is cleared below.
            DeviceNetworkManager.getInstance().refresh();
            EventList eventList = pulseUserObject.state.operationsGroup;
            eventList.items.clear();
            pulseUserObject.setOperationList(eventList);
            pulseUserObject.setSite(null);
            pulseUserObject.setPcsServiceProfile(new PcsServiceProfileObject());
            // Pending commands of the old site are dropped with it.
            pulseUserObject.state.pendingCommandGroup = new PendingCommandGroup();
            pulseUserObject.setPcsProviders(new PcsProviderListObject());
            pulseUserObject.setPcsNestToken(new PcsProviderNestToken());
            CacheManager.getInstance().clear();
            pulseUserObject.notifyHistoryChange();
            Intent intent = getIntent();
            // Restarts with the same intent and no transition animation, then finishes this
            // instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    public void onConfirm(String tag) {
        // Switching on a null String throws, so null is mapped to the empty tag, which takes the
        // default branch.
        if (tag == null) {
            tag = "";
        }
        switch(tag) {
            case "push_dialog_site":
                AnalyticsManager am = AnalyticsManager.getInstance();
                am.logEvent("push_notification", "deep_link", "site", 1L);
                if (deepLinkArgument != null) {
                    // Remember that we already completed site switching
                    DeepLink pendingDeepLink = deepLinkArgument;
                    long timestamp = pendingDeepLink.timestamp;
                    PulseUserData state = appState.state;
                    // Stored before switching, so handleDeepLink skips this link after the
                    // restart.
                    state.deepLinkHasSwitchedSite = true;
                    state.deepLinkTag = timestamp;
                }

                List<String> accessibleSites = appState.state.siteLabelList;
                // indexOf gives -1 when pendingSite is not in the list, and that value goes to
                // showTabAt as is.
                int siteIndex = accessibleSites.indexOf(pendingSite);
                showTabAt(siteIndex);
                break;
            default:
                super.onConfirm(tag);
                break;
        }
    }

    @Override
    public void onCancel(String tag) {
        if (tag == null) {
            tag = "";
        }
        switch(tag) {
            case "push_dialog_site":
                AnalyticsManager am = AnalyticsManager.getInstance();
                am.logEvent("push_notification", "deep_link_dialog_cancel", "site", 1L);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Matches the add in onCreate.
        appState.serviceProfileListeners.remove(this);
        labelViewModel = null;
        super.onDestroy();
    }

    public final DeleteMediaDialog.DeleteOperationListener deleteCallback = new DeleteMediaDialog.DeleteOperationListener() {
        @Override
        public void onDeleteSuccess(HistoryEventsList event, OperationItem operation) {
            // Remove the clip event from the history tab.
            Fragment historyFragment = getSupportFragmentManager().findFragmentByTag("ActivityHistoryTab");
            if (historyFragment instanceof HistoryFragment) {
                ((HistoryFragment) historyFragment).onItemRemoved(event);
            }
            showDeleteError();
        }

        @Override
        public void onDeleteFailure(HistoryEventsList event, OperationItem operation) {
            showDeleteError();

            // Message order: status text from the operation, then the network message, then the
            // generic failure text with code -4001.
            String msg = operation.statusTxt;
            if (msg == null) {
                if (operation.isNetworkError) {
                    msg = getString(R.string.please_check_internet);
                } else {
                    msg = getString(R.string.history_dialog_command_failed, String.valueOf(-4001));
                }
            }
            showAlert(null, getString(R.string.clip_delete_tile), msg, R.drawable.ic_camera_fullscreen_clips_disabled);
        }
    };

    @Override
    public void onDelete(HistoryEventsList event) {
        deleteHandler.showItemDeleteDialog(event, deleteCallback);
    }

    @Override
    public void onClipDeleted(HistoryEventsList event) {
        deleteHandler.showItemDeleteDialog(event, deleteCallback);
    }

    @Override
    public void showProgress() {
        loadingOverlay.setVisibility(View.VISIBLE);
        ((Animatable) loadingImage.getBackground()).start();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void showDeleteError() {
        loadingOverlay.setVisibility(View.GONE);
        ((Animatable) loadingImage.getBackground()).stop();
    }

    @Override
    public void onChanged(PcsServiceProfileObject serviceProfileObject) {
        trackTier(serviceProfileObject);
        super.onChanged(serviceProfileObject);
    }

    /**
     * Called when the current tab is tapped again (CustomFragmentTabHost.OnTabReselectListener),
     * unlike tabChangeListener, which runs on selection. Other tab ids are ignored.
     */
    public void onTabReselected(String tabId) {
        if (tabId == null) {
            return;
        }
        switch (tabId) {
            case "DashboardTab":
                onDashboardTabShown();
                break;
            case "ActivityHistoryTab":
                onHistoryTabShown();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSupport(String tag) {
        super.onSupport(tag);
    }

    public void bindSiteViews() {

        // The header manager lives in shared state and outlives this activity, so it is pointed at
        // this activity's views on each bind.
        SiteDetailFragment f = appState.state.headerManager;
        f.activity = this;

        // site name drop-down views
        LinearLayout headerLayout = dropdownContainer;
        LayoutViews views = f.views;
        views.headerLayout = headerLayout;
        views.listView = siteDropdownList;
        views.footerLayout = siteDropdownLayout;
        views.emptyFrame = siteNameFrame;
        views.checkBox = siteNameCheckBox;

        // issue drop-down views
        views.secondListView = issueDropdownList;
        views.secondLayout = issueDropdownLayout;
        views.secondFrame = issuesReportedFrame;
        views.secondCheckBox = issuesReportedCheckBox;

        if (featureEnabled) {
            // notable/recent event views
            RecyclerView itemList = this.itemList;
            FrameLayout frameLayout = footerFrame;
            RelativeLayout contentLayout = this.contentLayout;
            CheckBox footerCheckBox = this.footerCheckBox;
            ProgressBar progressBar = this.progressBar;
            TextView footerText = this.footerText;
            f.bindNotableViews(itemList, frameLayout, contentLayout, footerCheckBox, progressBar, footerText);
        }
        // as RendaRelFragment does after binding: the site arrived before these views were bound
        f.populateSites();
    }

    /**
     * Detaches this activity's views from the shared header manager and then resets its paged
     * list.
     */
    public void unbindSiteViews() {

        LinearLayout headerLayout = dropdownContainer;

        // site detail fragment
        SiteDetailFragment f = appState.state.headerManager;

        // release the shared header view only while it still belongs to this activity
        LayoutViews views = f.views;
        LinearLayout boundHeader = views.headerLayout;
        // Cleared only if the header still belongs to this activity, so a newer activity's binding
        // is kept.
        if (boundHeader != null && boundHeader == headerLayout) {
            views.headerLayout = null;
        }

        // detach site name drop-down views
        ListView listView = siteDropdownList;
        LinearLayout footerLayout = siteDropdownLayout;
        FrameLayout emptyFrame = siteNameFrame;
        CheckBox checkBox = siteNameCheckBox;
        f.unbindSiteViews(listView, footerLayout, emptyFrame, checkBox);

        // detach issue drop-down views
        listView = issueDropdownList;
        footerLayout = issueDropdownLayout;
        emptyFrame = issuesReportedFrame;
        checkBox = issuesReportedCheckBox;
        f.unbindIssueViews(listView, footerLayout, emptyFrame, checkBox);

        if (featureEnabled) {
            //detach notable/recent event views
            RecyclerView recyclerView = itemList;
            FrameLayout frameLayout = footerFrame;
            RelativeLayout contentLayout = this.contentLayout;
            checkBox = footerCheckBox;
            ProgressBar progressBar = this.progressBar;
            TextView footerText = this.footerText;
            f.unbindNotableViews(recyclerView, frameLayout, contentLayout, checkBox, progressBar, footerText);
        }

        // Same rule for the activity reference: only this activity's own binding is cleared.
        if (f.activity == this) {
            f.activity = null;
        }

        f.initPagedList();
    }
}
