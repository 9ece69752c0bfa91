/*
 * Drawer list adapter that inflates its own row layout, highlights one selected row and, on a tap,
 * switches the viewer to that camera. The tap handler marks the hosting fragment's selected id and
 * pauses the current stream. It then points the camera fragment at the new device, resumes
 * streaming and updates the viewer's name label. It reaches the fragment through selectionListener
 * and the viewer through that fragment's activity.
 */
package app.camera.audio;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.dashboard.model.CameraObject;
import app.dashboard.model.DeviceItem;
import app.dashboard.tiles.CameraTileHolder;
import app.device.detail.CameraTileAdapter;
import app.device.drawer.CameraHelper;
import app.device.drawer.DoorbellController;
import app.camera.controls.TalkButtonControl;
import app.device.ui.CollectionsKt;

import com.pelderix.pulse.R;
import com.pelderix.pulse.camera_viewer.CameraViewerActivity;

import java.util.List;

public class CameraListAdapter extends CameraTileAdapter {

    public interface OnCameraSelectListener {
    }

    /**
     * Set by the hosting fragment; taps are ignored while it is null, and the tap handler casts it
     * to CameraListFragment.
     */
    public OnCameraSelectListener selectionListener;

    /**
     * Row drawn as selected; as an int field it starts at 0, so the first row is highlighted until
     * a position is set.
     */
    public int selectedPosition;

    public CameraListAdapter(Context context, List<DeviceItem> cameras, boolean compactLayout) {
        super(context, cameras, compactLayout);
    }

    public CameraItemViewHolder buildViewHolder(ViewGroup parent){
        View view = inflater.inflate(R.layout.full_screen_camera_item, parent, false);
        final CameraItemViewHolder holder = new CameraItemViewHolder(view, showAllCameras, compactLayout);

        holder.itemView.setOnClickListener(v -> {
            if (CollectionsKt.isNullOrEmpty(cameras) || selectionListener == null)
                return;
            // getAdapterPosition gives -1 when the holder is not bound to a position, which the
            // range check below drops.
            int position = holder.getAdapterPosition();
            if (position < 0 || position >= cameras.size())
                return;

            selectedPosition = position;
            // Rebinds every row so the old highlight clears and the new one shows.
            notifyDataSetChanged();

            // the listener is always the hosting camera list fragment
            String cameraId = cameras.get(position).id;
            CameraListFragment fragment = (CameraListFragment) selectionListener;
            // Re-tapping the already selected camera, or a camera without an id, stops here after
            // the highlight has moved.
            if (TextUtils.isEmpty(cameraId) || cameraId.equals(fragment.selectedCameraId))
                return;
            fragment.selectedCameraId = cameraId;
            if (!(fragment.getActivity() instanceof CameraViewerActivity))
                return;

            CameraViewerActivity activity = (CameraViewerActivity) fragment.getActivity();
            String selectedId = fragment.selectedCameraId;
            activity.userTouched = true;
            activity.cameraStatusView.setText(activity.getString(R.string.empty));
            activity.cameraStatusView.setVisibility(View.GONE);
            activity.showCamerasPanel();
            activity.selectedCamera = CameraHelper.findCameraById(selectedId);
            // With no camera fragment yet, attaching one is the whole switch; the stream steps
            // below need an existing fragment.
            if (activity.cameraFragment == null) {
                activity.attachCameraFragment();
                return;
            }

            CameraAudioFragment cameraFragment = (CameraAudioFragment) activity.cameraFragment;
            CameraObject linkedDevice = cameraFragment.cameraObject;
            if (linkedDevice != null) {
                DeviceItem currentCamera = cameraFragment.device;
                // The old stream is paused and the talk button turned off only when the current
                // device still has a stream on the linked object's channel.
                if (currentCamera != null && CameraHelper.hasStream(currentCamera, Integer.valueOf(linkedDevice.channel))) {
                    cameraFragment.pauseStreaming();
                    DoorbellController doorbellController = cameraFragment.doorbellController;
                    if (doorbellController != null) {
                        TalkButtonControl talkButton = doorbellController.talkControl;
                        if (talkButton != null) {
                            talkButton.setState(false);
                        }
                    }
                    cameraFragment.doorbellController = null;
                }
            }
            // The stream queue is cleared even when nothing was paused.
            cameraFragment.streamQueue = null;
            // Looks the camera up again by id; if it is not found, the fragment keeps its old
            // device and streaming is not resumed.
            DeviceItem camera = CameraHelper.findCameraById(selectedId);
            if (camera != null) {
                cameraFragment.setDevice(camera);
                cameraFragment.resumeStreaming();
            }
            CameraViewerActivity viewerActivity = cameraFragment.getCameraViewerActivity();
            if (viewerActivity != null) {
                AnimationDrawable animation = viewerActivity.recordingAnimation;
                // Stops the viewer's recording animation only if one is running.
                if (animation != null && animation.isRunning()) {
                    viewerActivity.stopAnimation(animation);
                }
            }
            DeviceItem selectedCamera = activity.selectedCamera;
            activity.cameraNameView.setText(selectedCamera != null ? selectedCamera.name : null);
        });
        return holder;
    }


    @Override
    public CameraTileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(CameraTileHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The highlight follows selectedPosition, so both branches are needed to reset the state
        // of recycled row views.
        if (position == selectedPosition) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
    }
}
