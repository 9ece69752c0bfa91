/*
 * Shows a camera dashboard fragment inside this tile's own frame whenever CameraHelper reports at
 * least one camera. While the view is being created, it reuses a CameraDashboardFragment already
 * sitting in the frame, or makes a new one. It keeps that fragment as the drag callbacks and adds
 * it only if it is new and the fragment can still commit. The item list is written into the saved
 * state under a fixed key.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.dashboard.model.DeviceItem;
import app.dashboard.tiles.CameraDashboardFragment;
import app.dashboard.tiles.ListItemViewHolder;
import app.device.drawer.CameraHelper;
import app.device.ui.CollectionsKt;

import com.pelderix.pulse.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/** Dashboard tile that hosts the camera fragment when cameras are available. */
public final class CameraTileFragment extends Fragment implements DashboardTabletFragment.CameraTileListener {
    private static final String KEY_CAMERA_ITEMS = "KEY_CAMERA_ITEMS";
    public static final String TAG = CameraTileFragment.class.getSimpleName();

    /**
     * Written to the saved state in onSaveInstanceState, so every element must be Parcelable.
     */
    public final ArrayList<DeviceItem> _items = new ArrayList<DeviceItem>();
    /**
     * Set only when cameras exist, so if there are no cameras it keeps whatever value it had
     * before.
     */
    public ListItemViewHolder.DragCallbacks _cameraFragment;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String.valueOf(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        String.valueOf(savedInstanceState);
        View view = inflater.inflate(R.layout.tile_cam, container, false);
        // With no cameras the inflated frame stays empty and no child transaction is made.
        if (!CollectionsKt.isNullOrEmpty(CameraHelper.getCameras())) {
            FragmentManager fragmentManager = getChildFragmentManager();
            if (fragmentManager != null) {
                Fragment existing = fragmentManager.findFragmentById(R.id.frameContent);
                // After recreation the child manager restores its old fragment, and reusing it
                // stops a second copy from being stacked in the same frame.
                CameraDashboardFragment cameraFragment = existing instanceof CameraDashboardFragment
                        ? (CameraDashboardFragment) existing : CameraDashboardFragment.newInstance();
                _cameraFragment = cameraFragment;
                // A commit after the state is saved throws IllegalStateException, so in that case
                // the new fragment is simply not added.
                if (cameraFragment != existing && isAdded() && !isStateSaved()) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.frameContent, cameraFragment, null);
                    transaction.commit();
                }
            }
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(KEY_CAMERA_ITEMS, _items);
    }
}
