package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.HistoryEventsList;
import app.dashboard.tiles.ClipViewHolder;
import app.editshare.VideoClipFragment;
import app.parcel.PulseUserObject;
import app.ui.HistoryFragment;

import com.pelderix.pulse.detailpages.CameraDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.clips.history.ClipsBaseFragment;

/** Signed in against the stand-in, a camera's Clips tab shows a picture clip and plays a video clip. */
@RunWith(RobolectricTestRunner.class)
public class ClipsTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void aPictureClipShowsAndAVideoClipPlays() throws Exception {
        FragmentActivity camera = openClips(standIns);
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
    public void aClipTappedInThePhonesActivityTabPlaysAboveTheList() throws Exception {
        ClipsBaseFragment activity = ClipsOnATabletTest.activityTab(standIns);
        ClipsOnATabletTest.row(activity.recyclerView, "Motion clip").performClick();
        AppStart.await(() -> activity.videoFragment.player != null && activity.videoFragment.player.getPlaybackState() == 3, 15);
        AppStart.settle(activity.requireActivity());
        assertTrue("not playing", activity.videoFragment.isPlaying());
        int[] player = new int[2];
        int[] list = new int[2];
        activity.subContainer.getLocationOnScreen(player);
        activity.contentContainer.getLocationOnScreen(list);
        assertEquals("the list's top", player[1] + activity.subContainer.getHeight(), list[1]);
    }

    /** Signed in, a camera's Clips tab listing its clips. */
    static FragmentActivity openClips(AppStart.StandIns standIns) throws Exception {
        AppStart.signIn(standIns);
        AppStart.await(() -> PulseUserObject.getInstance().state.cameraGroup != null, 15);
        FragmentActivity camera = (FragmentActivity) AppStart.open(
                CameraDetailActivity.newIntentWithCamera(RuntimeEnvironment.getApplication(), "clips", "camera-1"));
        AppStart.await(() -> clips(camera) != null && row(clips(camera), "Driveway picture") != null && row(clips(camera), "Motion clip") != null, 20);
        assertNotNull(AppStart.describe(camera), clips(camera));
        return camera;
    }

    static ClipsBaseFragment clips(FragmentActivity camera) {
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
    static View row(HistoryFragment fragment, String text) {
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
