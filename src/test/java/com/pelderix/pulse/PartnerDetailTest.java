package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;


import app.parcel.PulseUserObject;

import com.pelderix.pulse.detailpages.PartnersDetailActivity;
import com.pelderix.pulse.settings.SettingsActivity;
import com.pelderix.pulse.detailpages.soldabex.SoldaBexActivity;

import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Signed in to the stand-in, where Ring and Pelvovik are linked: the chooser lists both and opens
 * Pelvovik's partner screen with its device, and Ring's partner detail in Settings removes its
 * devices, adds them again through the provider's page and deauthorizes Ring, each at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerDetailTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void aPartnerDeviceIsRemovedAddedAndThePartnerDeauthorized() throws Exception {
        AppStart.signIn(standIns);
        PulseUserObject user = PulseUserObject.getInstance();
        AppStart.await(() -> user.state.pcsPelvovikDevices != null && user.state.pcsPartners != null, 30);
        Activity chooser = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), SoldaBexActivity.class));
        String listed = AppStart.describe(chooser);
        assertTrue(listed, listed.contains("\"Ring\"") && listed.contains("\"Pelvovik\""));
        ClipsOnATabletTest.row(chooser.findViewById(R.id.recyclerView), "Pelvovik").performClick();
        Activity pelvovik = AppStart.open(AppStart.started(PartnersDetailActivity.class));
        assertTrue(AppStart.describe(pelvovik), AppStart.describe(pelvovik).contains("Driveway Camera"));

        Activity settings = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        ClipsOnATabletTest.row(settings.findViewById(R.id.rv_partners), "Ring").performClick();
        Activity detail = AppStart.open(AppStart.nextStarted());
        assertTrue(AppStart.describe(detail), AppStart.describe(detail).contains("Front Door"));

        detail.findViewById(R.id.btn_provider_add_remove_device).performClick();
        AppStart.await(() -> standIns.server.providerDevices.get("Ring") == null, 10);
        assertNull(standIns.server.providerDevices.get("Ring"));
        AppStart.settle(detail);
        assertFalse(AppStart.describe(detail), AppStart.describe(detail).contains("Front Door"));

        detail.findViewById(R.id.btn_provider_add_remove_device).performClick();
        Intent add = AppStart.nextStarted();
        Activity page = AppStart.open(add);
        // the web view's visit of the provider's sign-in page, which links the provider
        new URL(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl()).openStream().readAllBytes();
        shadowOf(detail).receiveResult(add, Activity.RESULT_CANCELED, null);
        AppStart.await(() -> AppStart.describe(detail).contains("Front Door"), 10);
        assertEquals(1, standIns.server.providerDevices.get("Ring").size());
        assertTrue(AppStart.describe(detail), AppStart.describe(detail).contains("Front Door"));

        detail.findViewById(R.id.btn_partner_auth_deauth).performClick();
        AppStart.await(() -> !standIns.server.partners.containsKey("ring-app"), 10);
        assertFalse(standIns.server.partners.containsKey("ring-app"));
    }
}
