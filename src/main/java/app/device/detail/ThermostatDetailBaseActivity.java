/*
 * Abstract activity hosting a two-tab CustomFragmentTabHost. One tab is a thermostat pager given
 * the intent's "deviceId"; the other is a history tab scoped to a thermostat device group. A
 * RendaRelFragment presenter built from layout views is registered in onStart, unregistered in
 * onStop and unbinds its filter in onPause. Tab changes go through one CompositeTabChangeListener
 * that fans out to an analytics logger and a history-reset listener. The logger is added in
 * onCreate on a fresh launch, or in onRestoreInstanceState when the activity is recreated.
 */
package app.device.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;

import app.ui.HistoryFragment;
import app.ui.RendaRelFragment;
import app.devicegroups.adapter.model.DeviceGroup;
import app.device.ui.Marker;
import b.a.a.d.analytics.AnalyticsManager;

import com.pelderix.pulse.R;
import com.pelderix.pulse.detailpages.ThermostatDetailActivity;
import com.pelderix.pulse.utils.CustomFragmentTabHost;

public abstract class ThermostatDetailBaseActivity extends DeviceDetailBaseActivity implements Marker {

    public static final String TAG = ThermostatDetailActivity.class.getSimpleName();
    public View appBarLayout;
    public CustomFragmentTabHost tabHost;
    public View thermoDetailLayout;
    public View siteDropdownLayout;
    public View sensorAlertsView;

    // Arguments handed to the history and thermostat tab fragments
    public Bundle historyArgs = new Bundle();
    /**
     * Carries the intent's device id under "ID", which ThermostatPagerFragment.onCreate reads to
     * choose its starting page.
     */
    public Bundle thermostatArgs = new Bundle();
    public CompositeTabChangeListener tabChangeHandler;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Inflate your view
        setContentView(R.layout.activity_thermostat_detail);

        // Null when the extra is absent, in which case the pager opens on its first page.
        String deviceId = getIntent().getStringExtra("deviceId");

        siteDropdownLayout =  findViewById(R.id.site_dropdown_layout);
        thermoDetailLayout =  findViewById(R.id.thermo_detail_layout);
        appBarLayout =  findViewById(R.id.appBarLayout);
        sensorAlertsView =  findViewById(R.id.tvSensorAlerts);

        presenter 	= new RendaRelFragment(this, appBarLayout, siteDropdownLayout, thermoDetailLayout, sensorAlertsView, this);


        DeviceGroup deviceGroup = new DeviceGroup("detail_thermostat", this.getString(R.string.filter_category_group_thermostats));
        // Given to HistoryFragment so the activity list is scoped to the thermostat group.
        historyArgs.putParcelable("device_group", deviceGroup);

        thermostatArgs.putString( "ID", deviceId);

        tabHost = (CustomFragmentTabHost)findViewById(android.R.id.tabhost);

        // Must run before any addTab, because it ties the tabs to the fragment manager and the
        // tabcontent container.
        tabHost.setup( this, getSupportFragmentManager(), android.R.id.tabcontent);

        TabWidget tabWidget = tabHost.getTabWidget();

        // The tags "thermostats" and "history" must match the cases in tabChangeListener and the
        // tag the reset listener searches for.
        String key = "thermostats";
        tabHost.addTab( tabHost .newTabSpec(key)
                        .setIndicator(createTabIndicator(tabWidget, R.string.tab_thermostat)),
                ThermostatPagerFragment.class,
                thermostatArgs
        );

        tabHost.addTab( tabHost .newTabSpec("history")
                        .setIndicator(createTabIndicator(tabWidget, R.string.tab_activity)),
                HistoryFragment.class,
                historyArgs
        );

        tabChangeHandler = new CompositeTabChangeListener();
        // On a fresh launch the current tab is logged once directly, then the logger is added for
        // later changes. On recreation, onRestoreInstanceState adds it instead, so it is
        // registered once either way.
        if (savedInstanceState == null)
        {
            tabChangeListener.onTabChanged(tabHost.getCurrentTabTag());
            tabChangeHandler.listeners.add(tabChangeListener);
        }
        // Switching to any tab other than history drops a "device_item" argument and calls
        // resetFilters on the existing history fragment, if there is one.
        TabHost.OnTabChangeListener historyResetListener = tag -> {
            if (!"history".equals(tag)) {
                historyArgs.remove("device_item");
                Fragment history = getSupportFragmentManager().findFragmentByTag("history");
                if (history != null) ((HistoryFragment) history).resetFilters();
            }
        };
        tabChangeHandler.listeners.add(historyResetListener);
        // One composite is installed because the tab host holds a single change listener.
        tabHost.setOnTabChangedListener(tabChangeHandler);
    }

    /**
     * Initialized during construction, so it already exists when onCreate calls it. Tab ids other
     * than the two known tags are ignored.
     */
    public final TabHost.OnTabChangeListener tabChangeListener = tabId -> {
        AnalyticsManager am = AnalyticsManager.getInstance();

        switch( tabId )
        {
            case "thermostats":
                am.logEvent( "thermostat",
                        "user_select",
                        "device_detail_tab",
                        1L );
                am.trackScreen( "thermo_detail_screen" );
                break;

            case "history":
                am.logEvent( "thermostat",
                        "user_select",
                        "device_activity_tab",
                        1L );
                am.trackScreen( "history_detail_screen" );
                break;
        }
    };

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this only when saved state exists, which is the case that onCreate's null
        // check skips.
        tabChangeHandler.listeners.add(tabChangeListener);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if(presenter!=null)
            presenter.register();
        // The tab host is marked ready while started and unmarked in onStop.
        tabHost.markReady();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if(presenter!=null)
            presenter.unregister();
        tabHost.ready = false;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Unbinds the presenter's filter at pause, earlier than the unregister that happens in
        // onStop.
        if(presenter!=null)
            presenter.unbindFilter();
    }
}
