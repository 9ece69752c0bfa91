package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.clips.history.ClipsBaseFragment;

/** Signed in against the stand-in, a clip deleted from a camera's Clips tab is gone at the stand-in and from the list. */
@RunWith(RobolectricTestRunner.class)
public class ClipDeleteTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void aDeletedClipIsGoneAtTheStandIn() throws Exception {
        FragmentActivity camera = ClipsTest.openClips(standIns);
        ClipsBaseFragment clips = ClipsTest.clips(camera);
        ClipsTest.row(clips, "Motion clip").performClick();
        AppStart.settle(camera);
        clips.videoFragment.deleteButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.await(() -> !ClipsTest.texts(clips).contains("Motion clip") && ClipsTest.texts(clips).contains("Driveway picture"), 15);
        assertFalse("still listed", ClipsTest.texts(clips).contains("Motion clip"));
        assertTrue(ClipsTest.texts(clips).toString(), ClipsTest.texts(clips).contains("Driveway picture"));
        HttpURLConnection media = (HttpURLConnection) new URL(standIns.server.url() + "/ng/media/ev-2.mp4").openConnection();
        media.setRequestProperty("X-token", standIns.server.account.token);
        assertEquals("still at the stand-in", 404, media.getResponseCode());
    }

}
