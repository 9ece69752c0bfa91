/*
 * Base for device detail screens. While resumed, the screen sits in the app state's refresh
 * listener list, so it gets refresh calls only between onResume and onPause. Back finishes the
 * screen with result code 2012.
 */
package app.device.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TabWidget;
import android.widget.TextView;

import app.ui.PulseBaseActivity;
import app.ui.DetailToolbarController;
import app.ui.RendaRelFragment;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;

public abstract class DeviceDetailBaseActivity extends PulseBaseActivity
        implements PulseUserObject.OnRefresh,
        DetailToolbarController.BackListener {

    public RendaRelFragment presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        appState.refreshListeners.add(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing here pairs with the add in onResume, so a paused screen is not called back and
        // is not held by the list.
        appState.refreshListeners.remove(this);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onBack() {
        setResult(2012);
        finish();
    }

    public final TextView createTabIndicator(TabWidget tabWidget, int labelId) {
        final LayoutInflater inflater = LayoutInflater.from(this);
        // The tab widget is passed as parent so the layout's parameters resolve, but false keeps
        // the view unattached for the caller to add as a tab indicator.
        TextView tabIndicator = (TextView)inflater.inflate(
                R.layout.details_tab_indicator,
                tabWidget,
                false);
        tabIndicator.setText(labelId);
        return tabIndicator;
    }
}
