package app.device.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;

import app.dashboard.model.DeviceItem;
import app.ui.HistoryFragment;
import app.ui.RendaRelFragment;
import app.filters.FilterSettings;
import app.devicegroups.adapter.model.Device;
import app.devicegroups.adapter.model.DeviceGroup;
import app.filter.time.TimePeriod;
import b.a.a.d.analytics.AnalyticsManager;
import rx.functions.Action1;

import com.pelderix.pulse.R;
import com.pelderix.pulse.utils.CustomFragmentTabHost;

/**
 * Hosts two tabs that both show HistoryFragment: "clips" gets clipsParams and "history" gets
 * activityParams. Each set of params carries one device group and, optionally, a device and time
 * period.
 */
public abstract class CameraGalleryBaseActivity extends DeviceDetailBaseActivity implements FilterDialogFragment.FilterSelectionListener {
    public View appBarLayout;
    public View siteDropdownLayout;
    public View deviceDetailLayout;
    public View sensorAlertsView;

    public CustomFragmentTabHost tabHost;
    public final Bundle activityParams = new Bundle();
    public final Bundle clipsParams = new Bundle();
    public DeviceGroup clipsGroup;
    public DeviceGroup historyGroup;

    /**
     * The tab ids here must match the tags passed to newTabSpec in onCreate. Any other tag is
     * ignored.
     */
    public final TabHost.OnTabChangeListener tabChangeListener = tabId -> {
        AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        switch (tabId) {
            case "clips":
                analyticsManager
                        .logEvent("camera", "user_select", "device_clips_tab", 1L);
                analyticsManager.trackScreen("history_detail_screen");
                break;
            case "history":
                analyticsManager
                        .logEvent("camera", "user_select", "device_activity_tab", 1L);
                analyticsManager.trackScreen("history_detail_screen");
                break;
        }
    };

