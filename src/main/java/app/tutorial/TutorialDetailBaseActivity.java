package app.tutorial;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui.RendaRelFragment;
import app.device.detail.DeviceDetailBaseActivity;

import com.pelderix.pulse.R;

import androidx.fragment.app.FragmentTransaction;

/**
 * Base for screens that show the tutorial inside fl_container_detail_tutorial, with a
 * RendaRelFragment as presenter.
 */
public abstract class TutorialDetailBaseActivity extends DeviceDetailBaseActivity {
    public View tutorialDetailLayout;

    public View siteDropdownLayout;

    public View appBarLayout;

    public View sensorAlertsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tutorial_detail);

        siteDropdownLayout = findViewById(R.id.site_dropdown_layout);
        tutorialDetailLayout = findViewById(R.id.activity_tutorial_detail);
        appBarLayout = findViewById(R.id.appBarLayout);
        sensorAlertsView = findViewById(R.id.tvSensorAlerts);
        presenter = new RendaRelFragment(this, appBarLayout, siteDropdownLayout, tutorialDetailLayout, sensorAlertsView, this);
        // Only add the tutorial when the container is empty, so a recreated activity keeps its
        // restored fragment instead of stacking a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container_detail_tutorial) == null) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            Fragment fragment = new TutorialFragment();
            Bundle args = new Bundle();
            // Any source other than "PARAM_FROM_LOGIN" makes the tutorial button just finish this
            // activity.
            args.putString("from", "PARAM_FROM_NAV_MENU");
            fragment.setArguments(args);
            transaction.add(R.id.fl_container_detail_tutorial, fragment);
            transaction.commit();
        }

    }


    @Override
    public void onPause() {
        super.onPause();

        if (presenter != null)
            presenter.unbindFilter();

    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration here pairs with unregister in onStop, so the presenter listens only while
        // the screen is visible.
        if (presenter != null)
            presenter.register();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null)
            presenter.unregister();
    }


}
