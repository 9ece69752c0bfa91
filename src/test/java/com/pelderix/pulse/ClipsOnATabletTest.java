package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.clips.history.ClipsBaseFragment;
import app.clips.history.ClipsFragment;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On a tablet, a clip tapped in the dashboard's Activity tab plays in the pane beside the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.TABLET)
public class ClipsOnATabletTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void aClipTappedInTheActivityTabPlaysBesideTheList() throws Exception {
        ClipsFragment activity = (ClipsFragment) activityTab(standIns);
        assertEquals(View.GONE, activity.cameraViewContainer.getVisibility());
        row(activity.recyclerView, "Motion clip").performClick();
        AppStart.await(() -> activity.videoFragment.player != null && activity.videoFragment.player.getPlaybackState() == 3, 15);
        assertEquals(View.VISIBLE, activity.cameraViewContainer.getVisibility());
        assertTrue("not playing", activity.videoFragment.isPlaying());
    }

    /** Signed in, the dashboard's Activity tab once it lists the Motion clip. */
    static ClipsBaseFragment activityTab(AppStart.StandIns standIns) throws Exception {
        FragmentActivity dashboard = (FragmentActivity) AppStart.dashboard(AppStart.signIn(standIns));
        ((TabHost) dashboard.findViewById(android.R.id.tabhost)).setCurrentTabByTag("ActivityHistoryTab");
        AppStart.settle(dashboard);
        ClipsBaseFragment activity = (ClipsBaseFragment) dashboard.getSupportFragmentManager().findFragmentByTag("ActivityHistoryTab");
        AppStart.await(() -> row(activity.recyclerView, "Motion clip") != null, 15);
        return activity;
    }

    /** The list's row that shows the text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
