/*
 * Runs the main dashboard screen: a three-tab host (dashboard, activity history, messages), a
 * navigation drawer whose items are enabled from the shared app state, a security status pill in
 * the toolbar, a shift mode picker and site switching. onCreate wires the views, tabs and drawer,
 * and the lifecycle methods add this activity to appState listener sets in pairs and remove it
 * again: onCreate and onDestroy, onStart and onStop, onResume and onPause, with security views
 * bound in onPostResume and unbound in onPause. Drawer selections flow through
 * onNavigationItemSelected into accept, which opens detail screens under request codes that
 * onActivityResult matches to refresh the dashboard. Shift mode state is shared by
 * showShiftModeDialog, onModeSelected and onChanged(Shift): the dialog fills parallel label and
 * value lists, a selection maps its label back to a value, and a shift change clears the lists and
 * reopens the dialog.
 */
package com.pelderix.pulse;

import rx.functions.Action1;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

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
import app.dashboard.model.Summary;
import app.dashboard.model.ThermostatGroup;
import app.model.api.envelope.PcsProviderListObject;
import app.ui.ClipsFragment;
import app.ui.DashboardBaseActivity;
import app.ui.DashboardFragment;
import app.ui.HistoryFragment;
import app.apptentive.WeakBooleanCallback;
import app.device.ui.CollectionsKt;
import app.device.ui.ModesListDialog;
import app.device.ui.StringCallback;
import b.a.a.d.analytics.AnalyticsManager;
import app.devicegroups.adapter.model.DeviceGroup;
import app.messages.MessagesFragment;
import app.navigation.Navigator;
import app.navigation.NavigatorHolder;
import app.airship.deeplink.DeepLink;
import app.security.tile.SecurityTile;
import app.parcel.PulseUserData;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.utils.CustomFragmentTabHost;
import com.apptentive.android.sdk.Apptentive;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fields such as tabHost, appState, navigationView, drawerLayout and toolbar are not declared here
 * and come from DashboardBaseActivity.
 */
