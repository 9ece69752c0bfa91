package com.pelderix.pulse;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import app.parcel.PulseUserObject;

import com.pelderix.pulse.detailpages.PartnersDetailActivity;
import com.pelderix.pulse.utils.CustomFragmentTabHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Signed in against the stand-in, a partner's activity tab lists its devices' events. The app's
 * network clients are process-wide, so this sign-in has a JVM of its own (surefire forks a JVM a class).
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerActivityTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void ringsActivityTabListsTheDoorbellsEvents() throws Exception {
        AppStart.signIn(standIns);
        // the partners' devices arrive after the sign-in
        AppStart.await(() -> PulseUserObject.getInstance().state.pcsRingDevices != null
                && !PulseUserObject.getInstance().state.pcsRingDevices.isEmpty(), 10);
        Activity partners = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), PartnersDetailActivity.class).putExtra("PROVIDER_NAME", "Ring"));
        ((TabHost) partners.findViewById(android.R.id.tabhost)).setCurrentTabByTag("history");
        String missed = partners.getString(R.string.provider_ring_bell_missed, "Front Door");
        AppStart.await(() -> AppStart.describe(partners).contains(missed), 10);
        String shown = AppStart.describe(partners);
        assertTrue(shown, shown.contains(missed));
        assertTrue(shown, shown.contains(partners.getString(R.string.provider_ring_motion_answered, "Front Door")));
        // back from another screen, the tabs are ready again while the screen shows
        AppStart.controllers.get(partners).pause().stop().restart().resume();
        assertTrue(((CustomFragmentTabHost) partners.findViewById(android.R.id.tabhost)).ready);
    }
}
