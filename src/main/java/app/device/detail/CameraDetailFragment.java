/*
 * Locks the screen orientation by device kind, lays the cameras out in a grid, and binds a
 * CameraTileAdapter whose callbacks either open the camera viewer or show an offline dialog. The
 * camera list comes from PulseUserObject's shared camera group when the field is still empty at
 * view creation. The adapter's register and release calls are paired across view creation and
 * destruction and across onStart and onStop, so it follows camera group changes only while the
 * fragment is visible. onStop also dismisses any open dialog, so showStatusDialog can open a fresh
 * one later.
 */
package app.device.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.DeviceItem;
import app.dashboard.model.DeviceItemGroup;
import app.ui.AsyncInflateFragment;
import app.device.drawer.CameraHelper;
import app.parcel.LabelViewModel;
import app.parcel.PulseUserObject;
import app.device.ui.DBCOfflineDialog;
import app.device.ui.DeviceState;
import app.device.ui.OfflineCameraDialog;

import com.pelderix.pulse.R;
import com.pelderix.pulse.camera_viewer.CameraViewerActivity;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera detail shows all available cameras in a grid.
 */
public final class CameraDetailFragment extends AsyncInflateFragment {

    public static final String TAG = CameraDetailFragment.class.getSimpleName();

    /**
     * Singleton whose isTablet flag decides the orientation, the column count, the centering of
     * the grid and the adapter's showAllCameras flag.
     */
    public final DeviceState deviceState = DeviceState.getInstance();

    public RecyclerView recyclerView;
    public GridLayoutManager gridLayoutManager;
    public CameraTileAdapter cameraAdapter;
    public OfflineCameraDialog offlineDialog;
    public DBCOfflineDialog statusDialog;

    /**
     * Assignment from the shared group makes this field point at the group's own items list rather
     * than a copy.
     */
    public List<DeviceItem> cameras = new ArrayList<>();

    /**
     * Gets the correct xml layout resource id.
     * @return layout resource id
     */
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_camera_detail;
    }

    @Override
    public void onViewLazilyCreated(View view,
                                       ViewGroup parent,
                                       Bundle savedState) {

        // Tablets are held in user-rotatable landscape and all other devices in portrait.
        if (deviceState.isTablet) {
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Setup the recycler view layout manager
        recyclerView = view.findViewById(R.id.recyclerdeviceView);

        // The shared list is only fetched when nothing was put here beforehand, so a list set on
        // the field before view creation is kept.
        if (cameras.isEmpty()) {
            DeviceItemGroup cameraGroup = PulseUserObject.getInstance().state.cameraGroup;
            if (cameraGroup != null) cameras = cameraGroup.items;
        }

        // With no cameras, the layout params and layout manager are left untouched.
        if (recyclerView != null && cameras.size() > 0) {

            // Center recyclerview if tablet and camera list is less than 3
            if (deviceState.isTablet && cameras.size() < 3) {
                // The cast needs the RecyclerView's layout params to be FrameLayout params.
                // Centering keeps the view's XML width and height so that one or two tiles sit in
                // the middle.
                FrameLayout.LayoutParams frameLayoutParams =
                        (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
                frameLayoutParams.gravity = Gravity.CENTER;
            } else {
                FrameLayout.LayoutParams frameLayoutParams =
                        (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
                frameLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                frameLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            Context context = getContext();

            // Set the required number of recyclerview grid columns

            // up to 3 columns for tablet, 2 columns for phone
            int spanCount = deviceState.isTablet ? Math.min(cameras.size(), 3) : 2;

            // Examples: a tablet with 2 cameras gets 2 columns, a tablet with 5 gets 3, and a
            // phone always gets 2.
            gridLayoutManager = new GridLayoutManager(context, spanCount);
             // Reads the fragment's cameras field each time it is called. On a phone with 1 or 2
             // cameras each tile spans both columns, giving one tile per row; with 3 or more each
             // tile takes one column, giving two per row.
             gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    // One column per camera for tablet
                    if (deviceState.isTablet)
                        return 1;

                    // Full row per camera for up to 2 cameras, one column each for 3 or more cameras
                    return cameras.size() <= 2 ? 2 : 1;
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);

        }

        Context context = getContext();

        // The flag is false only on a phone with more than 2 cameras. For example, a phone with 3
        // cameras gives false, while a phone with 2 or a tablet with 5 gives true.
        cameraAdapter = new CameraTileAdapter(context, cameras, !deviceState.isTablet && (cameras.size() > 2) ? false : true);

        // Whole-tile taps go to openCameraViewer, and the troubleshoot action on offline tiles
        // goes to showStatusDialog.
        cameraAdapter.clickListener = this::openCameraViewer;
        cameraAdapter.troubleshootListener = this::showStatusDialog;

        recyclerView.setAdapter(cameraAdapter);
        // register replaces the adapter's list with the current shared camera group, if there is
        // one, and adds the adapter to the camera group listeners.
        cameraAdapter.register();
    }

    @Override
    public void onDestroyView() {
        recyclerView = null;
        gridLayoutManager = null;
        // Releasing before the adapter is dropped removes it from the listener list and ends its
        // still-image streams.
        if (cameraAdapter != null) {
            cameraAdapter.release();
        }
        cameraAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The adapter is null until the view exists. On a restart this reloads the list and
        // resumes listening.
        if (cameraAdapter != null) {
            cameraAdapter.register();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pairs with register in onStart, so no image streams run while the fragment is stopped.
        if (cameraAdapter != null) {
            cameraAdapter.release();
        }

        if (offlineDialog != null) {
            offlineDialog.dismiss();
            offlineDialog = null;
        }

        if (statusDialog != null) {
            statusDialog.dismiss();
            statusDialog = null;
        }
    }

    public final void showStatusDialog(int position, DeviceItem device) {
        // Returns early if either dialog is already showing, so at most one dialog is up at a
        // time.
        if ((offlineDialog != null && offlineDialog.isShowing())
                || (statusDialog != null && statusDialog.isShowing()))
            return;

        Context context = getContext();
        // Returns when the fragment is detached, because requireActivity would throw in that
        // state.
        if (context == null) return;

        // Doorbells, as judged by CameraHelper, get the DBC dialog and every other camera gets the
        // generic offline dialog.
        if (CameraHelper.isDoorbell(device)) {
            statusDialog = new DBCOfflineDialog(requireActivity());
            statusDialog.show();
        } else {
            offlineDialog = new OfflineCameraDialog(requireActivity());
            offlineDialog.show();
        }
    }

    /**
     * Opens the selected camera viewer screen
     */
    public final void openCameraViewer(DeviceItem device) {
        // Check the camera status
        if(!"devStatOffline".equals(device.icon)) {

            // Only reached when the device icon is not "devStatOffline". The device id is written
            // to the activity-scoped LabelViewModel before the viewer starts.
            new ViewModelProvider(requireActivity())
                    .get(LabelViewModel.class)
                    .labels.setValue(device.id);

            Activity activity = requireActivity();
            Intent intent = CameraViewerActivity.createIntent(activity, device);
            // If a viewer is already in the task, the activities above it are cleared and that
            // instance is reused instead of a new one being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The result goes to the activity's onActivityResult with request code 2005, not to
            // this fragment.
            activity.startActivityForResult(intent, 2005);
        }
    }
}
