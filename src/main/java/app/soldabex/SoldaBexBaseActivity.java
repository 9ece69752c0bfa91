package app.soldabex;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.device.detail.DeviceDetailBaseActivity;
import app.ui.RendaRelFragment;

import com.pelderix.pulse.R;

/**
 * Abstract host screen that puts an SoldaBexFragment into fl_container. It builds the
 * presenter from views in this layout.
 */
public abstract class SoldaBexBaseActivity extends DeviceDetailBaseActivity {

    public View siteDropdownLayout;
    public View soldaBexLayout;
    public View appBarLayout;
    public View sensorAlerts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integrated_devices);
        siteDropdownLayout = findViewById(R.id.site_dropdown_layout);
        soldaBexLayout = findViewById(R.id.activity_integrated_devices);
        appBarLayout = findViewById(R.id.appBarLayout);
        sensorAlerts = findViewById(R.id.tvSensorAlerts);
        presenter = new RendaRelFragment(this, appBarLayout, siteDropdownLayout, soldaBexLayout, sensorAlerts, this);

        // After recreation the fragment manager restores the fragment itself, so one is added only
        // when the container is empty. Otherwise two copies would stack.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if(fragment == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fl_container, new SoldaBexFragment());
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onPause() {
        if (presenter != null) {
            presenter.unbindFilter();
        }
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // register here pairs with unregister in onStop.
        if (presenter != null) {
            presenter.register();
        }
    }

    @Override
    public void onStop() {
        if (presenter != null) {
            presenter.unregister();
        }
        super.onStop();
    }
}
