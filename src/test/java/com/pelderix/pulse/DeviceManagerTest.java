package com.pelderix.pulse;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.parcel.PulseUserObject;

import com.pelderix.pulse.settings.systemmanager.DevicesManagerActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signed in to the stand-in, the device manager opens the portal's page with the session, and its close link ends the screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void theDeviceManagersPageOpens() throws Exception {
        AppStart.signIn(standIns);
        AppStart.await(() -> PulseUserObject.getInstance().state.site != null, 30);
        Activity manager = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), DevicesManagerActivity.class));
        WebView page = manager.findViewById(R.id.wvDeviceManagerFSDM);
        AppStart.await(() -> shadowOf(page).getLastLoadedUrl() != null, 15);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(standIns.server.url() + "/ng/apps/site-1/devices"));
        // the web view has the session's cookie for the page's host: the page answers with the site's devices
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(Uri.parse(url).getHost()));
        String html = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("Porch Light"));
        Uri close = Uri.parse(url).buildUpon().path("/ng/apps/site-1/close_webview").build();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, new WebResourceRequest() {
            public Uri getUrl() { return close; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        });
        assertTrue("the close link does not end the screen", manager.isFinishing());
    }
}
