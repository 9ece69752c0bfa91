package app.device.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;

import app.ui.HistoryFragment;
import app.ui.RendaRelFragment;
import app.devicegroups.adapter.model.DeviceGroup;
import b.a.a.d.analytics.AnalyticsManager;

import com.pelderix.pulse.R;
import com.pelderix.pulse.utils.CustomFragmentTabHost;

public abstract class LightDetailBaseActivity extends DeviceDetailBaseActivity {

    public static final String TAG = LightDetailBaseActivity.class.getSimpleName();
    /**
     * These params are shared by every history tab fragment. Removing device_item from them clears
     * the device filter for later fragment creation.
     */
    public Bundle historyParams = new Bundle();
    public View appBarLayout;
    public View siteDropdownLayout;
    public View deviceDetailLayout;
    public View sensorAlertsView;

    public CustomFragmentTabHost tabHost;
    public String groupName;

    public CompositeTabChangeListener tabListeners;
    public final TabHost.OnTabChangeListener tabChangeListener = tabId -> {
        AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        switch (tabId) {
            case "lights":
                analyticsManager
                        .logEvent("light", "user_select", "device_detail_tab", 1L);
                analyticsManager.trackScreen("lights_detail_screen");
                break;
            case "history":
                analyticsManager
                        .logEvent("light", "user_select", "device_activity_tab", 1L);
                analyticsManager.trackScreen("history_detail_screen");
                break;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);

        this.groupName = "detail_light";
        this.siteDropdownLayout = findViewById(R.id.site_dropdown_layout);
        this.deviceDetailLayout = findViewById(R.id.device_detail_layout);
        this.appBarLayout = findViewById(R.id.appBarLayout);
        this.sensorAlertsView = findViewById(R.id.tvSensorAlerts);

        presenter = new RendaRelFragment(this,appBarLayout, siteDropdownLayout,
                deviceDetailLayout, sensorAlertsView, this);

        final DeviceGroup lightsGroup = new DeviceGroup(groupName, getString(R.string.filter_category_group_lighs_and_switches));
        this.historyParams.putParcelable("device_group", lightsGroup);

        tabHost = findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        final TabWidget tabWidget = tabHost.getTabWidget();

        // The lights tab gets no arguments.
        tabHost.addTab(tabHost.newTabSpec("lights")
                        .setIndicator(createTabIndicator(tabWidget, R.string.tab_lights)),
                LightDetailFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("history")
                        .setIndicator(createTabIndicator(tabWidget, R.string.tab_activity)),
                HistoryFragment.class, historyParams);


        // The composite is installed only after both tabs are added, so adding tabs does not
        // trigger filter resets or analytics.
        tabListeners = new CompositeTabChangeListener();

        if (savedInstanceState == null) {
            // The initial tab is logged only on first creation; after a restore the
            // analytics listener is added in onRestoreInstanceState.
            tabChangeListener.onTabChanged(tabHost.getCurrentTabTag());

            // Only the analytics listener is conditional. The filter listener is added on every
            // create.
            tabListeners.listeners.add(tabChangeListener);
        }

        // Clears the history device filter when another tab is selected.
        final TabHost.OnTabChangeListener filterListener = tabId -> {
            if (!"history".equals(tabId)) {
                // Only the device is removed here. The device group set in onCreate stays.
                historyParams.remove("device_item");
                final Fragment fragment = getSupportFragmentManager().findFragmentByTag("history");
                if (fragment != null) {
                    HistoryFragment historyFragment = (HistoryFragment) fragment;
                    // The history fragment exists only if that tab was shown before.
                    historyFragment.resetFilters();
                }
            }
        };

        tabListeners.listeners.add(filterListener);

        tabHost.setOnTabChangedListener(tabListeners);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // On restore, analytics runs after the filter listener, because it joins the set later.
        tabListeners.listeners.add(tabChangeListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.register();
        }
        tabHost.markReady();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.unregister();
        }
        tabHost.ready = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.unbindFilter();
        }
    }
}
