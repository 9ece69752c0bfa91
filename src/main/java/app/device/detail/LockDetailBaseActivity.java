package app.device.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;

import b.a.a.d.analytics.AnalyticsManager;
import b.a.a.d.analytics.AnalyticsSink;
import app.devicegroups.adapter.model.DeviceGroup;
import app.ui.HistoryFragment;
import app.ui.RendaRelFragment;

import com.pelderix.pulse.R;
import com.pelderix.pulse.utils.CustomFragmentTabHost;

/**
 * Lock detail screen with two tabs: the lock detail tab ("locks") and the activity tab ("history")
 * filtered to the lock group.
 */
public abstract class LockDetailBaseActivity extends DeviceDetailBaseActivity {
    public static final String TAG = LockDetailBaseActivity.class.getSimpleName();
    public Bundle tabArguments = new Bundle();
    public CustomFragmentTabHost tabHost;
    public CompositeTabChangeListener tabChangeNotifier;
    public String deviceType;
    public View siteDropdownLayout, deviceDetailLayout, appBarLayout, sensorAlertsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
        deviceType = "detail_lock";
        siteDropdownLayout = findViewById(R.id.site_dropdown_layout);
        deviceDetailLayout = findViewById(R.id.device_detail_layout);
        appBarLayout = findViewById(R.id.appBarLayout);
        sensorAlertsView = findViewById(R.id.tvSensorAlerts);

        // The presenter takes the views looked up just above, so those lookups must run first.
        presenter = new RendaRelFragment(this, appBarLayout, siteDropdownLayout, deviceDetailLayout, sensorAlertsView, this);
        DeviceGroup deviceGroup = new DeviceGroup(deviceType, getString(R.string.filter_category_group_locks));
        // tabArguments becomes the history tab's arguments, so this group limits its events to
        // locks.
        tabArguments.putParcelable("device_group", deviceGroup);

        this.tabHost = findViewById(android.R.id.tabhost);
        this.tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        TabWidget tabWidget = this.tabHost.getTabWidget();


        // Added first, so "locks" is the current tab when the initial tab is logged below.
        this.tabHost.addTab(
                this.tabHost.newTabSpec("locks").setIndicator(
                        createTabIndicator(tabWidget, R.string.tab_locks)),
                LockDetailFragment.class,
                null);

                this.tabHost.addTab(
                        this.tabHost.newTabSpec("history").setIndicator(
                                createTabIndicator(tabWidget, R.string.tab_activity)),
                        HistoryFragment.class,
                        tabArguments);

        tabChangeNotifier = new CompositeTabChangeListener();
        // On a fresh start the initial tab is logged by hand, because the notifier is attached
        // only after the tabs exist. On restore, the analytics listener is attached in
        // onRestoreInstanceState instead.
        if (savedInstanceState == null) {
            tabChangeListener.onTabChanged(tabHost.getCurrentTabTag());
            tabChangeNotifier.listeners.add(tabChangeListener);
        }
        // Leaving the history tab drops any selected device and clears the history filters, so
        // returning to history shows the whole group again.
        tabChangeNotifier.listeners.add(changed -> {
            if (!changed.equals("history")) {
                tabArguments.remove("device_item");
                Fragment fragment = getSupportFragmentManager()
                        .findFragmentByTag("history");
                if (fragment != null) ((HistoryFragment) fragment).resetFilters();
            }
        });

        // The tab host takes a single listener, so the composite carries both analytics and the
        // filter reset.
        this.tabHost.setOnTabChangedListener(tabChangeNotifier);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Added only after super has restored view state, so the tab selected during restore is
        // not reported as a user selection.
        tabChangeNotifier.listeners.add(tabChangeListener);
    }

    public final TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {
            AnalyticsSink sink = AnalyticsManager.getInstance();
            // Tags other than "locks" and "history" log nothing.
            switch (tabId) {
                case "locks":
                    sink.logEvent("lock", "user_select", "device_detail_tab", 1L);
                    sink.trackScreen("locks_detail_screen");
                    break;
                case "history":
                    sink.logEvent("lock", "user_select", "device_activity_tab", 1L);
                    sink.trackScreen("history_detail_screen");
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
    public void onResume() {
        super.onResume();
        this.tabHost.markReady();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) presenter.unbindFilter();
         this.tabHost.ready = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) presenter.unregister();
    }
}
