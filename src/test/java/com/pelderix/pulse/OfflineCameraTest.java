package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelderix.pulse.detailpages.CameraDetailActivity;
import com.pelderix.pulse.troubleshoot.TroubleshootActivity;

import app.dashboard.tiles.CameraDashboardFragment;
import app.dashboard.tiles.OfflineCameraErrorFragment;
import app.device.drawer.CameraHelper;
import app.ui.DashboardAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** An offline camera's tile offers Troubleshoot; its dialog opens the troubleshooting for cameras, and for doorbells. The dashboard's camera tile says the cameras are offline. */
@RunWith(RobolectricTestRunner.class)
public class OfflineCameraTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void anOfflineCamerasTroubleshootOpens() throws Exception {
        standIns.server.account.setOnline("camera-1", false);
        standIns.server.account.setOnline("doorbell-2", false);
        AppStart.signIn(standIns);
        AppStart.await(() -> CameraHelper.getCameras() != null, 30);
        Activity cameras = AppStart.open(CameraDetailActivity.newIntent(RuntimeEnvironment.getApplication()));

        Dialog offline = troubleshoot(cameras, "Driveway");
        offline.findViewById(R.id.watch_video).performClick();
        offline.findViewById(R.id.got_it).performClick();
        Intent camera = AppStart.nextStarted();
        assertEquals(TroubleshootActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("camera", camera.getStringExtra("deviceType"));
        assertFalse(AppStart.open(camera).isFinishing());

        troubleshoot(cameras, "Front Doorbell").findViewById(R.id.more_info).performClick();
        assertEquals("doorbell", AppStart.nextStarted().getStringExtra("deviceType"));
    }

    @Test
    public void theDashboardsCameraTileSaysTheCamerasAreOffline() throws Exception {
        standIns.server.account.setOnline("camera-1", false);
        standIns.server.account.setOnline("doorbell-2", false);
        Activity dashboard = HomeControlTest.dashboard(standIns);
        HomeControlTest.tile(dashboard, "camera");
        AppStart.settle(dashboard);
        DashboardAdapter adapter = (DashboardAdapter) ((RecyclerView) dashboard.findViewById(R.id.recycleView)).getAdapter();
        OfflineCameraErrorFragment video = (OfflineCameraErrorFragment) ((CameraDashboardFragment) adapter.fragment.pendingSelection).detailCallbacks;
        assertEquals(dashboard.getString(R.string.error_cameras_offline), video.errorView.titleView.getText().toString());
    }

    /** Taps Troubleshoot on the named camera's tile; returns the dialog it shows. */
    private static Dialog troubleshoot(Activity cameras, String name) {
        RecyclerView tiles = cameras.findViewById(R.id.recyclerdeviceView);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            if (name.contentEquals(((TextView) tile.findViewById(R.id.cameraName)).getText())) {
                tile.findViewById(R.id.btnTroubleshoot).performClick();
            }
        }
        return ShadowDialog.getLatestDialog();
    }
}