public class DashboardActivity extends DashboardBaseActivity implements NavigationView.OnNavigationItemSelectedListener,
		StringCallback,
		PulseUserObject.OnAlarmChange, ModesListDialog.ModeListener,
		PulseUserObject.OnSiteSensorChange,
		PulseUserObject.OnSensorStateChange,
		PulseUserObject.OnCameraChange,
		CustomFragmentTabHost.OnTabReselectListener {
	public static final String TAG = DashboardActivity.class.getSimpleName();
	public TextView pillStatusText;
	public LinearLayout pillLayout;
	public ImageView pillStatusIcon;
	/**
	 * Cached copy of appState.state.shift, replaced by each refreshShiftModeMenuTitle call;
	 * showShiftModeDialog and onModeSelected read this copy rather than the app state.
	 */
	public Shift shiftModeState;
	/**
	 * Both flags are reset to false at the start of each showShiftModeDialog call and decide
	 * whether it shows the radio dialog, the no-modes alert, or nothing.
	 */
	public boolean hasPendingShiftMode;
	public boolean hasSeenShiftHelp;
	/** Labels shown in the mode dialog **/
	public ArrayList<String> shiftModeLabels;
	/** Values sent as pendingShiftMode, in the same order as the labels **/
	public ArrayList<String> shiftModeValues;
	/** The hasSeenShiftHelp command of the current shift **/
	public ActionCommand shiftHelpSetting;
	/**
	 * Assigned in onCreate from the appState operation listeners and passed to executeCmd when a
	 * mode is chosen.
	 */
	public Action1<OperationItem> commandCallback;
	public Action1<OperationItem> commandErrorCallback;
	/**
	 * Points to the same listener objects as the command callbacks and is passed to
	 * executeSiteChange in showTabAt.
	 */
	public Action1<OperationItem> siteSwitchCallback;
	public Action1<OperationItem> siteSwitchErrorCallback;
	/**
	 * Overlay shown while a site switch runs; onDestroy sets it to null, so showTabAt checks for
	 * null before using it.
	 */
	public FrameLayout siteLoadingPanel;
	public TextView loadingPanelText;
	/**
	 * Created on the first successful site switch and reused for later ones.
	 */
	public AlphaAnimation blinkAnimation;

	@Override
	public void onHistoryTabShown() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(
				"ActivityHistoryTab");
		// A fragment can be found by tag without being attached, and its recyclerView can still be
		// null, so both are checked before scrolling to the top.
		if (fragment != null && fragment.isAdded()) {
			RecyclerView historyRecyclerView = ((HistoryFragment) fragment).recyclerView;
			if (historyRecyclerView != null) {
				historyRecyclerView.smoothScrollToPosition(0);
			}
		}
	}

	@Override
	public void onDashboardTabShown() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(
				"DashboardTab");
		if (fragment != null && fragment.isAdded()) {
			RecyclerView dashboardRecyclerView = ((DashboardFragment) fragment).recyclerView;
			if (dashboardRecyclerView != null) {
				dashboardRecyclerView.smoothScrollToPosition(0);
			}
		}
	}

	@Override
	public void initDashboardContent() {
		tabHost.setCurrentTabByTag("DashboardTab");
	}

	@Override
	public void onMessagesTabShown() {
		setPillVisible(true);
	}

	@Override
	public void showPill() {
		setPillVisible(true);
	}

	/**
	 * Only VISIBLE and INVISIBLE are toggled; a pill that is GONE keeps that state. Any running
	 * animation is cleared before the visibility changes.
	 */
	public void setPillVisible(boolean visible) {
		switch (pillLayout.getVisibility()) {
			case View.VISIBLE:
				if (!visible) {
					pillLayout.clearAnimation();
					pillLayout.setVisibility(View.INVISIBLE);
				}
				break;
			case View.INVISIBLE:
				if (visible) {
					pillLayout.clearAnimation();
					pillLayout.setVisibility(View.VISIBLE);
				}
		}
		// Every request to show the pill refreshes all security data, even when the pill was
		// already visible.
		if (visible) {
			PulseUserObject.getInstance().state.securityManager.refreshAll();
		}
	}

	/**
	 * Returns true only when a fragment with the tag existed and its removal was committed.
	 * commit() schedules the removal rather than running it at once, and it throws once state is
	 * saved, which is why onChanged(Shift) checks isStateSaved before calling this.
	 */
	public final <T extends Fragment> boolean removeFragmentByTag(String tag) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
		if (prev != null) {
			ft.remove(prev);
			ft.commit();
			return true;
		}
		return false;
	}

	/**
	 * Rebuilds labels and values from scratch on each call. Example: options (Home, h) and (Away,
	 * a) give labels [Home, Away] and values [h, a], so index 1 maps a picked "Away" back to "a".
	 * With no shift or an empty command list, nothing is shown.
	 */
	public final void showShiftModeDialog() {
		shiftModeLabels = new ArrayList<>();
		shiftModeValues = new ArrayList<>();
		hasPendingShiftMode = false;
		hasSeenShiftHelp = false;
		final Shift shift = shiftModeState;
		if (shift != null && !CollectionsKt.isNullOrEmpty(shift.commandList)) {
			// A pending mode selects the setShiftMode command path; otherwise only the
			// hasSeenShiftHelp command is looked up.
			if (shiftModeState.pendingShiftMode != null) {
				ActionCommand setShiftMode = CollectionsKt.firstOrNull(shiftModeState.commandList,
						command -> "setShiftMode".equals(command.name));
				if (setShiftMode != null && !setShiftMode.commandParameterList.isEmpty()) {
					for (CommandParameter parameter : setShiftMode.commandParameterList) {
						if ("pendingShiftMode".equals(parameter.getName())) {
							// Assumes the parameter named pendingShiftMode is a select parameter.
							// Labels and values are appended in the same loop so their indexes
							// stay aligned.
							SelectCommandParameter select = (SelectCommandParameter) parameter;
							for (LabelValueOption option : select.options) {
								String value = option.value;
								String label = option.label;
								shiftModeLabels.add(label);
								shiftModeValues.add(value);
							}
							hasPendingShiftMode = true;
						}
					}
				}
			} else if ((shiftHelpSetting = CollectionsKt.firstOrNull(shiftModeState.commandList,
					command -> "hasSeenShiftHelp".equals(command.name))) != null) {
				hasSeenShiftHelp = true;
			}
			if (shiftModeState != null) {
				if (hasPendingShiftMode) {
					// The dialog tag set here is the one onPostResume and onChanged(Shift) use to
					// find and remove the dialog, and that onModeSelected requires before acting.
					ModesListDialog dialog = ModesListDialog.newInstance(
							getString(R.string.nav_modes),
							shiftModeState.label,
							shiftModeLabels
					);
					dialog.modeListener = this;
					dialog.dialogTag = "custom_alert_mode_dialogs_radio";
					dialog.show(getSupportFragmentManager(),
							"custom_alert_mode_dialogs_radio");
				} else if (hasSeenShiftHelp) {
					String alertMsg = shiftHelpSetting.statusText;
					// onConfirm treats this tag as a no-op, so dismissing the alert does nothing
					// further.
					showAlert("NO_MODES_SETUP_TAG",
							shiftModeState.label,
							alertMsg, R.drawable.nav_mode);
				}
			}
		}
	}

	/**
	 * When the shift has a pending mode, the title becomes the nav_modes string, " : " and the
	 * shift label (for example "<nav_modes> : Home"). A null shift clears the cached field and
	 * leaves the title untouched.
	 */
	public final void refreshShiftModeMenuTitle() {
		shiftModeState = appState.state.shift;
		if (shiftModeState != null) {
			MenuItem modesMenu = navigationView.getMenu().findItem(
					R.id.nav_mode);
			if (shiftModeState.pendingShiftMode == null) {
				modesMenu.setTitle(getString(R.string.nav_modes));
			} else {
				String newTitle = getString(R.string.nav_modes) + " : "
						+ shiftModeState.label;
				modesMenu.setTitle(newTitle);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// returning from one of the detail screens refreshes the dashboard
		switch (requestCode) {
			case 2001:
			case 2002:
			case 2003:
			case 2004:
			case 2005:
			case 2006:
			case 2007:
			case 2013:
				DashboardFragment dashFrag = (DashboardFragment) getSupportFragmentManager()
						.findFragmentByTag("DashboardTab");
				if (dashFrag != null) {
					dashFrag.refreshCurrentItem();
				}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		String currentTabTag = tabHost.getCurrentTabTag();
		// Every configuration change recreates the activity unless the activity history tab is
		// showing, in which case the current views are kept.
		boolean invokeRecreate = !"ActivityHistoryTab".equals(currentTabTag);
		String msg = "onConfigurationChanged: %s, recreate = %b";
		String.format(msg, currentTabTag, invokeRecreate);
		if (invokeRecreate) {
			recreate();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		siteLoadingPanel = (FrameLayout) findViewById(R.id.loadingPanel);
		if (siteLoadingPanel != null) {
			siteLoadingPanel.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_black));
			siteLoadingPanel.setVisibility(View.GONE);
		}
		loadingPanelText = (TextView) findViewById(R.id.loadingPanelText);
		// Clears the text's background. This view is used without a null check, so the layout must
		// contain it.
		loadingPanelText.setBackgroundResource(0);
		dropdownContainer.setVisibility(View.GONE);
		// toolbar is assigned here before the drawer toggle below is built with it.
		setSupportActionBar(toolbar = (Toolbar) findViewById(R.id.toolbar));
		if (getSupportActionBar() != null) {
			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayShowTitleEnabled(false);
		}
		contentView = findViewById(R.id.cl_dashboard_layout);
		navBarView = findViewById(R.id.ll_recyclercardview);
		pillLayout = (LinearLayout) findViewById(R.id.ll_db_toolbar_pill);
		pillStatusText = (TextView) findViewById(R.id.tv_pill_status);
		pillStatusIcon = (ImageView) findViewById(R.id.iv_pill_status);
		messageView = (TextView) findViewById(R.id.tvSensorAlerts);
		messageView.setVisibility(View.GONE);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawerLayout, toolbar,
				R.string.navigation_drawer_open,
				R.string.navigation_drawer_close) {
			@Override
			public void onDrawerOpened(View view) {
				super.onDrawerOpened(view);
				// Invalidating the options menu makes onPrepareOptionsMenu run again, which
				// updates the drawer items from the current state each time the drawer opens.
				DashboardActivity.this.supportInvalidateOptionsMenu();
			}
		};
		if (drawerLayout != null) {
			drawerLayout.addDrawerListener(toggle);
		}
		toggle.syncState();
		// These two registrations last for the whole activity and are removed in onDestroy.
		appState.shiftListeners.add(this);
		appState.sensorGroupListeners.add(this);
		refreshShiftModeMenuTitle();
		navigationView.setNavigationItemSelectedListener(this);
		SiteDetails navSite = PulseUserObject.getInstance().state.site;
		String userName = navSite != null ? navSite.userName : null;
		if (userName != null) {
			navUsername.setText(userName);
		}
		updateIssueCount();
		// Arguments for the activity history tab: a device group with the id all_activity,
		// labelled with the all-groups filter string.
		Bundle args = new Bundle();
		DeviceGroup group = new DeviceGroup("all_activity", getString(R.string.filter_category_group_all));
		args.putParcelable("device_group", group);
		tabHost = (CustomFragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		tabHost.setOnTabReselectListener(this);
		TabWidget tabWidget = tabHost.getTabWidget();
		tabWidget.setBackgroundColor(ContextCompat.getColor(this, R.color.colorLightGrey));
		View dashboardTab = createTabView(tabWidget,
				R.string.tabhost_dashboard, R.drawable.tab_dashboard);
		View activityTab = createTabView(tabWidget, R.string.tabhost_activity,
				R.drawable.tab_activity);
		View messageTab = createTabView(tabWidget, R.string.tabhost_message,
				R.drawable.tab_messages);
		// The message count badge lives inside the messages tab indicator and is filled before the
		// tabs are added.
		badgeCount = messageTab.findViewById(R.id.custom_tabhost_msg_count);
		refreshBadgeCount();
		// The dashboard tab receives the launching intent's extras as its fragment arguments.
		tabHost.addTab(tabHost.newTabSpec("DashboardTab")
				.setIndicator(dashboardTab), DashboardFragment.class,
				getIntent().getExtras());
		tabHost.addTab(tabHost.newTabSpec("ActivityHistoryTab")
				.setIndicator(activityTab), ClipsFragment.class,
				args);
		tabHost.addTab(tabHost.newTabSpec("MessageTab")
				.setIndicator(messageTab), MessagesFragment.class, null);
		// On first creation the listener is attached before selecting the tab. The dashboard tab
		// is already the current one after the first addTab, so the listener is called directly in
		// case re-selecting it does not notify it.
		if (savedInstanceState == null) {  // activity's first created
			tabHost.setOnTabChangedListener(tabChangeListener);
			tabHost.setCurrentTabByTag("DashboardTab");
			if (tabHost.getCurrentTabTag() != null && tabHost.getCurrentTabTag().equals("DashboardTab")) {
				tabChangeListener.onTabChanged("DashboardTab");
			}
		} else {
			// The restore path reads the tag written by onSaveInstanceState; the tab change
			// listener is attached later in onRestoreInstanceState. An empty tag only logs an
			// analytics event.
			String currentTabTag = savedInstanceState.getString("currentTabTag");
			if (!TextUtils.isEmpty(currentTabTag)){
				tabHost.setCurrentTabByTag(currentTabTag);
			} else {
				AnalyticsManager.getInstance().logEvent("dashboard", "launched", "device_activity_tab", 1L);
			}
		}
		commandCallback = appState.addOperationItemListener;
		commandErrorCallback = appState.failedOperationItemListener;
		siteSwitchCallback = commandCallback;
		siteSwitchErrorCallback = commandErrorCallback;
		if (getIntent() != null) {
			// A deep link that carries a message center id opens the messages tab before the
			// inherited deep link handling runs.
			DeepLink deepLink = (DeepLink) getIntent().getParcelableExtra("deep_link_argument");
			if (deepLink != null && !TextUtils.isEmpty(deepLink.messageCenterId)) {
				tabHost.setCurrentTabByTag("MessageTab");
			}
		}
		handleDeepLink();
	}

	@Override
	public void onDestroy() {
		appState.shiftListeners.remove(this);
		appState.sensorGroupListeners.remove(this);
		siteLoadingPanel = null;
		loadingPanelText = null;
		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the switch_details extra is handled: one value switches site by index, the other
		// opens the activity history tab.
		if (intent.hasExtra("switch_details")) {
			String action = intent.getStringExtra("switch_details");
			if ("switch_site_from_detail".equals(action)) {
				// -1 means that no index was passed
				int switchSitesIndex = intent.getIntExtra("switch_sites_index_key", -1);
				int totalSites = PulseUserObject.getInstance().state.headerManager.siteNames.size();
				// Example: with 3 site names, index 2 is accepted and passed to showTabAt, while
				// index 3 or the default -1 is ignored.
				if (switchSitesIndex != -1 && switchSitesIndex < totalSites) {
					AnalyticsManager.getInstance().logEvent("switch_site", "user_select", "from_detail", 1L);
					showTabAt(switchSitesIndex);
				}
			} else if ("switch_to_all_activity".equals(action)) {
				tabHost.setCurrentTabByTag("ActivityHistoryTab");
			}
		}
	}

	/**
	 * Stores the deep link under the extra key that onCreate reads.
	 */
	public static Intent createDeepLinkIntent(Context context, DeepLink deepLink) {
		Intent intent = new Intent(context, DashboardActivity.class);
		intent.putExtra("deep_link_argument", deepLink);
		return intent;
	}

	@Override
	public void onPause() {
		super.onPause();
		appState.siteListeners.remove(this);
		SecurityTile securityManager = appState.state.securityManager;
		securityManager.unbindViews(pillStatusIcon, pillStatusText, pillLayout);
		securityManager.unbindBadge(messageView);
		appState.state.headerManager.stop();
	}

	@Override
	public void onPostResume() {
		super.onPostResume();
		SecurityTile securityManager = appState.state.securityManager;
		securityManager.bindPill(pillStatusIcon, pillStatusText, pillLayout);
		securityManager.bindBadge(messageView);
		// A shift change while the state was saved dropped the options but left the mode dialog;
		// it is reopened with the new shift.
		if (shiftModeLabels == null && removeFragmentByTag("custom_alert_mode_dialogs_radio")) {
			showShiftModeDialog();
		}
		// On any tab other than the dashboard the pill is made visible, which also refreshes all
		// security data.
		if (!"DashboardTab".equals(tabHost.getCurrentTabTag())) {
			setPillVisible(true);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Menu drawerMenu = navigationView.getMenu();
		PulseUserData state = appState.state;

		PcsProviderListObject providers = state.pcsProviders;
		SensorGroup sensors = state.sensorGroup;
		CameraGroup cameras = state.cameraGroup;
		LightingGroup lights = state.lightingGroup;
		ThermostatGroup thermostats = state.thermostatGroup;
		DoorGroup locks = state.doorGroup;
		Shift shift = state.shift;
		// Partners is enabled only when the provider list contains one of the three named
		// providers, and disabled when there is no list.
		if (providers != null) {
			boolean shouldEnabledPartners = providers.hasProviderNamed("Ring") ||
					providers.hasProviderNamed("Pelvovik Staging") ||
					providers.hasProviderNamed("Pelvovik");
			drawerMenu.findItem(R.id.nav_partners).setEnabled(shouldEnabledPartners);
		} else {
			drawerMenu.findItem(R.id.nav_partners).setEnabled(false);
		}
		if (sensors != null) {
			MenuItem item = drawerMenu.findItem(R.id.nav_sensor_act);
			item.setEnabled(true);
		}
		if (cameras != null) {
			MenuItem item = drawerMenu.findItem(R.id.nav_camera);
			item.setEnabled(true);
		}
		if (lights != null) {
			MenuItem item = drawerMenu.findItem(R.id.nav_light);
			item.setEnabled(true);
		}
		if (thermostats != null) {
			MenuItem item = drawerMenu.findItem(R.id.nav_thermo);
			item.setEnabled(true);
		}
		if (locks != null) {
			MenuItem item = drawerMenu.findItem(R.id.nav_lock);
			item.setEnabled(true);
		}
		if (shift != null && !shift.isDisabled) {
			MenuItem item = drawerMenu.findItem(R.id.nav_mode);
			item.setEnabled(true);
		}

		if (navigationView != null) {
			Menu navMenu = navigationView.getMenu();
			DeviceItemGroup sensorGroup = appState.state.sensorGroup;
			if (sensorGroup != null && sensorGroup.items.size() > 0) {
				navMenu.findItem(R.id.nav_sensor_act).setEnabled(true);
			} else {
				navMenu.findItem(R.id.nav_sensor_act).setEnabled(false);
			}
			DeviceItemGroup cameraGroup = appState.state.cameraGroup;
			if (cameraGroup != null && cameraGroup.items.size() > 0) {
				navMenu.findItem(R.id.nav_camera).setEnabled(true);
			} else {
				navMenu.findItem(R.id.nav_camera).setEnabled(false);
			}
			DeviceItemGroup lightingGroup = appState.state.lightingGroup;
			if (lightingGroup != null && lightingGroup.items.size() > 0) {
				navMenu.findItem(R.id.nav_light).setEnabled(true);
			} else {
				navMenu.findItem(R.id.nav_light).setEnabled(false);
			}
			DeviceItemGroup thermostatGroup = appState.state.thermostatGroup;
			if (thermostatGroup != null && thermostatGroup.items.size() > 0) {
				navMenu.findItem(R.id.nav_thermo).setEnabled(true);
			} else {
				navMenu.findItem(R.id.nav_thermo).setEnabled(false);
			}
			DeviceItemGroup doorGroup = appState.state.doorGroup;
			if (doorGroup != null && doorGroup.items.size() > 0) {
				navMenu.findItem(R.id.nav_lock).setEnabled(true);
			} else {
				navMenu.findItem(R.id.nav_lock).setEnabled(false);
			}
			Shift shiftMode = appState.state.shift;
			if (shiftMode != null && !shiftMode.isDisabled) {
				navMenu.findItem(R.id.nav_mode).setEnabled(true);
			} else {
				navMenu.findItem(R.id.nav_mode).setEnabled(false);
			}
			// Automation is shown or hidden, not just disabled, depending on whether the site uses
			// quick rules.
			navMenu.findItem(R.id.nav_automation).setVisible(appState.isQuickRulesSite());
		}
		navigationView.getMenu().findItem(R.id.nav_app_feedback).setVisible(true);

		// The drawer header logo is reloaded each time the menu is prepared. Returning true keeps
		// the menu shown.
		ImageView imageView = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.imgview_logo_nav_drawer);
		loadPhoto(imageView);

		return true;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// onCreate attaches the tab change listener only when there is no saved state, so the
		// restore path attaches it here.
		tabHost.setOnTabChangedListener(tabChangeListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		appState.state.headerManager.start();
		updateIssueCount();
		appState.siteListeners.add(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The tag is saved before calling super and is read back by onCreate as currentTabTag.
		outState.putString("currentTabTag", tabHost.getCurrentTabTag());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registrations made here are removed in onStop, so summary and provider changes reach
		// this activity only while it is started.
		bindSiteViews();
		appState.pcsProvidersListeners.add(this);
		// onChanged(Summary) refreshes the dashboard tile while started.
		appState.summaryListeners.add(this);
	}

	@Override
	public void onStop() {
		unbindSiteViews();
		appState.pcsProvidersListeners.remove(this);
		appState.summaryListeners.remove(this);
		super.onStop();
	}

	public static Intent createIntent(Context context) {
		Intent i = new Intent(context, DashboardActivity.class);
		return i;
	}

	/**
	 * Same as createIntent plus a faq_deep_link flag set to true.
	 */
	public static Intent createFaqIntent(Context appContext) {
		Intent i = new Intent(appContext, DashboardActivity.class);
		i.putExtra("faq_deep_link", true);
		return i;
	}

	@Override
	public void onModeSelected(String label, String dtag) {
		Shift currentShiftModeState = appState.state.shift;
		if (currentShiftModeState != null
				&& !label.equals(currentShiftModeState.label)
				&& dtag.equals("custom_alert_mode_dialogs_radio")) {
			Integer pos = CollectionsKt.indexOfFirst(shiftModeLabels, label::equals);
			if (pos != null) {
				String string = "pos() " + pos;
				HashMap<String, String> params = new HashMap<>();
				params.put("pendingShiftMode", shiftModeValues.get(pos));
				shiftModeState.executeCmd("rra", "setShiftMode", params,
						OperationItem.Category.MODE, commandCallback,
						commandErrorCallback);
			}
		}
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.nav_app_feedback:
				AnalyticsManager.getInstance().logEvent("nav_menu", "user_select", "app_feedback", 1L);
				Apptentive.queryCanShowInteraction("tapped_app_feedback", new WeakBooleanCallback(feedbackCallback));
				break;
			case R.id.nav_automation:
				accept("navigate_to_automation", null);
				break;
			case R.id.nav_camera:
				accept("navigate_to_cameras", null);
				break;
			case R.id.nav_help:
				accept("navigation_to_help_faq", null);
				break;
			case R.id.nav_light:
				accept("navigate_to_lights", null);
				break;
			case R.id.nav_lock:
				accept("navigate_to_locks", null);
				break;
			case R.id.nav_logout:
				AnalyticsManager.getInstance().logEvent("nav_menu", "user_select", "logout", 1L);
				logOut();
				break;
			case R.id.nav_mode:
				showShiftModeDialog();
				break;
			case R.id.nav_partners:
				accept("navigation_to_partners", null);
				break;
			case R.id.nav_sensor_act:
				accept("navigate_to_sensors", null);
				break;
			case R.id.nav_settings:
				accept("navigate_to_settings", null);
				break;
			case R.id.nav_thermo:
				accept("navigate_to_thermostats", null);
				break;
			case R.id.nav_tutorial:
				accept("navigation_to_tutorial", null);
				break;
			default:
				break;
		}
		// 8388611 is the start gravity of the drawer
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(8388611);
		}
		return true;
	}

	/**
	 * Click callback.
	 *
	 * @param action  the action string.
	 * @param payload the value of the action.
	 */
	@Override
	public void accept(String action, String payload) {
		// Each known action logs a nav_menu event, then opens its screen. Screens opened for a
		// result use the request codes onActivityResult refreshes on; help, automation and
		// partners do not, so returning from them does not refresh. Only the thermostat screen
		// receives payload. Unknown actions are ignored.
		Navigator navigator = NavigatorHolder.getInstance().navigator;
		AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
		switch (action) {
			case "navigate_to_sensors":
				analyticsManager.logEvent("nav_menu", "user_select", "sensors_detail", 1L);
				navigator.openSensorDetailForResult(this, 2004);
				break;
			case "navigate_to_cameras":
				analyticsManager.logEvent("nav_menu", "user_select", "camera_detail", 1L);
				navigator.openCameraDetailForResult(this, 2005);
				break;
			case "navigate_to_lights":
				analyticsManager.logEvent("nav_menu", "user_select", "lights_detail", 1L);
				navigator.openLightDetailForResult(this, 2001);
				break;
			case "navigate_to_locks":
				analyticsManager.logEvent("nav_menu", "user_select", "locks_detail", 1L);
				navigator.openLockDetailForResult(this, 2002);
				break;
			case "navigate_to_thermostats":
				analyticsManager.logEvent("nav_menu", "user_select", "thermo_detail", 1L);
				navigator.openThermostatDetailForResult(this, 2003, payload);
				break;
			case "navigation_to_partners":
				analyticsManager.logEvent("nav_menu", "user_select", "partners_detail", 1L);
				launchCameraProviderSetup();
				break;
			case "navigation_to_tutorial":
				analyticsManager.logEvent("nav_menu", "user_select", "tutorial_detail", 1L);
				analyticsManager.trackScreen("tutorial_screen");
				navigator.openTutorialForResult(this, 2013);
				break;
			case "navigation_to_help_faq":
				analyticsManager.logEvent("nav_menu", "user_select", "help_faqs", 1L);
				navigator.openHelpFaq(this);
				break;
			case "navigate_to_settings":
				analyticsManager.logEvent("nav_menu", "user_select", "settings", 1L);
				navigator.openSettingsForResult(this, 2007);
				break;
			case "navigate_to_automation":
				analyticsManager.logEvent("nav_menu", "user_select", "automations", 1L);
				navigator.openAutomation(this);
				break;
			default:
				break;
		}
	}

	@Override
	public void onChanged(Shift state) {
		// Nulling the lists marks the mode options stale; onPostResume treats null labels plus a
		// still-present mode dialog as the cue to reopen it. The menu is invalidated so the mode
		// item's enabled state is recomputed.
		shiftModeLabels = null;
		shiftModeValues = null;
		refreshShiftModeMenuTitle();
		supportInvalidateOptionsMenu();
		// The || short-circuits, so "permission_request" is removed only when no mode dialog was
		// found. If either fragment was showing and the state is not saved, the dialog is reopened
		// and reads the new shift.
		if (!getSupportFragmentManager().isStateSaved()
				&& (removeFragmentByTag("custom_alert_mode_dialogs_radio") || removeFragmentByTag("permission_request"))) {
			showShiftModeDialog();
		}
	}

	@Override
	public void showTabAt(int position) {
		resumedFromActivity = false;
		List<String> siteLabelList = appState.state.siteLabelList;
		if (siteLabelList.isEmpty() || siteLabelList.size() <= position) {
			final String msg = "mPulseUserObject.getSiteLabelList(): " + siteLabelList;
			return;
		}
		String siteName = siteLabelList.get(position);
		SiteDetails site = appState.state.site;
		if (site == null) {
			AnalyticsManager.getInstance().logEvent("switch_site", "rest_client_no_object", "setSite", 1L);
			showAlert("switch_site", getString(R.string.switch_site),
					getString(R.string.switch_site_cant_switch),
					R.drawable.nav_site_location);
			return;
		}
		DashboardFragment dashboardFragment = (DashboardFragment) getSupportFragmentManager().findFragmentByTag("DashboardTab");
		if (dashboardFragment != null) {
			// The dashboard list is cleared and the current site recorded as the one being left
			// before the command is sent.
			dashboardFragment.clearList();
		}
		appState.setLeavingSite(appState.state.site);
		appState.getSiteId();

		String commandName = "setSite";
		HashMap<String, String> parameters = new HashMap<>();
		parameters.put("site", siteName);

		if (site.executeSiteChange("rra", commandName, parameters,
				OperationItem.Category.SITE, siteSwitchCallback,
				siteSwitchErrorCallback) == null) {
			AnalyticsManager.getInstance().logEvent("switch_site", "rest_client_no_command", "setSite", 1L);
			showAlert("switch_site", getString(R.string.switch_site),
					getString(R.string.switch_site_cant_switch),
					R.drawable.nav_site_location);
		} else {
			siteNameCheckBox.setChecked(false);
			siteDropdownLayout.setVisibility(View.GONE);
			siteNameCheckBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ion_chevron_down_white, 0);
			issuesReportedCheckBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ion_chevron_down_white,
					0);
			String message = getString(R.string.loading);
			if (siteLoadingPanel != null) {
				// The overlay consumes every touch, so the views beneath it cannot be used while a
				// switch is loading.
				siteLoadingPanel.setOnTouchListener(DashboardActivity::consumeTouch);
			}
			if (siteLoadingPanel != null && loadingPanelText != null) {
				siteLoadingPanel.setVisibility(View.VISIBLE);
				loadingPanelText.setText(message);
				loadingPanelText.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
				if (loadingPanelText != null) {
					if (blinkAnimation == null) {
						// With REVERSE repeats, each 500 ms run fades from full to 30% alpha and
						// the next fades back, so one full pulse takes a second.
						blinkAnimation = new AlphaAnimation(1.0f, 0.3f); // fades between full and 30% alpha
						blinkAnimation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
						blinkAnimation.setRepeatMode(Animation.REVERSE);
						blinkAnimation.setDuration(500); // duration - half a second
						blinkAnimation.setStartOffset(0); // Start immediately
					}
					loadingPanelText.startAnimation(blinkAnimation);
				}
			}
		}
	}

	@Override
	public void onChanged(Summary summary) {
		// A null summary is ignored; otherwise the dashboard item currently shown is refreshed
		// when the fragment exists.
		if (summary == null) return;
		DashboardFragment dash = (DashboardFragment) getSupportFragmentManager().findFragmentByTag("DashboardTab");
		if (dash != null) {
			dash.refreshCurrentItem();
		}
	}

	@Override
	public void onChanged(PcsProviderListObject state) {
		// A new provider list rebuilds the drawer menu so the partners item is enabled or disabled
		// again.
		supportInvalidateOptionsMenu();
	}

	@Override
	public void onChanged(SensorGroup state) {
		// The issue count is updated only once the navIssueStatus view exists.
		if (navIssueStatus != null) {
			updateIssueCount();
		}
	}

	@Override
	public void onConfirm(String caller) {
		// The no-modes alert needs no follow-up; every other caller goes to the base activity.
		switch (caller) {
			case "NO_MODES_SETUP_TAG":
				// nothing to do after the no-modes alert
				break;
			default:
				super.onConfirm(caller);
		}
	}

	/** Consumes every touch so the loading panel blocks the views beneath it. */
	public static boolean consumeTouch(View view, MotionEvent event) {
		return true;
	}
}
