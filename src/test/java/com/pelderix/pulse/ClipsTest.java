package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TabHost;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.HistoryEventsList;
import app.dashboard.tiles.ClipViewHolder;
import app.device.detail.FilterDialogFragment;
import app.editshare.VideoClipFragment;
import app.filter.time.TimePeriod;
import app.parcel.PulseUserObject;
import app.ui.HistoryFragment;

import com.pelderix.pulse.detailpages.CameraDetailActivity;
import com.pelderix.pulse.gallery.EditVideoActivity;
import com.pelderix.pulse.gallery.VideoTimelineView;
import com.pelderix.pulse.share.DownloadService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import app.clips.history.ClipsBaseFragment;

/** Signed in against the stand-in: the activity history with its filters, and a camera's clips. */
@RunWith(RobolectricTestRunner.class)
public class ClipsTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void aPictureClipShowsAndAVideoClipPlays() throws Exception {
        FragmentActivity camera = openClips();
        ClipsBaseFragment clips = clips(camera);
        row(clips, "Driveway picture").performClick();
        AppStart.await(() -> picture(clips) != null, 15);
        Drawable picture = picture(clips);
        assertNotNull("no picture", picture);
        // the stand-in camera's 128x96 frame, fitted to the view
        assertEquals(picture.getIntrinsicWidth() * 96 / 128.0, picture.getIntrinsicHeight(), 1.0);

        row(clips, "Motion clip").performClick();
        AppStart.await(() -> clips.videoFragment.player != null && clips.videoFragment.player.getPlaybackState() == 3, 15);
        assertEquals(View.VISIBLE, clips.videoContainer.getVisibility());
        assertTrue("not playing", clips.videoFragment.isPlaying());
        assertEquals(3, clips.videoFragment.player.getPlaybackState());
    }

    @Test
    public void aDeletedClipIsGoneAtTheStandIn() throws Exception {
        FragmentActivity camera = openClips();
        ClipsBaseFragment clips = clips(camera);
        row(clips, "Motion clip").performClick();
        AppStart.settle(camera);
        clips.videoFragment.deleteButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.await(() -> !texts(clips).contains("Motion clip") && texts(clips).contains("Driveway picture"), 15);
        assertFalse("still listed", texts(clips).contains("Motion clip"));
        assertTrue(texts(clips).toString(), texts(clips).contains("Driveway picture"));
        HttpURLConnection media = (HttpURLConnection) new URL(standIns.server.url() + "/ng/media/ev-2.mp4").openConnection();
        media.setRequestProperty("X-token", standIns.server.account.token);
        assertEquals("still at the stand-in", 404, media.getResponseCode());
    }

    @Test
    public void shareDownloadsTheClipAndOffersTheChooser() throws Exception {
        FragmentActivity camera = openClips();
        ClipsBaseFragment clips = clips(camera);
        assertEquals("share buttons with no clip selected", 0, shareButtons(camera.getWindow().getDecorView()));
        row(clips, "Motion clip").performClick();
        AppStart.settle(camera);
        assertEquals(1, shareButtons(camera.getWindow().getDecorView()));
        clips.videoFragment.shareButton.performClick();
        // the host runs the started service, as Android does
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (download != null && !DownloadService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull("no download", download);
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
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

    /** Signed in, a camera's Clips tab listing its clips. */
    private FragmentActivity openClips() throws Exception {
        AppStart.signIn(standIns);
        AppStart.await(() -> PulseUserObject.getInstance().state.cameraGroup != null, 15);
        FragmentActivity camera = (FragmentActivity) AppStart.open(
                CameraDetailActivity.newIntentWithCamera(RuntimeEnvironment.getApplication(), "clips", "camera-1"));
        AppStart.await(() -> clips(camera) != null && row(clips(camera), "Driveway picture") != null && row(clips(camera), "Motion clip") != null, 20);
        assertNotNull(AppStart.describe(camera), clips(camera));
        return camera;
    }

    private static ClipsBaseFragment clips(FragmentActivity camera) {
        return (ClipsBaseFragment) camera.getSupportFragmentManager().findFragmentByTag("clips");
    }

    /** The events the list holds, by their text. */
    static List<String> texts(HistoryFragment fragment) {
        List<String> texts = new ArrayList<>();
        if (fragment.pagedList != null && fragment.pagedList.getValue() != null) {
            for (HistoryEventsList event : fragment.pagedList.getValue()) {
                texts.add(event.historyTxt);
            }
        }
        return texts;
    }

    /** The clip row the list lays out for the event with this text. */
    private static View row(HistoryFragment fragment, String text) {
        RecyclerView list = fragment.recyclerView;
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof ClipViewHolder) {
                HistoryEventsList event = ReflectionHelpers.getField(holder, "event");
                if (event != null && text.equals(event.historyTxt)) {
                    return holder.itemView;
                }
            }
        }
        return null;
    }

    private static Drawable picture(ClipsBaseFragment clips) {
        VideoClipFragment shown = (VideoClipFragment) clips.getChildFragmentManager().findFragmentById(R.id.snapshot_fragment_content);
        ImageView image = shown == null ? null : shown.imageView;
        return image == null ? null : image.getDrawable();
    }
}