    @Override
    public final void onFilterSelected(FilterSettings filterSettings) {
        Device selectedDevice = filterSettings.selectedDevice;
        TimePeriod timePeriod;
        Bundle params;
        // With no device selected, the device and period are dropped from both tabs, so both fall
        // back to their whole group.
        if (selectedDevice == null) {
            Bundle[] allParams = {activityParams, clipsParams};
            for (Bundle bundle : allParams) {
                bundle.remove("device_item");
                bundle.remove("device_time_period");
            }
        } else {
            timePeriod = filterSettings.timePeriod;
            params = clipsParams;
            // Both tabs get the same device id, with a different type string for each tab:
            // "clip,pic" for clips and "ip,camera" for activity.
            params.putParcelable("device_item", new Device(
                    selectedDevice.id, "clip,pic", selectedDevice.title));
            params.putParcelable("device_time_period", timePeriod);
            timePeriod = filterSettings.timePeriod;
            params = activityParams;
            params.putParcelable("device_item", new Device(
                    selectedDevice.id, "ip,camera", selectedDevice.title));
            params.putParcelable("device_time_period", timePeriod);
        }

        // Only the fragment of the tab that is not showing gets the new settings. Each copy keeps
        // the device group that the other tab's params carry.
        String currentTabTag = tabHost.getCurrentTabTag();
        if ("clips".equals(currentTabTag)) {
            final FilterSettings historyFilterSettings = new FilterSettings();
            historyFilterSettings.selectedDevice = filterSettings.selectedDevice;
            historyFilterSettings.timePeriod = filterSettings.timePeriod;
            historyFilterSettings.selectedDeviceGroup = clipsGroup;
            Action1<HistoryFragment> callback = fragment -> fragment.filterSettings = historyFilterSettings;

            Fragment fragment = getSupportFragmentManager().findFragmentByTag("history");
            // The fragment is null if that tab has not been created yet. In that case only the
            // params bundles above hold the change.
            if (fragment != null) {
                // The cast holds because both tabs are registered with HistoryFragment.class.
                callback.call((HistoryFragment) fragment);
            }
        } else if ("history".equals(currentTabTag)) {
            final FilterSettings clipFilterSettings = new FilterSettings();
            clipFilterSettings.selectedDevice = filterSettings.selectedDevice;
            clipFilterSettings.timePeriod = filterSettings.timePeriod;
            clipFilterSettings.selectedDeviceGroup = historyGroup;
            Action1<HistoryFragment> callback = fragment -> fragment.filterSettings = clipFilterSettings;

            Fragment fragment = getSupportFragmentManager().findFragmentByTag("clips");
            if (fragment != null) {
                callback.call((HistoryFragment) fragment);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);

        this.siteDropdownLayout = findViewById(R.id.site_dropdown_layout);
        this.deviceDetailLayout = findViewById(R.id.device_detail_layout);
        this.appBarLayout = findViewById(R.id.appBarLayout);
        this.sensorAlertsView = findViewById(R.id.tvSensorAlerts);

        presenter = new RendaRelFragment(this, appBarLayout, siteDropdownLayout,
                deviceDetailLayout, sensorAlertsView, this);

        this.tabHost = findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        final TabWidget tabWidget = tabHost.getTabWidget();

        final String cameraGroupName = getString(R.string.filter_category_group_cameras);
        this.clipsGroup = new DeviceGroup("detail_camera", cameraGroupName);
        this.historyGroup = new DeviceGroup("detail_camera_clips", cameraGroupName);

        String defaultTabTag = null;
        // Device groups go in on every create, before any restore, so the params always hold one.
        activityParams.putParcelable("device_group", clipsGroup);
        clipsParams.putParcelable("device_group", historyGroup);
        if (savedInstanceState == null) {
            // Without this extra, no device_item is set and both tabs start unfiltered.
            final DeviceItem cameraItem = getIntent().getParcelableExtra("SELECTED_CAMERA");
            if (cameraItem != null) {
                final Device activityCamera = new Device(
                        cameraItem.id, "ip,camera", cameraItem.name);
                activityParams.putParcelable("device_item", activityCamera);

                final Device cameraClipsDevice = new Device(
                        cameraItem.id, "clip,pic", cameraItem.name);
                clipsParams.putParcelable("device_item", cameraClipsDevice);
            }
            // The value must be "clips" or "history" to select a tab.
            defaultTabTag = getIntent().getStringExtra("CATEGORY");
            if (defaultTabTag == null) {
                defaultTabTag = "clips";
            }

            // After a restore, the listener is attached in onRestoreInstanceState instead. That
            // runs after onCreate, so rebuilding the tabs does not log a selection.
            tabHost.setOnTabChangedListener(tabChangeListener);
        } else {
            final Bundle activitySavedParams = savedInstanceState.getParcelable("ACTIVITY_PARAMS_BUNDLE");
            if (activitySavedParams != null) {
                // Saved params replace the defaults, including any device filter chosen before the
                // restore.
                activityParams.clear();
                activityParams.putAll(activitySavedParams);
            }

            final Bundle clipsSavedParams = savedInstanceState.getParcelable("CLIPS_PARAMS_BUNDLE");
            if (clipsSavedParams != null) {
                clipsParams.clear();
                clipsParams.putAll(clipsSavedParams);
            }
        }

        // Tabs are added only after the params are filled or restored, so each tab is registered
        // with its final bundle.
        tabHost.addTab(tabHost.newTabSpec("clips")
                        .setIndicator(createTabIndicator(tabWidget, R.string.tab_clips)),
                HistoryFragment.class, clipsParams);
        tabHost.addTab(tabHost.newTabSpec("history")
                        .setIndicator(createTabIndicator(tabWidget, R.string.tab_activity)),
                HistoryFragment.class, activityParams);

        tabHost.setCurrentTabByTag(defaultTabTag);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.unbindFilter();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        tabHost.setOnTabChangedListener(tabChangeListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putBundle("ACTIVITY_PARAMS_BUNDLE", activityParams);
        outState.putBundle("CLIPS_PARAMS_BUNDLE", clipsParams);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            // register and unregister are paired across onStart and onStop, as are markReady and
            // clearing ready.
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
}
