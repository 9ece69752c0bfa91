package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elnotra.module.vpm.display.BaseVideoView;
import com.elnotra.module.vpm.ui.fragment.RtspVideoFragment;
import com.elnotra.module.vpm.utils.AbstractZoomMath;
import com.pelderix.pulse.camera_viewer.CameraViewerActivity;

import app.device.drawer.CameraHelper;
import app.ui.CameraFragment;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Signed in against the stand-in, the camera screen plays the camera's live video and records clips. */
@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void recordOnTheCameraScreenRecordsAClip() throws Exception {
        CameraViewerActivity viewer = openCamera(standIns, "camera-1");
        viewer.findViewById(R.id.tvRecord).performClick();
        String recorded = viewer.getString(R.string.camera_clip_recorded);
        AppStart.await(() -> recorded.equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals(recorded, ShadowToast.getTextOfLatestToast());
        // a camera without the record capability: the record tap ends in the failure toast
        CameraHelper.findCameraById("camera-1").commandList.removeIf(CameraFragment::isRecordCapability);
        viewer.findViewById(R.id.tvRecord).performClick();
        String failed = viewer.getString(R.string.camera_clip_recording_failed);
        AppStart.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCameraScreenRecreatedHoldsOneCameraAndOneOfEachDrawer() throws Exception {
        CameraViewerActivity viewer = openCamera(standIns, "camera-1");
        ActivityController<? extends Activity> controller = AppStart.controllers.get(viewer);
        controller.recreate();
        viewer = (CameraViewerActivity) controller.get();
        AppStart.settle(viewer);
        for (int container : new int[] {R.id.fragment_content, R.id.device_drawer_content, R.id.cameras_drawer_content}) {
            int shown = 0;
            for (Fragment fragment : viewer.getSupportFragmentManager().getFragments()) {
                shown += fragment.getId() == container ? 1 : 0;
            }
            assertEquals(viewer.getResources().getResourceEntryName(container), 1, shown);
        }
        assertEquals("Driveway", viewer.cameraNameView.getText().toString());
    }

    static CameraViewerActivity openCamera(AppStart.StandIns standIns, String cameraId) throws Exception {
        AppStart.signIn(standIns);
        AppStart.await(() -> CameraHelper.getCameras() != null, 30);
        return (CameraViewerActivity) AppStart.open(
                new Intent(RuntimeEnvironment.getApplication(), CameraViewerActivity.class).putExtra("SELECTED_CAMERA", cameraId));
    }

    /**
     * Lets the camera screen's player play. Robolectric runs no GL: this makes the renderer's
     * texture and reports the surface ready, as the device's GL thread would.
     */
    static void play(CameraViewerActivity viewer) throws Exception {
        RtspVideoFragment player = (RtspVideoFragment) viewer.cameraFragment.videoPlayer.fragmentRef.get();
        ReflectionHelpers.setField(((BaseVideoView<?>) player.videoView).getRenderer(), "surfaceTexture", new SurfaceTexture(1));
        player.surfaceCallback.onSurfaceReady();
        AppStart.await(() -> viewer.cameraFragment.isPlaying, 15);
    }

    @Test
    public void theCameraScreenPlaysTheCamerasLiveStream() throws Exception {
        CameraViewerActivity viewer = openCamera(standIns, "camera-1");
        play(viewer);
        assertTrue("not playing", viewer.cameraFragment.isPlaying);
        assertTrue("no RTP from the camera", standIns.camera.rtpPacketsSent > 0);
        // the decoder's 4:3 picture (640x480 under Robolectric) spans the width of the view, square as no GL
        // sizes it here, and not its height
        AbstractZoomMath zoom = ((RtspVideoFragment) viewer.cameraFragment.videoPlayer.fragmentRef.get()).zoomMath;
        AppStart.await(() -> zoom.getImageWRatio() != 1f || zoom.getImageHRatio() != 1f, 5);
        assertEquals(1f, zoom.getImageWRatio(), 0.001f);
        assertEquals(0.75f, zoom.getImageHRatio(), 0.001f);
    }

    @Test
    public void theCamerasDrawerSwitchesToAnotherCameraThatPlays() throws Exception {
        CameraViewerActivity viewer = openCamera(standIns, "camera-1");
        play(viewer);
        // the cameras drawer is open on a camera that plays
        RecyclerView cameras = viewer.findViewById(R.id.cameras_drawer_content).findViewById(R.id.recyclerView);
        ArrayList<View> doorbell = new ArrayList<>();
        cameras.findViewsWithText(doorbell, "Front Doorbell", View.FIND_VIEWS_WITH_TEXT);
        ((View) doorbell.get(0).getParent()).performClick();
        AppStart.settle(viewer);
        // the new camera's player has a video view of its own, whose surface the device makes ready
        play(viewer);
        assertEquals("Front Doorbell", viewer.cameraNameView.getText().toString());
        assertTrue("not playing", viewer.cameraFragment.isPlaying);
    }
}
