/*
 * Hosts a two-tab device detail screen, partners and history, for a provider named in the
 * launching intent. onCreate builds the presenter from four layout views and fills the history-tab
 * arguments with a device group chosen by provider name. It then adds both tabs and routes tab
 * changes through a composite listener that logs analytics and resets history state. The presenter
 * is registered in onStart, has its filter unbound in onPause and is unregistered in onStop, and
 * the tab host's ready flag follows the same start and stop cycle.
 */
package app.device.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;

import b.a.a.d.analytics.AnalyticsManager;
import app.devicegroups.adapter.model.DeviceGroup;
import app.ui.HistoryFragment;
import app.ui.RendaRelFragment;

import com.pelderix.pulse.R;
import com.pelderix.pulse.utils.CustomFragmentTabHost;

public abstract class DeviceDetailPartnersActivity extends DeviceDetailBaseActivity {
    public static final String TAG = DeviceDetailPartnersActivity.class.getSimpleName();
    /**
     * Arguments handed to the history tab; they hold "device_group" only when the provider name
     * matches, and "device_item" is removed from them whenever a non-history tab is selected.
     */
    public Bundle tabArguments = new Bundle();
    public CustomFragmentTabHost tabHost;
    /**
     * Single listener installed on the tab host; it passes each tab change to every entry in its
     * listeners list.
     */
    public CompositeTabChangeListener tabChangeNotifier;
    public View siteDropdownLayout, deviceDetailLayout, appBarLayout, sensorAlertsView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);

        siteDropdownLayout = findViewById(R.id.site_dropdown_layout);
        deviceDetailLayout = findViewById(R.id.device_detail_layout);
        appBarLayout = findViewById(R.id.appBarLayout);
        sensorAlertsView = findViewById(R.id.tvSensorAlerts);
        presenter = new RendaRelFragment(this, appBarLayout, siteDropdownLayout, deviceDetailLayout, sensorAlertsView, this);
        String providerName = getIntent().getStringExtra("PROVIDER_NAME");
        // Only three exact provider names map to a device group; a missing or unmatched name
        // leaves tabArguments empty for the history tab.
        if ("Ring".equals(providerName)) {
        DeviceGroup deviceGroup = new DeviceGroup("detail_ring", getString(R.string.ring_doorbell));
        tabArguments.putParcelable("device_group", deviceGroup);
    } else if ("Pelvovik Staging".equals(providerName)) {
        DeviceGroup deviceGroup = new DeviceGroup("detail_pelvovik_staging", getString(R.string.pelvovik_staging));
        tabArguments.putParcelable("device_group", deviceGroup);
    } else if ("Pelvovik".equals(providerName)) {
        DeviceGroup deviceGroup = new DeviceGroup("detail_pelvovik", getString(R.string.pelvovik));
        tabArguments.putParcelable("device_group", deviceGroup);
    }
        // The partners tab gets its own bundle carrying just the provider name, kept apart from
        // the history tab's arguments.
        Bundle bundle = new Bundle();
        bundle.putString("PROVIDER_NAME", providerName);
        this.tabHost = findViewById(android.R.id.tabhost);
        // Binds the host to this activity's fragment manager and the tab content container before
        // any tab is added.
        this.tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        TabWidget tabWidget = this.tabHost.getTabWidget();

        this.tabHost.addTab(
                this.tabHost.newTabSpec("partners").setIndicator(
                        createTabIndicator(tabWidget, R.string.tab_partner)),
                PartnerListFragment.class,
                bundle);

                this.tabHost.addTab(
                        this.tabHost.newTabSpec("history").setIndicator(
                                createTabIndicator(tabWidget, R.string.tab_activity)),
                        HistoryFragment.class,
                        tabArguments);

        tabChangeNotifier = new CompositeTabChangeListener();
        // The notifier is installed only after the tabs are added, so on a fresh start the initial
        // tab is reported directly here; after recreation the analytics listener is added in
        // onRestoreInstanceState instead, and the initial tab is not reported again.
        if (savedInstanceState == null) {
            tabChangeListener.onTabChanged(tabHost.getCurrentTabTag());
            tabChangeNotifier.listeners.add(tabChangeListener);
        }
        // Leaving history for any other tab drops the selected device from the arguments and
        // clears the history fragment's filters if that fragment already exists.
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
        // Android calls this only when saved state exists, which is exactly the case onCreate
        // skips, so the analytics listener is added once per creation, after the reset listener.
        tabChangeNotifier.listeners.add(tabChangeListener);
    }

    /**
     * Logs a selection event and a screen view for the history and partners tabs; other tags fall
     * through the switch and log nothing.
     */
    public final TabHost.OnTabChangeListener tabChangeListener = tabId -> {
        AnalyticsManager sink = AnalyticsManager.getInstance();
        switch (tabId) {
            case "history":
                sink.logEvent("sensors", "user_select", "device_activity_tab", 1L);
                sink.trackScreen("history_detail_screen");
                break;
            case "partners":
                sink.logEvent("partners", "user_select", "device_detail_tab", 1L);
                sink.trackScreen("partners_detail_screen");
                break;
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Registration here pairs with the unregister call in onStop, and both are skipped while
        // presenter is null.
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
}
