package com.elnotra.module.vpm.utils;

import static org.junit.Assert.assertArrayEquals;

import com.elnotra.module.vpm.VideoPlayerModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubcamera.StandInCamera;

/**
 * A camera snapshot comes over HTTPS, trusted through the module's bundled truststore.
 */
@RunWith(RobolectricTestRunner.class)
public class SnapshotFetcherTest {

    @Test
    public void snapshotIsTheCamerasFrame() throws Exception {
        StandInCamera camera = new StandInCamera();
        int port = camera.startHttps(0);
        try {
            byte[] image = new VideoPlayerModule.Snapshot(RuntimeEnvironment.getApplication()).getCameraSnapshot(
                    "app", "https://127.0.0.1:" + port + "/img/image.jpg?camera=1", "camera-serial", "user", "secret");
            assertArrayEquals(camera.getJpeg(), image);
        } finally {
            camera.stop();
        }
    }
}
