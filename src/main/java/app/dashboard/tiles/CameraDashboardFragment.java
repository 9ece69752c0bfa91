/*
 * Builds a camera tile: a 16:9 video frame that hosts one OfflineCameraErrorFragment and, when
 * there are two or more cameras, a horizontal list of camera names whose adapter highlights the
 * selected one. The selection goes through the activity-scoped LabelViewModel. A tap on a name
 * writes the device id into labels, and the observer registered in onViewCreated switches the
 * video fragment's device, restarts streaming and moves the highlight. onCreateView must run
 * before onViewCreated, since the latter reads cameras, adapter, layoutManager and cameraTitle.
 * refreshCameras reloads the list from CameraHelper and restarts the stream for the device on
 * screen.
 */
package app.dashboard.tiles;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import timber.log.Timber;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.DeviceItem;
import app.ui.TileUtils;
import app.device.drawer.CameraHelper;
import app.parcel.LabelViewModel;
import app.navigation.NavigatorHolder;
import app.device.ui.CollectionsKt;
import app.device.ui.DeviceState;
import app.device.ui.LayoutParamsFactory;

import com.pelderix.pulse.R;
import com.pelderix.pulse.camera_viewer.CameraViewerActivity;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Dashboard tile that shows the video of the selected camera and a list of cameras to pick from.
 */
