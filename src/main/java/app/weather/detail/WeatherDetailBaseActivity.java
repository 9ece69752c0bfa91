package app.weather.detail;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import app.ui.RendaRelFragment;
import b.a.a.d.analytics.AnalyticsManager;
import app.device.detail.DeviceDetailBaseActivity;

import com.pelderix.pulse.R;

/**
 * Base screen for weather detail. Its layout supplies both the views handed to the presenter and
 * the container that hosts WeatherDetailFragment.
 */
public abstract class WeatherDetailBaseActivity extends DeviceDetailBaseActivity {
    public View siteDropdownLayout;
    public View deviceDetailLayout;
    public View appBarLayout;
    public View sensorAlertsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_weather_detail);
        siteDropdownLayout = findViewById(R.id.site_dropdown_layout);
        deviceDetailLayout = findViewById(R.id.device_detail_layout);
        appBarLayout = findViewById(R.id.appBarLayout);
        sensorAlertsView = findViewById(R.id.tvSensorAlerts);

        // Built after setContentView, because it receives views looked up from that layout.
        presenter = new RendaRelFragment(this, appBarLayout, siteDropdownLayout, deviceDetailLayout, sensorAlertsView, this);
        // The detail fragment is added only once; on recreation it is restored by the fragment manager
        if (getSupportFragmentManager().findFragmentById(R.id.weather_detail) == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.weather_detail, new WeatherDetailFragment());
            ft.commit();

            // Screen tracking sits inside the first-creation branch, so a rotation or other
            // recreation does not log the screen a second time.
            AnalyticsManager.getInstance().trackScreen("weather_detail_screen");
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // unbindFilter runs on every pause. This is separate from the register/unregister pair,
        // which follows onStart/onStop.
        if (presenter != null) {
            presenter.unbindFilter();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.register();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.unregister();
        }
    }
}
