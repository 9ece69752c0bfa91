package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentActivity;

import com.pelderix.pulse.gallery.EditVideoActivity;
import com.pelderix.pulse.share.DownloadService;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import app.clips.history.ClipsBaseFragment;

/** Signed in against the stand-in, a selected clip's Share downloads it and offers the share chooser; Edit opens the video editor with it. */
@RunWith(RobolectricTestRunner.class)
public class ClipShareTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void shareDownloadsTheClipAndOffersTheChooser() throws Exception {
        FragmentActivity camera = ClipsTest.openClips(standIns);
        ClipsBaseFragment clips = ClipsTest.clips(camera);
        assertEquals("share buttons with no clip selected", 0, shareButtons(camera.getWindow().getDecorView()));
        ClipsTest.row(clips, "Motion clip").performClick();
        AppStart.settle(camera);
        assertEquals(1, shareButtons(camera.getWindow().getDecorView()));
        clips.videoFragment.shareButton.performClick();
        // the host runs the started service, as Android does
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (download != null && !DownloadService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull("no download", download);
        // a download that the server refuses first leaves no file that this one takes for the clip
        Intent refused = new Intent(download).putExtra("xtraUrl", download.getStringExtra("xtraUrl") + "-gone");
        Robolectric.buildService(DownloadService.class, refused).create().startCommand(0, 1).withIntent(download).startCommand(0, 2);
        AppStart.await(() -> ShadowPopupMenu.getLatestPopupMenu() != null, 15);
        File clip = new File(camera.getExternalFilesDir("Media"), clips.videoFragment.historyEvent.ts + ".mp4").getCanonicalFile();
        assertEquals("the stand-in's clip", new File("stubs/camera/stubcamera/clip.mp4").length(), clip.length());

        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener choice = shadowOf(menu).getOnMenuItemClickListener();
        choice.onMenuItemClick(menu.getMenu().findItem(R.id.share));
        Intent chooser = AppStart.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(clip.getName()));

        choice.onMenuItemClick(menu.getMenu().findItem(R.id.edit));
        Intent editor = AppStart.nextStarted();
        assertEquals(EditVideoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(clip, new File(editor.getStringExtra("VideoPath")).getCanonicalFile());
    }

    /** The share buttons shown in the view's tree. */
    private static int shareButtons(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        int count = view.getId() == R.id.shareButton ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += shareButtons(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

}
