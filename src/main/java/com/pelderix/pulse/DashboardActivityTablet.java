/*
 * Runs the tablet dashboard screen. It builds a three-tab host for the dashboard, the activity
 * history (opened on the "all_activity" device group) and messages, plus a toolbar with a security
 * pill and a navigation drawer. It registers itself on the shared appState listener lists in
 * matched lifecycle pairs: shift and sensors in onCreate/onDestroy, providers and user in
 * onStart/onStop, and site in onResume/onPause. Drawer items go through accept(), which opens
 * detail screens under request codes that onActivityResult uses to refresh the camera tile, logo
 * and current dashboard item. Mode changes run from showModeSetup through the mode dialog to
 * onModeSelected, and site switches go through showTabAt behind a touch-blocking loading overlay.
 */
package com.pelderix.pulse;

import rx.functions.Action1;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.airship.deeplink.DeepLink;
import app.apptentive.WeakBooleanCallback;
import app.command.parameter.ActionCommand;
import app.command.parameter.CommandParameter;
import app.command.parameter.LabelValueOption;
import app.command.parameter.SelectCommandParameter;
import app.dashboard.model.CameraGroup;
import app.dashboard.model.DeviceItemGroup;
import app.dashboard.model.DoorGroup;
import app.dashboard.model.LightingGroup;
import app.dashboard.model.OperationItem;
import app.dashboard.model.SensorGroup;
import app.dashboard.model.Shift;
import app.dashboard.model.SiteDetails;
import app.dashboard.model.ThermostatGroup;
import app.dashboard.model.User;
import app.dashboard.tiles.CameraDashboardFragment;
import app.clips.history.ClipsFragment;
import app.device.ui.CollectionsKt;
import app.device.ui.ModesListDialog;
import app.device.ui.StringCallback;
import b.a.a.d.analytics.AnalyticsManager;
import app.devicegroups.adapter.model.DeviceGroup;
import app.messages.MessagesFragment;
import app.model.api.envelope.PcsProviderListObject;
import app.navigation.Navigator;
import app.navigation.NavigatorHolder;
import app.parcel.PulseUserObject;
import app.security.tile.SecurityTile;
import app.ui.CameraTileFragment;
import app.ui.DashboardBaseActivity;
import app.ui.DashboardFragment;
import app.ui.DashboardTabletFragment;
import app.ui.HistoryFragment;

import com.pelderix.pulse.utils.CustomFragmentTabHost;
import com.apptentive.android.sdk.Apptentive;
import com.google.android.material.navigation.NavigationView;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Tablet dashboard activity hosting the dashboard, activity history and message tabs
 * and handling the navigation drawer.
 */