public class CameraDashboardFragment extends Fragment implements TileCallbacks,
        ListItemViewHolder.DragCallbacks, View.OnClickListener {
    /**
     * Activity-scoped, so it is the same instance onItemClick gets from its own ViewModelProvider,
     * and labels holds the selected camera's device id. It stays null until onViewCreated runs
     * with an attached activity.
     */
    public LabelViewModel dashboardViewModel;

    /**
     * List of cameras
     */
    public List<DeviceItem> cameras;

    /**
     * Video fragment shown in the video frame.
     */
    public DashboardCallbacks detailCallbacks;

    /**
     * Offline message passed to the video fragment.
     */
    public String errorMessage;

    /**
     * Created in onCreateView. It stays empty when there is only one camera, because
     * updateCameraList is skipped then.
     */
    public CameraListAdapter adapter;
    /**
     * Horizontal layout manager of the camera list, used to scroll the selected name to the left
     * edge.
     */
    public LinearLayoutManager layoutManager;
    /**
     * Gets a camera name only when there is exactly one camera, because the list is hidden in that
     * case.
     */
    public TextView cameraTitle;

    /**
     * Instantiates a new Camera dashboard fragment.
     */
    public CameraDashboardFragment() {
    }

    /**
     * Gets instance of CameraDashboardFragment.
     *
     * @return New instance of CameraDashboardFragment.
     */
    public static CameraDashboardFragment newInstance() {
        Timber.d("SingleVPMDashboardCameraFragment()");

        return new CameraDashboardFragment();
    }

    /**
     * The view's tag is the adapter position set in onBindViewHolder. A non-Integer tag, an empty
     * list or a position past the end is ignored. Setting labels fires the observer from
     * onViewCreated, which switches the video. Nothing happens without an attached activity.
     */
    public void onItemClick(View view) {
        if(view != null && view.getTag() instanceof Integer) {
            int itemId = (Integer) view.getTag();
            if(CollectionsKt.isNullOrEmpty(this.cameras) || itemId >= this.cameras.size()) {
                return;
            }
            DeviceItem device = this.cameras.get(itemId);
            if(this.getActivity() != null) {
                LabelViewModel viewModel = new ViewModelProvider(this.getActivity()).get(LabelViewModel.class);
                String deviceId = device.id;
                viewModel.labels.setValue(deviceId);
            }
        }

    }

    @Override
    public void onClick(View view) {
        NavigatorHolder navigatorHolder = NavigatorHolder.getInstance();
        // All three buttons use request code 2005, so their results come back to the activity
        // under one code.
        switch(view.getId()) {
            case R.id.allCameras:
                if(this.getActivity() != null) {
                    navigatorHolder.navigator.openCameraDetailForResultFromList(this.getActivity(), 2005);
                }
                break;
            case R.id.clips:
                // Opens clips for the currently selected device id. It is skipped until
                // onViewCreated has set dashboardViewModel.
                if(this.dashboardViewModel != null && this.getActivity() != null) {
                    navigatorHolder.navigator.openCameraDetailForResultWithIds(this.getActivity(), "clips", this.dashboardViewModel.labels.getValue(), 2005);
                }
                break;
            case R.id.expand:
                if(this.detailCallbacks != null) {
                    // detailCallbacks is only ever assigned an OfflineCameraErrorFragment, in
                    // onViewCreated, so this cast holds.
                    OfflineCameraErrorFragment cameraFragment = (OfflineCameraErrorFragment)this.detailCallbacks;
                    if(cameraFragment.device != null) {
                        Activity activity = cameraFragment.getActivity();
                        DeviceItem device = cameraFragment.device;
                        Intent intent = CameraViewerActivity.createIntent(activity, device);
                        // CLEAR_TOP closes the activities above an existing CameraViewerActivity
                        // in the task instead of stacking a second one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivityForResult(intent, 2005);
                    }
                }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.tile_camera, container, false);
        rootView.findViewById(R.id.expand).setOnClickListener(this);
        rootView.findViewById(R.id.clips).setOnClickListener(this);
        rootView.findViewById(R.id.allCameras).setOnClickListener(this);
        this.cameraTitle = (TextView)rootView.findViewById(R.id.cameraTitle);
        RecyclerView recycleView = (RecyclerView)rootView.findViewById(R.id.recycleView);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and the layout is not reversed.
        this.layoutManager = new LinearLayoutManager(this.getActivity(), 0, false);
        recycleView.setLayoutManager(this.layoutManager);
        this.adapter = new CameraListAdapter(this);
        recycleView.setAdapter(this.adapter);
        View videoFrame = rootView.findViewById(R.id.videoFrame);
        int screenWidth = DeviceState.getInstance().getScreenWidth();
        boolean isTablet = DeviceState.getInstance().isTablet;
        // On tablets the tile takes half the screen width, on phones all of it.
        int maxWidth = isTablet ? screenWidth / 2 : screenWidth;
        CameraHelper.getAspectRatio();
        // Height is the width times 9/16, truncated. A 1080 px phone gives 607 px, and a 2048 px
        // tablet gives a 1024 by 576 frame.
        int height = (int)((float)maxWidth * 0.5625F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(maxWidth, height);
        videoFrame.setLayoutParams(layoutParams);
        this.cameras = CameraHelper.getCameras();
        // A null or empty list leaves the adapter empty. With one camera the list is hidden, and
        // onViewCreated puts that camera's name into cameraTitle instead.
        if (CollectionsKt.isNotEmpty(this.cameras)) {
            if (this.cameras.size() == 1) {
                recycleView.setVisibility(View.GONE);
            } else {
                this.adapter.updateCameraList(this.cameras);
            }
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() != null) {
            // This is the same activity-scoped instance that onItemClick writes to, so both share
            // one selection.
            dashboardViewModel = new ViewModelProvider(getActivity()).get(LabelViewModel.class);
            String cameraId = dashboardViewModel.labels.getValue();
            FragmentManager fragmentManager = this.getChildFragmentManager();
            Timber.d("loadDashboardCameraFragment()");

            if (getActivity() != null) {
                // When no camera matches the selected id, no video fragment is added and
                // detailCallbacks stays null, so the observer, refreshCameras and the expand
                // button all skip the video.
                DeviceItem currentCamera = CameraHelper.findCameraById(cameraId);
                if (currentCamera != null) {
                    // errorMessage still holds the previous message here; the one computed below
                    // replaces it in the arguments, which the fragment reads when the transaction
                    // runs, after this method.
                    String errorMsg = errorMessage;

                    OfflineCameraErrorFragment cameraFragment = new OfflineCameraErrorFragment();
                    Bundle args = new Bundle();
                    args.putParcelable("device", currentCamera);
                    args.putBoolean("zoom_enabled", false);
                    args.putString("ERROR_MSG", errorMsg);
                    cameraFragment.setArguments(args);
                    // Kept so the observer, refreshCameras and the expand button can reach the
                    // video fragment.
                    detailCallbacks = cameraFragment;
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.videoFrame, cameraFragment, null);
                    transaction.commit();
                    // Moves the highlight to the selected camera and scrolls it to the left edge,
                    // but only when its index differs from the adapter's current one, which is 0
                    // at start. A null index leaves the list as it is.
                    Integer cameraIndex = CameraHelper.indexOfCamera(cameras, cameraId);
                    if(cameraIndex != null) {
                        int index = cameraIndex;
                        if(cameraIndex != adapter.getSelectedIndex()) {
                            if(cameraIndex != adapter.getSelectedIndex()) {
                                adapter.setSelectedIndex(cameraIndex);
                                adapter.notifyDataSetChanged();
                            }


                            layoutManager.scrollToPositionWithOffset(index, 0);
                        }
                    }

                    if(cameras.size() == 1) {
                        cameraTitle.setText(currentCamera.name);
                    }

                    // Stops at the first camera that is not offline. If every camera is offline
                    // the plural message is used, otherwise the single-camera one.
                    boolean isAnyCameraOnline = false;
                    Iterator<DeviceItem> iterator = cameras.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        } else {
                            DeviceItem camera = iterator.next();
                            if (!TileUtils.isOfflineDevice(camera)) {
                                isAnyCameraOnline = true;
                                break;
                            }
                        }
                    }

                    if (!isAnyCameraOnline) {
                        errorMessage = getResources().getString(R.string.error_cameras_offline);
                    } else {
                        errorMessage = getResources().getString(R.string.error_camera_offline);
                    }
                    args.putString("ERROR_MSG", errorMessage);
                }
            }

            // Restart video when user selects a new camera.
            dashboardViewModel.labels.observe(getViewLifecycleOwner(), id -> {
                // LiveData hands a new observer the latest value once the view lifecycle is
                // active, so this also runs for the initial selection. streamQueue is cleared
                // before the device changes. An id that matches no camera keeps the current device
                // and does not resume streaming.
                if (this.detailCallbacks != null) {
                    OfflineCameraErrorFragment cameraFragment = (OfflineCameraErrorFragment) this.detailCallbacks;
                    cameraFragment.streamQueue = null;
                    DeviceItem selectedCamera = CameraHelper.findCameraById(id);
                    if(selectedCamera != null) {
                        cameraFragment.setDevice(selectedCamera);
                        cameraFragment.resumeStreaming();
                    }
                }
                // Unlike the block in the setup above, this always scrolls to the chosen name,
                // even when the index is unchanged.
                if (cameras != null && id != null) {
                    Integer menuCameraIndex = CameraHelper.indexOfCamera(cameras, id);
                    int selectedCameraIndex = menuCameraIndex;

                    if(selectedCameraIndex != adapter.getSelectedIndex()) {
                        adapter.setSelectedIndex(selectedCameraIndex);
                        adapter.notifyDataSetChanged();
                    }

                    layoutManager.scrollToPositionWithOffset(selectedCameraIndex, 0);
                }
            });
        }
    }

    /**
     * Updates the fragment with the current list of cameras.
     */
    public void refreshCameras() {
        // Get updated list of cameras and ensure the fragment reflects the new data if valid
        cameras = CameraHelper.getCameras();

        // Streaming is paused and the queue cleared before the device is swapped. Streaming then
        // resumes on the refreshed data.
        if(detailCallbacks != null) {
            OfflineCameraErrorFragment cameraFragment = ((OfflineCameraErrorFragment) detailCallbacks);
            cameraFragment.pauseStreaming();
            cameraFragment.streamQueue = null;
            DeviceItem curDevice = cameraFragment.device;

            // path that updates the current selected camera's data.
            if(curDevice != null) {
                // Replaces the held device with the entry for the same id from the newly loaded
                // cameras, so the fragment works on the fresh data.
                cameraFragment.device = CameraHelper.findCameraById(curDevice.id);
            }
            cameraFragment.resumeStreaming();
        }

        // A null or empty new list leaves the adapter showing its old entries.
        if(adapter != null && CollectionsKt.isNotEmpty(cameras)) {
            adapter.updateCameraList(cameras);
        }
    }

    /**
     * Implemented by the video fragment shown in the camera tile.
     */
    public interface DashboardCallbacks {
    }

    /**
     * Shows one selectable name per camera. selectedIndex marks the highlighted row, and name
     * clicks reach the listener through DashboardClickListener.
     */
    public static class CameraListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final TileCallbacks listener;
        public final List<DeviceItem> cameraList = new ArrayList<>();
        @Override
        public int getItemCount() {
            return this.cameraList.size();
        }
        @Override
        public void onBindViewHolder( RecyclerView.ViewHolder holder,  int position) {

            DeviceItem camera = this.cameraList.get(position);
            if(holder instanceof CameraInfoHolder) {
                CameraInfoHolder infoHolder = (CameraInfoHolder)holder;
                if(camera != null) {
                    // With exactly two cameras, each card is sized to half the free width. For
                    // example, a 1080 px phone with a 16 px right margin and 2 × 24 px padding
                    // gives (1080 − 16 − 48) / 2 = 508 px. A tablet starts from half the screen
                    // width.
                    if(this.cameraList.size() == 2) {
                        Resources resources = infoHolder.getItemRoot().getContext().getResources();
                        int marginRight = resources.getDimensionPixelSize(R.dimen.dashboard_camera_name_cardview_margin_right);
                        int padding = resources.getDimensionPixelSize(R.dimen.card_layout_padding) * 2;
                        int width;
                        if(DeviceState.getInstance().isTablet) {
                            width = ((DeviceState.getInstance().getScreenWidth() / 2 - marginRight - padding) / 2);
                        } else {
                            width = ((DeviceState.getInstance().getScreenWidth() - marginRight - padding) / 2);
                        }

                        LayoutParamsFactory lpFactory = LayoutParamsFactory.INSTANCE;
                        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT. The factory converts the
                        // params to the parent's type, and a null result keeps the view's existing
                        // params.
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, -2);
                        ViewGroup.LayoutParams newParams = lpFactory.createLayoutParams(infoHolder.cardView.getParent(), params);
                        if(newParams != null) {
                            infoHolder.cardView.setLayoutParams(newParams);
                        }

                        params = new ViewGroup.LayoutParams(width, -2);
                        newParams = lpFactory.createLayoutParams(infoHolder.nameText.getParent(), params);
                        if(newParams != null) {
                            infoHolder.nameText.setLayoutParams(newParams);
                        }

                        // In the two-camera case position 1 is the second and last card, and only
                        // its name container loses its margins.
                        if(position ==1) {

                            ((RecyclerView.LayoutParams) infoHolder.nameContainer.getLayoutParams()).setMargins(0, 0, 0, 0);
                        }
                    }
                    TileCallbacks callbacks = this.listener;
                    infoHolder.nameText.setText(camera.name);
                    TextView nameText = infoHolder.nameText;
                    // onItemClick reads this tag back as the camera's index.
                    nameText.setTag(position);
                    // Both branches set every property, because a recycled holder keeps the state
                    // of the row it showed before.
                    if(position == this.selectedIndex) {
                        infoHolder.nameText.setSelected(true);
                        infoHolder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        infoHolder.selectIndicator.setVisibility(View.VISIBLE);
                    } else {
                        infoHolder.nameText.setSelected(false);
                        infoHolder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        infoHolder.selectIndicator.setVisibility(View.GONE);
                    }
                    nameText.setOnClickListener(new DashboardClickListener(callbacks));

                }
            }
        }

        @Override
        public  RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent,  int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_camera_info_item, parent, false);
            itemView.setSelected(false);
            return new CameraInfoHolder(itemView);

        }

        int getSelectedIndex() {
            return this.selectedIndex;
        }

        /**
         * Does not redraw; callers follow it with notifyDataSetChanged.
         */
        void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        /**
         * Copies the given elements into the adapter's own list. Items added to or removed from
         * the caller's list after this call do not show until the next call.
         */
        void updateCameraList( List<DeviceItem> cameraList) {
            this.cameraList.clear();
            this.cameraList.addAll(cameraList);
            this.notifyDataSetChanged();
        }

        public CameraListAdapter(TileCallbacks listener) {
            this.listener = listener;
        }
        /**
         * Index of the highlighted row, starting at 0. It is not checked against the list size.
         */
        public int selectedIndex = 0;
        /**
         * Looks up the card, name text, name container and selection indicator once for each
         * inflated row.
         */
        public class CameraInfoHolder extends RecyclerView.ViewHolder {
            public final View itemRoot;
            public final View cardView;
            public final TextView nameText;
            public final View nameContainer;
            public final View selectIndicator;
            public final View getItemRoot() {
                return this.itemRoot;
            }

            public CameraInfoHolder( View itemView) {
                super(itemView);
                this.itemRoot = itemView;
                this.nameText = (TextView) itemView.findViewById(R.id.textCameraInfo);
                this.selectIndicator = this.itemRoot.findViewById(R.id.selectIndicator);
                this.cardView = this.itemRoot.findViewById(R.id.cameraButtonCardView);
                this.nameContainer = this.itemRoot.findViewById(R.id.cameraNameContainer);
            }
        }

    }
}
