package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.navigation.NavigatorHolder;
import app.parcel.PulseUserObject;
import app.prefs.SecurePrefs;
import app.navigation.PhoneNavigator;
import app.navigation.TabletNavigator;

import com.pelderix.pulse.login.LoginManagerActivity;
import com.pelderix.pulse.login.LoginManagerActivityTablet;
import com.pelderix.pulse.startup.NoNetworkActivity;
import com.pelderix.pulse.startup.RootedDeviceActivity;
import com.pelderix.pulse.startup.SplashScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/** The start from the launcher, on the stand-ins, as AppStart runs it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void launcherIntentReachesTheSignInScreen() throws Exception {
        Activity splash = AppStart.launch();
        assertTrue(splash instanceof SplashScreenActivity);
        assertTrue(splash.isFinishing());
        Activity login = startedScreen(LoginManagerActivity.class);
        assertNotNull("no sign-in screen", ((FragmentActivity) login).getSupportFragmentManager().findFragmentByTag("login_password"));
        assertTrue(login.findViewById(R.id.username).isShown());
        assertTrue(login.findViewById(R.id.login_btn).isShown());
    }

    @Test
    public void theServerPickedAtTheStartIsStoredAndSelected() throws Exception {
        AppStart.launch();
        startedScreen(LoginManagerActivity.class);
        AppStart.pickServer();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("US", SecurePrefs.getInstance().getUserEmail());
        assertEquals(standIns.server.url(), PulseUserObject.getInstance().state.selectedServerObject.url);
    }

    @Test
    public void networkOffShowsNoNetworkAndRetryGoesBackToTheSplash() throws Exception {
        AppStart.network(false);
        AppStart.launch();
        Activity noNetwork = startedScreen(NoNetworkActivity.class);
        assertEquals(noNetwork.getString(R.string.no_network), ((TextView) noNetwork.findViewById(R.id.fail_text)).getText().toString());
        AppStart.network(true);
        noNetwork.findViewById(R.id.relaunch).performClick();
        assertEquals(SplashScreenActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
        assertTrue(noNetwork.isFinishing());
    }

    @Test
    public void compromisedDeviceShowsTheRootedScreen() throws Exception {
        ShadowBuild.setTags("test-keys");
        AppStart.launch();
        Activity rooted = startedScreen(RootedDeviceActivity.class);
        assertEquals(rooted.getString(R.string.rooted_device), ((TextView) rooted.findViewById(R.id.fail_text)).getText().toString());
    }

    @Test
    public void phoneConfigurationPicksThePhoneNavigator() throws Exception {
        AppStart.launch();
        assertTrue(NavigatorHolder.getInstance().navigator instanceof PhoneNavigator);
        assertEquals(LoginManagerActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = AppStart.TABLET)
    public void tabletConfigurationPicksTheTabletNavigator() throws Exception {
        AppStart.launch();
        assertTrue(NavigatorHolder.getInstance().navigator instanceof TabletNavigator);
        assertEquals(LoginManagerActivityTablet.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    private static Activity startedScreen(Class<? extends Activity> expected) throws Exception {
        Intent next = AppStart.nextStarted();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return AppStart.open(next);
    }
}
