package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.login.LoginManagerBaseActivity;
import app.login.LoginManagerBaseActivity.Stage;
import app.navigation.NavigatorHolder;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.appFlip.ui.AppFlipActivity;
import com.pelderix.pulse.login.LoginManagerActivity;
import com.pelderix.pulse.urbanairship.PushIntroActivityPhone;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Signing in and out from the launcher against the stand-in (password, PIN, kept signed in, App Flip), and the config's checks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    private LoginManagerBaseActivity login;

    @Test
    public void aWrongPasswordShowsTheErrorAndTheRightOneReachesTheDashboard() throws Exception {
        startAt(Stage.PASSWORD);
        password("wrong-password");
        assertNotNull("no error", dialog());
        assertFalse(PulseUserObject.getInstance().state.isLoggedIn);
        ((DialogFragment) dialog()).dismiss();
        login.getSupportFragmentManager().executePendingTransactions();
        password(standIns.server.account.password);
        assertTrue(PulseUserObject.getInstance().state.isLoggedIn);
        dashboard();
    }

    @Test
    public void signOutFromTheDrawerEndsTheSession() throws Exception {
        signIn();
        Activity dashboard = dashboard();
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        signedOut();
    }

    @Test
    public void signOutFromTheBackQuestionEndsTheSession() throws Exception {
        signIn();
        Activity dashboard = dashboard();
        while (AppStart.nextStarted() != null) {
            // what the dashboard started is left
        }
        dashboard.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10);
        signedOut();
    }


    @Test
    public void aPinSetAfterSignInSignsInAgainAfterSignOutAndAWrongOneIsRefused() throws Exception {
        signIn();
        assertEquals(Stage.SET_PIN, login.stage);
        pin("1357");
        pin("1357");
        Activity dashboard = dashboard();
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        login = (LoginManagerBaseActivity) AppStart.open(AppStart.started(LoginManagerActivity.class));
        AppStart.await(() -> login.stage == Stage.PIN, 60);
        assertEquals(Stage.PIN, login.stage);
        AppStart.screenshot(login, "phone-signin-pin");
        View hidden = login.findViewById(R.id.pin_hidden_edittext);
        assertTrue("the PIN field is seen or takes no keys", hidden.getAlpha() == 0 && hidden.isFocused());
        pin("2468");
        assertFalse("a wrong PIN signed in", PulseUserObject.getInstance().state.isLoggedIn);
        assertEquals(Stage.PIN, login.stage);
        pin("1357");
        AppStart.await(() -> PulseUserObject.getInstance().state.isLoggedIn, 30);
        assertTrue(PulseUserObject.getInstance().state.isLoggedIn);
        dashboard();
    }

    @Test
    public void keepMeSignedInTickedARestartGoesStraightToTheDashboard() throws Exception {
        // a phone with a screen lock, where the app offers "Keep me signed in"
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        startAt(Stage.PASSWORD);
        shown(R.id.kmsi_check).performClick();
        assertTrue(((CheckBox) login.findViewById(R.id.kmsi_check)).isChecked());
        AppStart.screenshot(login, "phone-signin-kmsi");
        password(standIns.server.account.password);
        dashboard();
        while (AppStart.nextStarted() != null) {
            // what the dashboard started is left
        }
        AppStart.launch();
        login = (LoginManagerBaseActivity) AppStart.open(AppStart.nextStarted());
        AppStart.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 60);
        assertEquals(Stage.KMSI, login.stage);
        assertTrue("the stored choice not shown", ((CheckBox) login.findViewById(R.id.kmsi_check)).isChecked());
        assertEquals(DashboardActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    @Test
    public void keepMeSignedInAnsweredNoARestartAsksForThePin() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        signIn();
        pin("1357");
        pin("1357");
        // "Stay signed in on this device?" after the PIN setup
        AlertDialog question = (AlertDialog) ((DialogFragment) dialog()).getDialog();
        AppStart.screenshot(question.getWindow(), "phone-signin-kmsi-question");
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        dashboard();
        while (AppStart.nextStarted() != null) {
            // what the dashboard started is left
        }
        AppStart.launch();
        login = (LoginManagerBaseActivity) AppStart.open(AppStart.nextStarted());
        AppStart.await(() -> login.stage == Stage.PIN || login.stage == Stage.KMSI, 60);
        assertEquals(Stage.PIN, login.stage);
    }

    @Test
    public void aPinSignInAfterSignOutShowsTheSitesWeatherOfItsOwnSessionAndBothThermostats() throws Exception {
        signIn();
        pin("1357");
        pin("1357");
        Activity dashboard = dashboard();
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        standIns.server.account.site().temperature = 58;
        login = (LoginManagerBaseActivity) AppStart.open(AppStart.started(LoginManagerActivity.class));
        AppStart.await(() -> login.stage == Stage.PIN, 60);
        pin("1357");
        Activity again = dashboard();
        AppStart.await(() -> "58".contentEquals(HomeControlTest.status(again, "weather", R.id.currentTemp)), 30);
        assertEquals("58", HomeControlTest.status(again, "weather", R.id.currentTemp).toString());
        assertEquals("Heat 68\u00b0", HomeControlTest.status(again, "thermo-1", R.id.set_values).toString());
        assertEquals("Cool 74\u00b0", HomeControlTest.status(again, "thermo-2", R.id.set_values).toString());
    }

    @Test
    public void appFlipFromItsExternalIntentReturnsAnAuthorizationCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent external = new Intent("INTENT_ACTION_FROM_APP_FLIP").putExtra("CLIENT_ID", "YOUR_APP_FLIP_CLIENT_ID");
        external.setComponent(app.getPackageManager().resolveActivity(external.setPackage(app.getPackageName()), 0).getComponentInfo().getComponentName());
        Activity splash = AppStart.open(external);
        // no caller here has the assistant's certificate: the check refuses, as it stays
        assertEquals(-2, shadowOf(splash).getResultCode());
        assertEquals(8, shadowOf(splash).getResultIntent().getIntExtra("ERROR_CODE", 0));
        // behind the check: the sign-in the splash opens once the caller has passed it
        NavigatorHolder.getInstance().navigator.openLoginForResult(splash, "app_flip", 7000, "YOUR_APP_FLIP_CLIENT_ID");
        login = (LoginManagerBaseActivity) AppStart.open(AppStart.nextStarted());
        AppStart.pickServer();
        AppStart.await(() -> login.stage == Stage.PASSWORD, 60);
        password(standIns.server.account.password);
        shown(R.id.passcode_skip).performClick();
        AppStart.await(() -> shadowOf(app).peekNextStartedActivity() != null, 30);
        Intent flipIntent = AppStart.nextStarted();
        AppFlipActivity flip = (AppFlipActivity) AppStart.open(flipIntent);
        RecyclerView sites = flip.findViewById(R.id.sitesList);
        sites.getChildAt(0).performClick();
        AppStart.settle(flip);
        tap(flip, RuntimeEnvironment.getApplication().getString(R.string.app_flip_allow));
        AppStart.screenshot(flip, "phone-appflip-secure");
        tap(flip, RuntimeEnvironment.getApplication().getString(R.string.dialog_option_no));
        AppStart.await(flip::isFinishing, 30);
        assertEquals(Activity.RESULT_OK, shadowOf(flip).getResultCode());
        String code = shadowOf(flip).getResultIntent().getStringExtra("AUTHORIZATION_CODE");
        assertFalse(String.valueOf(code), code == null || code.isEmpty());
        shadowOf(login).receiveResult(flipIntent, Activity.RESULT_OK, shadowOf(flip).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(code, shadowOf(login).getResultIntent().getStringExtra("AUTHORIZATION_CODE"));
    }

    @Test
    public void thePushIntroShowsOnlyOnTheFirstRegistration() throws Exception {
        signIn();
        dashboard();
        Activity intro = AppStart.open(AppStart.started(PushIntroActivityPhone.class));
        intro.findViewById(R.id.push_intro_done).performClick();
        AppStart.open(AppStart.started(DashboardActivity.class));
        Intent next = AppStart.nextStarted();
        assertTrue(String.valueOf(next), next == null || !next.getComponent().getClassName().equals(PushIntroActivityPhone.class.getName()));
    }

    @Test
    public void aNewerVersionAtTheStandInShowsTheUpgradeScreen() throws Exception {
        standIns.server.minVersion = "9.0.0";
        startAt(Stage.UPGRADE);
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag("login_upgrade"));
    }

    @Test
    public void maintenanceAtTheStandInShowsItsNotice() throws Exception {
        standIns.server.maintenanceTitle = "Scheduled maintenance";
        standIns.server.maintenanceText = "Back at 6 am.";
        startAt(Stage.MAINTENANCE);
        assertEquals("Scheduled maintenance", ((TextView) shown(R.id.messageTitle)).getText().toString());
        assertEquals("Back at 6 am.", ((TextView) shown(R.id.messageText)).getText().toString());
    }

    /** Opens the launcher's start up to the given stage of the sign-in screen. */
    private void startAt(Stage stage) throws Exception {
        AppStart.launch();
        login = (LoginManagerBaseActivity) AppStart.open(AppStart.nextStarted());
        // a fresh install: the picker shows over whatever stage the startup reaches first
        AppStart.pickServer();
        AppStart.await(() -> login.stage == stage, 60);
        assertEquals(stage, login.stage);
    }

    private void password(String password) throws InterruptedException {
        ((TextView) login.findViewById(R.id.username)).setText(standIns.server.account.login);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        AppStart.await(() -> dialog() != null || login.stage != Stage.PASSWORD, 60);
    }

    /** Types the four digits into the PIN screen's field, then lets its check run. */
    private void pin(String digits) throws InterruptedException {
        TextView field = (TextView) shown(R.id.pin_hidden_edittext);
        for (char digit : digits.toCharArray()) {
            field.append(String.valueOf(digit));
        }
        AppStart.await(() -> false, 2);
    }

    /** Clicks the App Flip step's button with that text. */
    private static void tap(Activity flip, String text) {
        ArrayList<View> found = new ArrayList<>();
        flip.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(text + " not shown: " + AppStart.describe(flip), found.isEmpty());
        found.get(0).performClick();
        AppStart.settle(flip);
    }

    private void signIn() throws Exception {
        startAt(Stage.PASSWORD);
        password(standIns.server.account.password);
        assertTrue(PulseUserObject.getInstance().state.isLoggedIn);
    }

    /** Signed in: skips the PIN setup and the tutorial where they show, and opens the dashboard the sign-in starts. */
    private Activity dashboard() throws Exception {
        if (login.stage == Stage.SET_PIN) {
            shown(R.id.passcode_skip).performClick();
            AppStart.await(() -> login.stage != Stage.SET_PIN, 30);
        }
        if (login.stage == Stage.TUTORIAL) {
            shown(R.id.btn_pager).performClick();
        }
        AppStart.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 30);
        Intent next = AppStart.nextStarted();
        assertNotNull("no dashboard", next);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        return AppStart.open(next);
    }

    /** The app's sign-out ended the session at the stand-in and shows the sign-in screen. */
    private void signedOut() throws Exception {
        Intent next = AppStart.started(LoginManagerActivity.class);
        assertEquals("app_logging_out", next.getStringExtra("from"));
        login = (LoginManagerBaseActivity) AppStart.open(next);
        AppStart.await(() -> standIns.server.account.token == null && login.stage == Stage.PASSWORD, 60);
        assertNull("session still open at the stand-in", standIns.server.account.token);
        assertEquals(Stage.PASSWORD, login.stage);
    }

    /** The sign-in screen's view, once its fragment shows it. */
    private View shown(int id) throws InterruptedException {
        AppStart.await(() -> login.findViewById(id) != null && login.findViewById(id).isShown(), 30);
        assertNotNull(login.stage + " " + AppStart.describe(login), login.findViewById(id));
        return login.findViewById(id);
    }

    private Fragment dialog() {
        return login.getSupportFragmentManager().findFragmentByTag("custom_alert_dialogs");
    }
}