public class DashboardActivityTablet extends DashboardBaseActivity implements
                                                                            PulseUserObject.OnAlarmChange,
                                                                            PulseUserObject.OnCameraChange,
                                                                            PulseUserObject.OnSensorStateChange,
                                                                            PulseUserObject.OnUserSettingChange,
                                                                            NavigationView.OnNavigationItemSelectedListener,
                                                                            StringCallback,
                                                                            CustomFragmentTabHost.OnTabReselectListener,
                                                                            ModesListDialog.ModeListener{

    /**
     * Built from the class's simple name, so it follows a rename of the class.
     */
    public final static String TAG = DashboardActivityTablet.class.getSimpleName();

    /**
     * Cached copy of appState.state.shift. In this class it is assigned only in
     * updateModesMenuTitle, so showModeSetup and onModeSelected see the shift as of the last call
     * to that method (onCreate or onChanged(Shift)).
     */
    public Shift pulseState;
    /**
     * Cleared at the start of every showModeSetup call. It is set when the setShiftMode command
     * has a pendingShiftMode parameter, which decides that the radio dialog is shown.
     */
    public boolean shiftModePending;
    /**
     * Set by showModeSetup when no mode is pending but a hasSeenShiftHelp command exists; it makes
     * the help alert show instead of the dialog.
     */
    public boolean shiftHelpPending;
    /**
     * Parallel to modeValues: the label at index i belongs to the value at index i. Both lists are
     * set to null by onChanged(Shift), and onPostResume reads null as a sign that the options are
     * stale.
     */
    public ArrayList<String> modeLabels;
    /**
     * Holds the command values sent as pendingShiftMode, looked up by the index of the selected
     * label in onModeSelected.
     */
    public ArrayList<String> modeValues;
    /**
     * The hasSeenShiftHelp command, kept so its statusText can be shown in the help alert.
     */
    public ActionCommand shiftHelpItem;
    /**
     * Receives successful operation items from executeCmd. It is taken from appState in onCreate
     * and also used as siteCallback.
     */
    public Action1<OperationItem> dashboardCallback;
    public Action1<OperationItem> alertCallback;
    /**
     * Assigned from dashboardCallback in onCreate, so site changes and mode changes report through
     * the same listener objects.
     */
    public Action1<OperationItem> siteCallback;
    public Action1<OperationItem> siteErrorCallback;
    /**
     * Full-screen overlay shown during a site switch. It starts hidden, and onDestroy sets it to
     * null, which is why showTabAt checks it for null.
     */
    public FrameLayout siteLoadingPanel;
    public TextView loadingPanelText;
    /**
     * Built lazily on the first site switch and reused on later ones.
     */
    public AlphaAnimation loadingAnimation;
    /**
     * The pill views are bound to the SecurityTile in onPostResume and unbound in onPause.
     */
    public LinearLayout pillLayout;
    public ImageView pillStatusIcon;
    public TextView pillStatusText;
    public TextView siteNameText;


    /**
     * Scrolls the history list back to the top. Nothing happens unless the tab's fragment exists
     * and is attached; the cast expects the fragment under that tag to be a HistoryFragment.
     */
    @Override
    public void onHistoryTabShown() {
        // The tag must match the tab spec tag used in onCreate's addTab, since the tab host
        // registers fragments under their tab tags.
        final String HISTORY_FRAGMENT_TAG = "ActivityHistoryTab";
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(HISTORY_FRAGMENT_TAG);

        // isAdded excludes a fragment that is still known to the manager but detached, whose list
        // would not be on screen.
        if (fragment != null && fragment.isAdded()) {
            RecyclerView recyclerView = ((HistoryFragment) fragment).recyclerView;
            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    /*
    Scrolls UI to top
     */
    @Override
    public void onDashboardTabShown() {
        final String DASHBOARD_FRAGMENT_TAG = "DashboardTab";
        // The list sits two levels down, in the dashboardPanel child of DashboardTabletFragment,
        // so each level is null-checked before scrolling.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(DASHBOARD_FRAGMENT_TAG);
        if (fragment != null && fragment.isAdded()) {
            DashboardFragment dashboardFragmentTablet = (DashboardFragment) ((DashboardTabletFragment) fragment).dashboardPanel;
            if (dashboardFragmentTablet != null) {
                RecyclerView recyclerView = dashboardFragmentTablet.recyclerView;
                if (recyclerView != null)
                    recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * Selects the dashboard tab by the same tag string that onCreate registers.
     */
    @Override
    public void initDashboardContent() {
        tabHost.setCurrentTabByTag("DashboardTab");
    }

    /**
     * Removes the fragment with the given tag.
     * @param tag - tag of matching fragment
     * @param <T> - the class of the fragment
     * @return - true fragment found and removed, false otherwise
     */
    public final <T extends Fragment> boolean removeFragmentByTag(String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            transaction.remove(fragment);
            transaction.commit();
            return true;
        }
        return false;
    }

    /**
     * Builds the mode dialog from the current shift's commands. A pending shift mode offers the
     * options of the setShiftMode command. Otherwise the hasSeenShiftHelp command, if present, is
     * shown as an alert. Nothing is shown when there is no shift or it has no commands. This
     * method clears the pending flags before setting them.
     */
    public final void showModeSetup() {
        //check the core state and setup the dialog accordingly
        modeLabels = new ArrayList<>();
        // Fresh lists replace the null set by onChanged(Shift), so onModeSelected always indexes
        // lists built from the shift being shown.
        modeValues = new ArrayList<>();
        shiftModePending = false;
        shiftHelpPending = false;
        // Without a shift or with an empty command list, nothing is shown and both pending flags
        // stay false.
        if(pulseState != null && !CollectionsKt.isNullOrEmpty(pulseState.commandList)){
            if(pulseState.pendingShiftMode != null){
                // firstOrNull takes the first command named setShiftMode; any later duplicates are
                // ignored.
                ActionCommand setShiftModeCommand = CollectionsKt.firstOrNull(pulseState.commandList, command -> "setShiftMode".equals(command.name));
                if(setShiftModeCommand != null && !setShiftModeCommand.commandParameterList.isEmpty()){
                    for(CommandParameter param : setShiftModeCommand.commandParameterList){
                        // Only the parameter named pendingShiftMode supplies options. The cast
                        // treats it as a select parameter with a list of label/value options.
                        if("pendingShiftMode".equals(param.getName())){
                            SelectCommandParameter selectCommandParam = (SelectCommandParameter) param;
                            // Labels and values are appended in step so their indices line up. For
                            // example, options (Home, h) and (Away, a) give labels [Home, Away]
                            // and values [h, a], so choosing "Away" later maps to index 1 and
                            // sends a.
                            for(LabelValueOption o : selectCommandParam.options) {
                                String val = o.value;
                                String label = o.label;
                                modeLabels.add(label);
                                modeValues.add(val);
                            }
                            // The flag is set even when the option list is empty, so an empty
                            // dialog can still appear.
                            shiftModePending = true;
                        }
                    }
                }
            }
            else{
                // Reached only when no mode is pending. The help command is searched for instead
                // of mode options.
                shiftHelpItem = CollectionsKt.firstOrNull(pulseState.commandList, command -> "hasSeenShiftHelp".equals(command.name));
                if(shiftHelpItem != null){
                    shiftHelpPending = true;
                }
            }

            if(pulseState != null) {
                if (shiftModePending) {
                    // The dialog is created with the current shift label and the collected labels;
                    // this activity is its listener.
                    ModesListDialog dlg = ModesListDialog.newInstance(getString(R.string.nav_modes), pulseState.label,modeLabels);
                    dlg.modeListener = this;
                    // The same tag identifies the dialog in onModeSelected, onPostResume and
                    // onChanged(Shift); changing it in one place breaks those checks.
                    dlg.dialogTag = "custom_alert_mode_dialogs_radio";
                    dlg.show(getSupportFragmentManager(), "custom_alert_mode_dialogs_radio");
                } else if (shiftHelpPending) {
                    // onConfirm recognises this tag and does not forward it to the superclass.
                    final String tag = "NO_MODES_SETUP_TAG";
                    String statusText = shiftHelpItem.statusText;
                    String description = pulseState.label;
                    showAlert(tag, description, statusText, R.drawable.nav_mode);
                }
            }
        }
    }

    /**
     * Sets the toolbar greeting from the current user. With no user, the text is set to null,
     * which clears the view. siteNameText must already be found, which onCreate does just before
     * calling this method.
     */
    public final void updateGreeting() {
        final User user = appState.state.user;
        String greeting = null;
        if(user != null){
            greeting = getString(R.string.toolbar_user_greeting_placeholder, user.displayName);
        }
        siteNameText.setText(greeting);
    }

    /**
     * Refreshes pulseState from app state and titles the mode drawer item. The title reads
     * "<modes> : <shift label>" only while a mode is pending, and plain "<modes>" otherwise. With
     * no shift, the title is left as it was.
     */
    public final void updateModesMenuTitle() {
        pulseState = appState.state.shift;
        if (pulseState != null) {
            if (pulseState.pendingShiftMode != null) {
                String modes = getString(R.string.nav_modes);
                String currentMode = modes + " : " + pulseState.label;
                navigationView.getMenu().findItem(R.id.nav_mode).setTitle(currentMode);
            } else
                navigationView.getMenu().findItem(R.id.nav_mode).setTitle(getString(R.string.nav_modes));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // These codes match those passed to the navigator in accept(): 2001 lights, 2002 locks,
        // 2003 thermostats, 2004 sensors, 2005 cameras, 2007 settings, 2013 tutorial. resultCode
        // is not checked, so a cancelled screen also triggers the refresh.
        if (requestCode == 2001 || requestCode == 2002 ||
                requestCode == 2003 || requestCode == 2004 ||
                requestCode == 2005 || requestCode == 2006 ||
                requestCode == 2007 || requestCode == 2013) {

            // Update dashboardTab's camera tile
            final String DASHBOARD_FRAGMENT_TAG = "DashboardTab";
            // The chain goes from the dashboard tab fragment to its camera tile to the tile's
            // camera fragment. Each step is null-checked, and only the innermost fragment reloads
            // cameras.
            DashboardTabletFragment dashboardFragmentTablet = (DashboardTabletFragment) getSupportFragmentManager().findFragmentByTag(DASHBOARD_FRAGMENT_TAG);
            if (dashboardFragmentTablet != null && dashboardFragmentTablet.isAdded()) {
                CameraTileFragment cam = (CameraTileFragment) dashboardFragmentTablet.cameraTile;
                if (cam != null) {
                    CameraDashboardFragment cameraFragment = (CameraDashboardFragment) cam._cameraFragment;
                    if (cameraFragment != null) {
                        cameraFragment.refreshCameras();
                    }
                }
            }

            // 2007 is the settings screen, where the user's display name can change, so the
            // greeting is rebuilt.
            if (requestCode == 2007) {
                updateGreeting();
            }

            // Update navmenu's logo
            ImageView logo = navigationView.getHeaderView(0).findViewById(R.id.imgview_logo_nav_drawer);
            // The drawer header logo is reloaded after any of the listed screens.
            loadPhoto(logo);
            DashboardTabletFragment currentFragment = (DashboardTabletFragment) getSupportFragmentManager().findFragmentByTag(DASHBOARD_FRAGMENT_TAG);

            // Unlike the camera branch above, this does not check isAdded; it refreshes the item
            // the dashboard panel currently shows.
            if(currentFragment != null){
                DashboardFragment tabletFragment = (DashboardFragment) currentFragment.dashboardPanel;
                if(tabletFragment != null) {
                    tabletFragment.refreshCurrentItem();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Activity history tab setup
        Bundle bundle = new Bundle();
        // This bundle is passed to the history tab so it opens filtered on the "all_activity"
        // group with the localised "all" label.
        bundle.putParcelable("device_group", new DeviceGroup("all_activity", getString(R.string.filter_category_group_all)));
        // The overlay is hidden here and only shown by showTabAt during a site switch.
        siteLoadingPanel = findViewById(R.id.loadingPanel);
        if (siteLoadingPanel != null) {
            siteLoadingPanel.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_black));
            siteLoadingPanel.setVisibility(View.GONE);
        }
        loadingPanelText = findViewById(R.id.loadingPanelText);
        loadingPanelText.setBackground(null);
        messageView = findViewById(R.id.tvSensorAlerts);
        messageView.setVisibility(View.VISIBLE);

        tabHost = findViewById(android.R.id.tabhost);
        // setup must run before any addTab call. Tab fragments go into android.R.id.tabcontent
        // through the support fragment manager.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        tabHost.setOnTabReselectListener(this);
        TabWidget tabs = tabHost.getTabWidget();
        tabs.setBackgroundColor(ContextCompat.getColor(this, R.color.colorLightGrey));

        View dashboard = createTabView(tabs, R.string.tabhost_dashboard, R.drawable.tab_dashboard);
        View activityHistory = createTabView(tabs, R.string.tabhost_activity, R.drawable.tab_activity);
        View messages = createTabView(tabs, R.string.tabhost_message, R.drawable.tab_messages);
        // The message count badge lives inside the messages tab indicator. It has to be found
        // before refreshBadgeCount can fill it.
        badgeCount = (TextView) messages.findViewById(R.id.custom_tabhost_msg_count);
        refreshBadgeCount();

        //setup the tabs
        tabHost.addTab(tabHost.newTabSpec("DashboardTab").setIndicator(dashboard), DashboardTabletFragment.class, getIntent().getExtras());
        tabHost.addTab(tabHost.newTabSpec("ActivityHistoryTab").setIndicator(activityHistory), ClipsFragment.class, bundle);
        tabHost.addTab(tabHost.newTabSpec("MessageTab").setIndicator(messages), MessagesFragment.class, null);


        dropdownContainer.setVisibility(View.GONE);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Invalidating the options menu each time the drawer opens makes onPrepareOptionsMenu
        // re-evaluate which drawer items are enabled from the latest app state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                supportInvalidateOptionsMenu();
            }
        };
        if(drawerLayout != null)
            drawerLayout.addDrawerListener(drawerToggle);

        // syncState aligns the toolbar's drawer indicator with whether the drawer is currently
        // open.
        drawerToggle.syncState();

        // These two listeners are registered for the whole life of the activity and removed in
        // onDestroy, so shift and sensor updates arrive even while it is stopped.
        appState.shiftListeners.add(this);
        appState.sensorGroupListeners.add(this);

        contentView = findViewById(R.id.cl_dashboard_layout);
        navBarView = findViewById(R.id.ll_recyclercardview);

        //security tile
        pillStatusText = (TextView) findViewById(R.id.tv_pill_status);
        pillStatusIcon = (ImageView) findViewById(R.id.iv_pill_status);
        pillLayout = (LinearLayout) toolbar.findViewById(R.id.ll_db_toolbar_pill);

        // This also loads pulseState before the drawer can be used to open the mode dialog.
        updateModesMenuTitle();
        navigationView.setNavigationItemSelectedListener(this);

        // The drawer user name comes from the site details. When there is no site or no name, the
        // view keeps its existing text.
        SiteDetails navSite = PulseUserObject.getInstance().state.site;
        String textUserName = navSite != null ? navSite.userName : null;
        if (textUserName != null) {
            navUsername.setText(textUserName);
        }
        updateIssueCount();
        siteNameText = (TextView) toolbar.findViewById(R.id.tv_site_name_toolbar_tablet);
        updateGreeting();

        // Both site callbacks are the same objects as the dashboard ones, taken from appState.
        dashboardCallback = appState.addOperationItemListener;
        alertCallback = appState.failedOperationItemListener;
        siteCallback = dashboardCallback;
        siteErrorCallback = alertCallback;

        // Update navmenu's logo
        ImageView logo = navigationView.getHeaderView(0).findViewById(R.id.imgview_logo_nav_drawer);
        loadPhoto(logo);

        // On a fresh start the listener is attached and the dashboard tab selected. The listener
        // is then run by hand for the dashboard tab, because selecting a tab that is already
        // current may not report a change. When state is restored, onRestoreInstanceState attaches
        // the listener instead.
        if (savedInstanceState == null) {
            tabHost.setOnTabChangedListener(tabChangeListener);
            tabHost.setCurrentTabByTag("DashboardTab");
            if ((tabHost.getCurrentTabTag() != null) && (tabHost.getCurrentTabTag()).equals("DashboardTab")){
                tabChangeListener.onTabChanged("DashboardTab");
            }
        }

        // A deep link that carries a message center id opens the Messages tab instead of the
        // dashboard, before handleDeepLink processes the rest.
        if (getIntent() != null) {
             DeepLink deepLink = getIntent().getParcelableExtra("deep_link_argument");
            if (deepLink != null && !TextUtils.isEmpty(deepLink.messageCenterId)) {
                tabHost.setCurrentTabByTag("MessageTab");
            }
        }

        handleDeepLink();
    }

    @Override
    public void onDestroy() {
        // Mirrors the registrations made in onCreate.
        appState.shiftListeners.remove(this);
        appState.sensorGroupListeners.remove(this);

        // Later null checks in showTabAt depend on these fields being cleared here.
        siteLoadingPanel = null;
        loadingPanelText = null;

        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("switch_details")) {
            String switch_details = intent.getStringExtra("switch_details");
            if ("switch_site_from_detail".equals(switch_details)) {
                // -1 is the default when the extra is absent. It and any index past the end of
                // siteLabelList are ignored; for example, with 3 sites only 0 to 2 switch.
                int siteIndex = intent.getIntExtra("switch_sites_index_key", -1);

                int size = appState.state.siteLabelList.size();

                if ((siteIndex != -1) && (siteIndex < size)) {
                    AnalyticsManager.getInstance().logEvent("switch_site", "user_select", "from_detail", 1);
                    showTabAt(siteIndex);
                }
            } else if ("switch_to_all_activity".equals(switch_details)) {
                // Opens the history tab directly without changing its filter.
                tabHost.setCurrentTabByTag("ActivityHistoryTab");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so site results are only handled while the
        // activity is resumed.
        appState.siteListeners.remove(this);
        SecurityTile tile = appState.state.securityManager;
        // Releases the pill and badge views bound in onPostResume.
        tile.unbindViews(pillStatusIcon, pillStatusText, pillLayout);
        tile.unbindBadge(messageView);
        // Stops header updates started in onResume.
        appState.state.headerManager.stop();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        SecurityTile tile = appState.state.securityManager;
        // Binding happens in onPostResume, after fragments have resumed, and is undone in onPause.
        tile.bindPill(pillStatusIcon, pillStatusText, pillLayout);
        tile.bindBadge(messageView);
        // A shift change while the state was saved dropped the options but left the mode dialog;
        // it is reopened with the new shift.
        if(modeLabels == null && removeFragmentByTag("custom_alert_mode_dialogs_radio")) {
            showModeSetup();
        }
        // The pill is made visible on every resume, whatever state binding left it in.
        pillLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu recomputed here is the drawer's menu, not the options menu passed in; the
        // drawer toggle and the onChanged callbacks trigger it through
        // supportInvalidateOptionsMenu.
        final Menu navMenu = navigationView.getMenu();
        final PcsProviderListObject providerList = appState.state.pcsProviders;
        final SensorGroup sensors = appState.state.sensorGroup;
        final CameraGroup cameras =  appState.state.cameraGroup;
        final LightingGroup lights = appState.state.lightingGroup;
        final ThermostatGroup thermos = appState.state.thermostatGroup;
        final DoorGroup locks = appState.state.doorGroup;
        final Shift shift = appState.state.shift;

        boolean displayPartnersOption = true;

        // Partners menu option is displayed as enabled or disabled, depending on the authenticated
        // state of accessories. If there is at least one authenticated, the menu option will be shown
        // as enabled.
        if (providerList != null) {
            // Partners is enabled when either of two providers, checked by name, is authenticated;
            // with no provider list it is disabled.
            displayPartnersOption = (providerList.isProviderAuthenticated("Ring") || providerList.isProviderAuthenticated("Pelvovik Staging"));
            navMenu.findItem(R.id.nav_partners).setEnabled(displayPartnersOption);
        } else {
            navMenu.findItem(R.id.nav_partners).setEnabled(false);
        }

        // This first pass enables an item when its group object exists. The block below re-checks
        // the same items and has the final say.
        if(sensors != null) {
            navMenu.findItem(R.id.nav_sensor_act).setEnabled(true);
        }

        if(cameras != null) {
            navMenu.findItem(R.id.nav_camera).setEnabled(true);
        }

        if(lights != null) {
            navMenu.findItem(R.id.nav_light).setEnabled(true);
        }

        if(thermos != null) {
            navMenu.findItem(R.id.nav_thermo).setEnabled(true);
        }

        if(locks != null) {
            navMenu.findItem(R.id.nav_lock).setEnabled(true);
        }

        if(shift != null && !shift.isDisabled) {
            navMenu.findItem(R.id.nav_mode).setEnabled(true);
        }

        // Here an item is enabled only when its group has at least one device. For example, a
        // sensor group with an empty item list is enabled above and then disabled here.
        if (navigationView != null) {
            Menu view = navigationView.getMenu();

            DeviceItemGroup sensorsItems = appState.state.sensorGroup;
            if (sensorsItems != null && !CollectionsKt.isNullOrEmpty(sensorsItems.items)) {
                view.findItem(R.id.nav_sensor_act).setEnabled(true);
            } else {
                view.findItem(R.id.nav_sensor_act).setEnabled(false);
            }

            DeviceItemGroup cameraItems = appState.state.cameraGroup;
            if (cameraItems != null && cameraItems.items.size() > 0) {
                view.findItem(R.id.nav_camera).setEnabled(true);
            } else {
                view.findItem(R.id.nav_camera).setEnabled(false);
            }

            DeviceItemGroup lightingItems = appState.state.lightingGroup;
            if (lightingItems != null && lightingItems.items.size() > 0) {
                view.findItem(R.id.nav_light).setEnabled(true);
            } else {
                view.findItem(R.id.nav_light).setEnabled(false);
            }

            DeviceItemGroup thermoItems = appState.state.thermostatGroup;
            if (thermoItems != null && thermoItems.items.size() > 0) {
                view.findItem(R.id.nav_thermo).setEnabled(true);
            } else {
                view.findItem(R.id.nav_thermo).setEnabled(false);
            }

            DeviceItemGroup lockItems = appState.state.doorGroup;
            if (lockItems != null && lockItems.items.size() > 0) {
                view.findItem(R.id.nav_lock).setEnabled(true);
            } else {
                view.findItem(R.id.nav_lock).setEnabled(false);
            }

            Shift modes = appState.state.shift;
            // The mode item is disabled when there is no shift or the shift is flagged as
            // disabled.
            if (modes != null && !modes.isDisabled) {
                view.findItem(R.id.nav_mode).setEnabled(true);
            } else {
                view.findItem(R.id.nav_mode).setEnabled(false);
            }
            // Automation is visible only for quick-rules sites, and feedback is always visible.
            // Returning true keeps the menu displayed.
            view.findItem(R.id.nav_automation).setVisible(appState.isQuickRulesSite());
        }
        navigationView.getMenu().findItem(R.id.nav_app_feedback).setVisible(true);
        return true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate attaches this listener only on a fresh start, so a restored activity attaches
        // it here.
        tabHost.setOnTabChangedListener(tabChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Started here and stopped in onPause, so the header only updates while the activity is in
        // the foreground.
        appState.state.headerManager.start();
        updateIssueCount();
        // As on the phone: a site switch's result restarts the dashboard (onSwitchSiteResult).
        appState.siteListeners.add(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Site views are bound for the visible period and unbound in onStop, together with the
        // provider and user listeners.
        bindSiteViews();
        appState.pcsProvidersListeners.add(this);
        appState.userListeners.add(this);
    }

    @Override
    public void onStop() {
        // Unbinding and listener removal happen before super.onStop, while the views are still
        // available.
        unbindSiteViews();
        appState.pcsProvidersListeners.remove(this);
        appState.userListeners.remove(this);
        super.onStop();
    }

    public static Intent createDeepLinkIntent(Context context, DeepLink deepLink) {
        // The deep link is read back in onCreate under the same extra key to decide whether the
        // Messages tab opens first.
        Intent intent = new Intent(context, DashboardActivityTablet.class);
        intent.putExtra("deep_link_argument", deepLink);
        return intent;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, DashboardActivityTablet.class);
    }

/********************** Pulse Interface callback implementations ***********************/

    @Override
    public void onChanged(Shift shift) {
        // Nulling the option lists marks them stale for the new shift; onPostResume checks this if
        // the dialog survived a state save.
        modeLabels = null;
        modeValues = null;
        updateModesMenuTitle();

        // The mode item's enabled state depends on the shift, so the drawer menu is recomputed.
        supportInvalidateOptionsMenu();

        //remove the old dialog and set initial values on new one, else nothing; not while the state is saved
        if(!getSupportFragmentManager().isStateSaved()
                && (removeFragmentByTag("custom_alert_mode_dialogs_radio") || removeFragmentByTag("permission_request"))) {
            showModeSetup();
        }
    }

    @Override
    public void onChanged(PcsProviderListObject result) {
        // The partners item depends on provider authentication, so the drawer menu is recomputed.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onChanged(SensorGroup sensors) {
        // Issue counts are only refreshed once the drawer's issue view exists.
        if(navIssueStatus != null) {
            updateIssueCount();
        }
    }


/********************** ModeList interface callback **************************/
    @Override
    public void onModeSelected(String selectedOption, String tag) {
        final Shift state = appState.state.shift;
        // Choosing the mode that matches the current shift label sends nothing, and neither does a
        // missing shift.
        if(state == null || selectedOption.equals(state.label))
            return;
        // Only selections from the mode radio dialog send a command; other dialog tags using this
        // listener are ignored.
        if("custom_alert_mode_dialogs_radio".equals(tag)){
            // The index of the first label equal to the selection, or null if none matches; with
            // duplicate labels the first one's value is sent.
            Integer intVal = CollectionsKt.indexOfFirst(modeLabels, option -> selectedOption.equals(option));
            if(intVal != null){
                String position = "pos() "+ intVal;
                HashMap<String, String> params = new HashMap<>();
                // modeValues is parallel to modeLabels, so the same index gives the value built in
                // showModeSetup.
                String modeKey = modeValues.get(intVal);
                params.put("pendingShiftMode", modeKey);
                OperationItem.Category modId = OperationItem.Category.MODE;
                // The command runs on the cached pulseState, not on the shift read above, and
                // reports success and failure to the two operation callbacks.
                pulseState.executeCmd("rra", "setShiftMode", params, modId, dashboardCallback, alertCallback);
            }
        }
    }



/******************************* PulseUserObject.OnUserSettingChange interface callback **********************************/
    @Override
    public void onChanged(User user) {
        // update salutation if user changed
        updateGreeting();
    }

    @Override
    public void onConfirm(String tag) {
        // The mode help alert needs no confirm action, so its tag stops here; every other tag goes
        // to the superclass.
        if (!tag.equals("NO_MODES_SETUP_TAG")) {
            super.onConfirm(tag);
        }
    }

    public static Intent createFaqIntent(Context context) {
        // Adds the faq_deep_link flag to the intent as a boolean extra set to true.
        Intent intent =new Intent(context, DashboardActivityTablet.class);
        intent.putExtra("faq_deep_link", true);
        return intent;
    }


/********************* NavigationItemSelected interface ****************************/
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        // Most items route through accept() with the same string keys deep links use, so both
        // paths share one navigation and analytics switch. An id not listed only closes the
        // drawer.
        switch (menuItem.getItemId()) {
            case R.id.nav_sensor_act:
                accept("navigate_to_sensors", null);
                break;

            case R.id.nav_light:
                accept("navigate_to_lights", null);
                break;

            case R.id.nav_camera:
                accept("navigate_to_cameras", null);
                break;

            case R.id.nav_thermo:
                accept("navigate_to_thermostats", null);
                break;

            case R.id.nav_lock:
                accept("navigate_to_locks", null);
                break;

            case R.id.nav_automation:
                accept("navigate_to_automation", null);
                break;

            case R.id.nav_mode:
                // Mode opens the dialog in place instead of navigating; with no pending mode or
                // help command, nothing appears.
                showModeSetup();
                break;

          case R.id.nav_partners:
                accept("navigation_to_partners", null);
                break;

            case R.id.nav_settings:
                accept("navigate_to_settings", null);
                break;

            case R.id.nav_tutorial:
                accept("navigation_to_tutorial", null);
                break;

            case R.id.nav_help:
                accept("navigation_to_help_faq", null);
                break;

            case R.id.nav_app_feedback:
                AnalyticsManager.getInstance().logEvent("nav_menu", "user_select", "app_feedback", 1);
                // Asks whether a feedback interaction can be shown for this event. The callback is
                // wrapped in a weak callback so the query does not keep it strongly reachable.
                Apptentive.queryCanShowInteraction("tapped_app_feedback", new WeakBooleanCallback(feedbackCallback));
                break;

            case R.id.nav_logout:
                AnalyticsManager.getInstance().logEvent("nav_menu", "user_select", "logout", 1);
                logOut();
                break;
        }

        // The drawer is closed after any selection. Returning true marks the item as handled.
        if (drawerLayout != null) drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void showTabAt(int position) {
        // Starts a site switch to the label at position in siteLabelList. A position out of range
        // does nothing visible.
        resumedFromActivity = false;
        List<String> sites = appState.state.siteLabelList;
        if(!sites.isEmpty() && sites.size() > position) {
            String siteName = sites.get(position);
            SiteDetails currentSite = appState.state.site;
            if (currentSite != null) {
                // The dashboard child fragment tagged dash_frag is told the switch is starting
                // before the command is sent.
                Fragment dashFrag = getSupportFragmentManager().findFragmentByTag("DashboardTab");
                if(dashFrag != null) {
                    DashboardTabletFragment dash = (DashboardTabletFragment) dashFrag;
                    Fragment currentFragment = dash.getChildFragmentManager().findFragmentByTag("dash_frag");

                    if (currentFragment != null) {
                        ((DashboardFragment) currentFragment).onSiteSwitchStarted();
                    }
                }
                // The current site is recorded as the one being left before setSite runs.
                appState.setLeavingSite(appState.state.site);
                appState.getSiteId();

                HashMap<String, String> params = new HashMap<>();
                params.put("site", siteName);
                // A null return means no setSite command was available. In that case the overlay
                // is not shown and the user gets a cannot-switch alert instead.
                if (currentSite.executeSiteChange("rra", "setSite", params, OperationItem.Category.SITE, siteCallback, siteErrorCallback) != null) {
                    // Collapses the site dropdown and resets both header toggles to their
                    // collapsed chevrons.
                    siteDropdownLayout.setVisibility(View.GONE);
                    siteNameCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_site_location, 0, R.drawable.ion_chevron_down_white, 0);
                    issuesReportedCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_issues_found, 0, R.drawable.ion_chevron_down_white, 0);

                    // display progress overlay
                    String progMessage = getString(R.string.loading);
                    if (siteLoadingPanel != null) {
                        // swallows touches while the overlay is shown
                        siteLoadingPanel.setOnTouchListener((view, event) -> true);
                    }
                    if (siteLoadingPanel != null && loadingPanelText != null) {
                        siteLoadingPanel.setVisibility(View.VISIBLE);
                        loadingPanelText.setText(progMessage);
                        loadingPanelText.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
                        if (loadingPanelText != null) {
                            if (loadingAnimation == null) {
                                // Fades the loading text from full to 0.3 alpha over 500 ms and
                                // back, forever. One full pulse therefore takes 1000 ms.
                                loadingAnimation = new AlphaAnimation(1, 0.3f);
                                loadingAnimation.setRepeatCount(Animation.INFINITE);
                                loadingAnimation.setRepeatMode(Animation.REVERSE);
                                loadingAnimation.setDuration(500);
                                loadingAnimation.setStartOffset(0);
                            }
                            loadingPanelText.startAnimation(loadingAnimation);
                        }
                    }
                } else {
                    AnalyticsManager.getInstance().logEvent("switch_site", "rest_client_no_command", "setSite", 1);
                    showAlert("switch_site", getString(R.string.switch_site), getString(R.string.switch_site_cant_switch), R.drawable.nav_site_location);
                }
            } else {
                AnalyticsManager.getInstance().logEvent("switch_site", "rest_client_no_object", "setSite", 1);
                showAlert("switch_site", getString(R.string.switch_site), getString(R.string.switch_site_cant_switch), R.drawable.nav_site_location);
            }
        } else {
            String errStr = "mPulseUserObject.getSiteLabelList(): " + sites;
        }
    }


    @Override
    public void accept(String deepLink, String arg) {
        Navigator navigator = NavigatorHolder.getInstance().navigator;
        final AnalyticsManager instance = AnalyticsManager.getInstance();
        switch (deepLink) {
            case "navigate_to_sensors": {
                instance.logEvent("nav_menu", "user_select", "sensors_detail", 1);
                navigator.openSensorDetailForResult(this, 2004);
            }
            break;

            case "navigate_to_lights": {
                instance.logEvent("nav_menu", "user_select", "lights_detail", 1);
                navigator.openLightDetailForResult(this, 2001);
            }
            break;

            case "navigate_to_cameras": {
                instance.logEvent("nav_menu", "user_select", "camera_detail", 1);
                navigator.openCameraDetailForResult(this, 2005);
            }
            break;

            case "navigate_to_thermostats": {
                instance.logEvent("nav_menu", "user_select", "thermo_detail", 1);
                navigator.openThermostatDetailForResult(this, 2003, arg);
            }
            break;

            case "navigate_to_locks": {
                instance.logEvent("nav_menu", "user_select", "locks_detail", 1);
                navigator.openLockDetailForResult(this, 2002);
            }
            break;

            case "navigation_to_partners": {
                instance.logEvent("nav_menu", "user_select", "partners_detail", 1);
                // Partners opens provider setup through an inherited method rather than the
                // navigator.
                launchCameraProviderSetup();
            }
            break;

            case "navigate_to_automation":
                instance.logEvent("nav_menu", "user_select", "automations", 1);
                navigator.openAutomation(this);
                break;

            case "navigate_to_settings": {
                instance.logEvent("nav_menu", "user_select", "settings", 1);
                navigator.openSettingsForResult(this, 2007);
            }
            break;

            case "navigation_to_help_faq":
                instance.logEvent("nav_menu", "user_select", "help_faqs", 1);
                navigator.openHelpFaq(this);
                break;

            case "navigation_to_tutorial":
                instance.logEvent("nav_menu", "user_select", "tutorial_detail", 1);
                // The tutorial also records a screen view before it opens.
                instance.trackScreen("tutorial_screen");
                navigator.openTutorialForResult(this, 2013);
                break;
        }
    }

}
