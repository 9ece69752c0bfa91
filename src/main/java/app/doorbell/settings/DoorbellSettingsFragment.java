/*
 * Builds the doorbell list screen: it asks CameraHelper for the doorbells, then shows either the
 * empty text or a vertical list backed by DoorbellListAdapter. Taps on a row go to the host
 * activity, so that activity has to implement DoorbellSelectListener.
 */
package app.doorbell.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.DeviceItem;
import app.device.drawer.CameraHelper;
import app.device.ui.CollectionsKt;

import com.pelderix.pulse.R;

import java.util.List;

/**
 * A fragment with RecyclerView.
 */
public class DoorbellSettingsFragment extends Fragment {

    /**
     * Both fields belong to the current view only and are cleared in onDestroyView.
     */
    public RecyclerView recyclerView;
    public DoorbellListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.video_db_settings, container, false);

        recyclerView = fragmentView.findViewById(R.id.video_dbc_settings_view);
        TextView emptyView = fragmentView.findViewById(R.id.view_empty);

        final List<DeviceItem> items = CameraHelper.getDoorbells();
        // A null or empty list shows only the empty text and leaves adapter null.
        if (CollectionsKt.isNullOrEmpty(items)) {
            this.recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            this.recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            // This cast throws ClassCastException if the host activity does not implement
            // DoorbellSelectListener.
            this.adapter = new DoorbellListAdapter(
                    (DoorbellListAdapter.DoorbellSelectListener) getActivity(),
                    items
            );
            this.recyclerView.setAdapter(this.adapter);

            // Set the layout of this view to be a vertical list
            final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            this.recyclerView.setLayoutManager(manager);
        }

        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        // Dropping these references before super lets the destroyed view hierarchy be released
        // while the fragment object itself lives on.
        adapter = null;
        this.recyclerView = null;
        super.onDestroyView();
    }
}
