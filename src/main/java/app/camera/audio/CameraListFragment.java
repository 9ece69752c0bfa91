/*
 * Hosts the camera drawer list: it loads the cameras, builds the adapter with itself as selection
 * listener and keeps the selected camera id across recreation. The adapter is created in
 * onCreateView, registered in onStart, released in onStop and dropped in onDestroyView, so it
 * exists only while the view does.
 */
package app.camera.audio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.DeviceItem;
import app.device.drawer.CameraHelper;

import com.pelderix.pulse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List of cameras shown in the camera viewer's cameras drawer.
 */
public class CameraListFragment extends Fragment implements CameraListAdapter.OnCameraSelectListener {

    public List<DeviceItem> cameras = new ArrayList<>();

    public CameraListAdapter adapter;

    public String selectedCameraId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the launch arguments; both use the same key.
        if (savedInstanceState != null) {
            selectedCameraId = savedInstanceState.getString("extraSelectedCameraId");
        } else if (getArguments() != null) {
            selectedCameraId = getArguments().getString("extraSelectedCameraId");
        }
      // Replaces the initial empty list with the helper's cameras.
      cameras = CameraHelper.getCameras();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("extraSelectedCameraId", selectedCameraId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cameras_drawer_fragment, container, false);
        RecyclerView rv = root.findViewById(R.id.recyclerView);
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new CameraListAdapter(getContext(), cameras, false);
        adapter.selectionListener = this;
        rv.setAdapter(adapter);
        // Without a selected id, the adapter keeps its default position of 0.
        if (selectedCameraId != null) {
            // The index comes from CameraHelper; rows are redrawn so the highlight matches it.
            adapter.selectedPosition = CameraHelper.indexOfCamera(cameras, selectedCameraId);
            adapter.notifyDataSetChanged();
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        // Cleared so the fragment holds no adapter between view destruction and a new
        // onCreateView.
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        adapter.register();
    }

    @Override
    public void onStop() {
        adapter.release();
        super.onStop();
    }
}
