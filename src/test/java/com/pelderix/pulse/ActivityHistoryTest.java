package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.device.detail.FilterDialogFragment;
import app.filter.time.TimePeriod;
import app.ui.HistoryFragment;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signed in against the stand-in, the dashboard's Activity tab lists the site's events, narrowed by its filters. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHistoryTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void theActivityTabFilteredToTheLastDayListsOnlyThatDaysEvents() throws Exception {
        AppStart.signIn(standIns);
        FragmentActivity dashboard = (FragmentActivity) AppStart.open(new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
        ((TabHost) dashboard.findViewById(android.R.id.tabhost)).setCurrentTabByTag("ActivityHistoryTab");
        AppStart.settle(dashboard);
        HistoryFragment activity = (HistoryFragment) dashboard.getSupportFragmentManager().findFragmentByTag("ActivityHistoryTab");
        AppStart.await(() -> ClipsTest.texts(activity).contains("Driveway clip"), 15);
        // a month: the clip of three days ago and the motion of ten days ago too
        assertTrue(ClipsTest.texts(activity).toString(), ClipsTest.texts(activity).contains("Hallway Motion: motion"));

        dashboard.findViewById(R.id.history_filters).performClick();
        AppStart.settle(dashboard);
        FilterDialogFragment filters = (FilterDialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("FilterDialogFragment");
        filters.getView().findViewWithTag(TimePeriod.ONE_DAY).performClick();
        filters.getView().findViewById(R.id.button_apply).performClick();
        AppStart.await(() -> !ClipsTest.texts(activity).contains("Driveway clip") && ClipsTest.texts(activity).contains("Back Door opened"), 15);
        assertEquals(Arrays.asList("Doorbell picture", "Driveway picture", "Motion clip", "Back Door opened"), ClipsTest.texts(activity));

        // the device page: Driveway picked narrows the day to its events
        dashboard.findViewById(R.id.history_filters).performClick();
        AppStart.settle(dashboard);
        FilterDialogFragment devices = (FilterDialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("FilterDialogFragment");
        ((View) devices.tabs.getTabAt(1).view).performClick();
        AppStart.settle(dashboard);
        RecyclerView rows = devices.getView().findViewById(R.id.categories_filters);
        tapRow(rows, "Cameras");
        AppStart.settle(dashboard);
        tapRow(rows, "Driveway");
        AppStart.settle(dashboard);
        devices.getView().findViewById(R.id.button_apply).performClick();
        AppStart.await(() -> ClipsTest.texts(activity).equals(Arrays.asList("Driveway picture", "Motion clip")), 15);
        assertEquals(Arrays.asList("Driveway picture", "Motion clip"), ClipsTest.texts(activity));
    }

    /** Taps the filter row with the title. */
    private static void tapRow(RecyclerView rows, String title) {
        View row = ClipsOnATabletTest.row(rows, title);
        assertNotNull("no filter row " + title, row);
        HomeControlTest.tap(row, row.getWidth() / 2f);
    }

}
