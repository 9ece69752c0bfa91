/*
 * Hosts a two-tab device detail screen that shows a sensor list and its history, where picking a
 * sensor narrows the history tab to that device and switches to it. onCreate builds the presenter
 * from four layout views and seeds the history-tab arguments with a fixed sensor device group. It
 * then adds both tabs and routes tab changes through a composite listener for analytics and
 * history resets. onDeviceSelected writes into the same arguments bundle that the reset listener
 * clears, so a selection lasts only until a non-history tab is chosen. Presenter registration and
 * the tab host's ready flag follow onStart and onStop.
 */
package app.device.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;

import app.dashboard.model.DeviceItem;
import b.a.a.d.analytics.AnalyticsManager;
import app.devicegroups.adapter.model.Device;
import app.devicegroups.adapter.model.DeviceGroup;
import app.ui.HistoryFragment;
import app.ui.RendaRelFragment;

import com.pelderix.pulse.R;
import com.pelderix.pulse.utils.CustomFragmentTabHost;

import rx.functions.Action1;
import app.filters.FilterSettings;

public abstract class DeviceDetailSensorsActivity extends DeviceDetailBaseActivity implements
        DeviceListFragment.OnDeviceSelectedListener {
    public static final String TAG = DeviceDetailSensorsActivity.class.getSimpleName();
    /**
     * Shared with the history tab: it holds "device_group" from onCreate on, and "device_item"
     * from a device selection until a non-history tab is selected.
     */
    public Bundle tabArguments = new Bundle();
    public CustomFragmentTabHost tabHost;
    public CompositeTabChangeListener tabChangeNotifier;
    public String deviceType;
    public View siteDropdownLayout, deviceDetailLayout, appBarLayout, sensorAlertsView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
        // This screen uses this single group key for the history tab's device group, with no
        // provider lookup.
        deviceType = "detail_sensor";
        siteDropdownLayout = findViewById(R.id.site_dropdown_layout);
        deviceDetailLayout = findViewById(R.id.device_detail_layout);
        appBarLayout = findViewById(R.id.appBarLayout);
        sensorAlertsView = findViewById(R.id.tvSensorAlerts);

        presenter = new RendaRelFragment(this, appBarLayout, siteDropdownLayout, deviceDetailLayout, sensorAlertsView, this);

        DeviceGroup deviceGroup = new DeviceGroup(deviceType, getString(R.string.filter_category_group_sensors));
        tabArguments.putParcelable("device_group", deviceGroup);

        this.tabHost = findViewById(android.R.id.tabhost);
        this.tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        TabWidget tabWidget = this.tabHost.getTabWidget();


        // The sensor list tab gets no arguments; its selections come back through
        // onDeviceSelected, because this activity implements the list's listener interface.
        this.tabHost.addTab(
                this.tabHost.newTabSpec("sensors").setIndicator(
                        createTabIndicator(tabWidget, R.string.tab_sensors)),
                DeviceListFragment.class,
                null);

                this.tabHost.addTab(
                        this.tabHost.newTabSpec("history").setIndicator(
                                createTabIndicator(tabWidget, R.string.tab_activity)),
                        HistoryFragment.class,
                        tabArguments);

        tabChangeNotifier = new CompositeTabChangeListener();
        // On a fresh start the initial tab is reported directly, since the notifier is installed
        // only after the tabs exist; after recreation, onRestoreInstanceState registers the
        // analytics listener instead.
        if (savedInstanceState == null) {
            tabChangeListener.onTabChanged(tabHost.getCurrentTabTag());
            tabChangeNotifier.listeners.add(tabChangeListener);
        }
        // Switching to the sensors tab undoes a device selection: the device is removed from the
        // history arguments and, if the history fragment exists, its filters are reset.
        tabChangeNotifier.listeners.add(changed -> {
            String.valueOf(changed);
            if (!"history".equals(changed)) {
                tabArguments.remove("device_item");
                Fragment fragment = getSupportFragmentManager()
                        .findFragmentByTag("history");
                if (fragment != null) ((HistoryFragment) fragment).resetFilters();
            }
        });

        this.tabHost.setOnTabChangedListener(tabChangeNotifier);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        String.valueOf(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
        // Runs only when saved state exists, the case onCreate skips, so the analytics listener is
        // added exactly once per creation.
        tabChangeNotifier.listeners.add(tabChangeListener);
    }

    /**
     * Reports the history and sensors tabs; any other tag logs nothing.
     */
    public final TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {
            AnalyticsManager sink = AnalyticsManager.getInstance();
            switch (tabId) {
                case "history":
                    sink.logEvent("sensors", "user_select", "device_activity_tab", 1L);
                    sink.trackScreen("history_detail_screen");
                    break;
                case "sensors":
                    sink.logEvent("sensors", "user_select", "device_detail_tab", 1L);
                    sink.trackScreen("sensors_detail_screen");
                    break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) presenter.register();
        this.tabHost.markReady();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) presenter.unbindFilter();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) presenter.unregister();
        // The ready flag is cleared on every stop and set again through markReady on the next
        // onStart.
        this.tabHost.ready = false;
    }

    @Override
    public void onDeviceSelected(DeviceItem deviceItem) {
        deviceItem.toString();

        Device device = new Device(deviceItem.id, deviceItem.getTags(), deviceItem.name);
        // Putting the device in the bundle the history tab was added with covers the case where no
        // history fragment exists yet.
        tabArguments.putParcelable("device_item", device);

        Action1<HistoryFragment> callback = fragment -> {
            FilterSettings settings = new FilterSettings();
            settings.selectedDevice = device;
            fragment.onFilterSelected(settings);
        };
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("history");
        // The filter is pushed only to an existing history fragment; otherwise the stored argument
        // is the only record of the selection.
        if (fragment != null) callback.call((HistoryFragment) fragment);

        // When this changes the tab, the composite listener sees "history", so the stored device
        // is kept and the history analytics event is logged.
        tabHost.setCurrentTabByTag("history");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
