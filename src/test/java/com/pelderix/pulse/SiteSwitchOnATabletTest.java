package com.pelderix.pulse;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On a tablet, Cabin picked in the dashboard's header and then Home: the stand-in and the restarted dashboard follow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.TABLET)
public class SiteSwitchOnATabletTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void switchToCabinAndBack() throws Exception {
        FragmentActivity dashboard = SiteSecurityTest.dashboard(standIns, DashboardActivityTablet.class);
        dashboard = SiteSecurityTest.switchSite(dashboard, "Cabin");
        assertTrue(standIns.server.account.site().devices.containsKey("light-2"));
        SiteSecurityTest.switchSite(dashboard, "Home");
        assertTrue(standIns.server.account.site().devices.containsKey("light-1"));
    }
}
