package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.pelderix.pulse.gallery.EditVideoActivity;
import com.pelderix.pulse.gallery.VideoTimelineView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** A clip trimmed in the video editor, opened as Edit opens it, has the length its handles mark. */
@RunWith(RobolectricTestRunner.class)
public class ClipTrimTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void aTrimmedClipsLengthMatchesTheHandles() throws Exception {
        // the clip as Share downloads it, opened as Edit opens it
        File clip = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("Media"), "1000.mp4");
        Files.copy(new File("stubs/camera/stubcamera/clip.mp4").toPath(), clip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // the device's media framework knows the clip's length
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis(clip)));
        FragmentActivity editor = (FragmentActivity) AppStart.open(EditVideoActivity.createIntent(RuntimeEnvironment.getApplication(), clip.getAbsolutePath()));
        VideoTimelineView timeline = editor.findViewById(R.id.videoTimeline);
        drag(timeline, 0, 0.25f);
        drag(timeline, 1, 0.75f);
        float handles = (timeline.getRightProgress() - timeline.getLeftProgress()) * timeline.getVideoLength();
        editor.findViewById(R.id.videoTrim).performClick();
        File trimmed = new File(clip.getParentFile(), "VID_3_9_1000.mp4");
        AppStart.await(() -> trimmed.length() > 0 && ShadowDialog.getLatestDialog() != null, 30);
        assertTrue("no trimmed clip", trimmed.length() > 0);
        assertEquals(handles, millis(trimmed), 1000f);
    }

    /** Drags the timeline's handle at the fraction from to the fraction to. */
    private static void drag(VideoTimelineView timeline, float from, float to) {
        float handle = 12 * timeline.getResources().getDisplayMetrics().density;
        float track = timeline.getWidth() - 2 * handle;
        float x = from == 0 ? handle / 2 : timeline.getWidth() - handle / 2;
        timeline.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, handle + to * track, 10, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, handle + to * track, 10, 0));
    }

    /** A media file's length in milliseconds, as Debian's ffprobe reads it. */
    private static long millis(File media) throws Exception {
        Process probe = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                media.getAbsolutePath()).start();
        String seconds = new String(probe.getInputStream().readAllBytes()).trim();
        probe.waitFor();
        return (long) (Double.parseDouble(seconds) * 1000);
    }

}
