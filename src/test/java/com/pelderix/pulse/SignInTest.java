package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.login.LoginManagerActivity2;
import app.login.LoginManagerActivity2.Stage;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.login.LoginManagerActivity;

import com.google.android.material.navigation.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Signing in and out from the launcher against the stand-in: password, PIN, "Keep me signed in", the config's checks. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    private LoginManagerActivity2 login;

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

    /** Types the PIN on the PIN screen shown. */
    private void pin(String pin) throws InterruptedException {
        ((TextView) shown(R.id.pin_hidden_edittext)).setText(pin);
        AppStart.await(() -> false, 2);
    }

    /** Opens the launcher's start up to the given stage of the sign-in screen. */
    private void startAt(Stage stage) throws Exception {
        AppStart.launch();
        login = (LoginManagerActivity2) AppStart.open(AppStart.nextStarted());
        AppStart.await(() -> login.stage == stage || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 60);
        if (login.stage != stage) {
            AppStart.pickServer();
        }
        AppStart.await(() -> login.stage == stage, 60);
        assertEquals(stage, login.stage);
    }

    private void password(String password) throws InterruptedException {
        ((TextView) login.findViewById(R.id.username)).setText(standIns.server.account.login);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        AppStart.await(() -> dialog() != null || login.stage != Stage.PASSWORD, 60);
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
        Intent next = started(LoginManagerActivity.class);
        assertEquals("app_logging_out", next.getStringExtra("from"));
        login = (LoginManagerActivity2) AppStart.open(next);
        AppStart.await(() -> standIns.server.account.token == null && login.stage == Stage.PASSWORD, 60);
        assertNull("session still open at the stand-in", standIns.server.account.token);
        assertEquals(Stage.PASSWORD, login.stage);
    }

    /** The next activity of that class the app started, past the others. */
    private static Intent started(Class<? extends Activity> type) {
        Intent next = AppStart.nextStarted();
        while (next != null && !next.getComponent().getClassName().equals(type.getName())) {
            next = AppStart.nextStarted();
        }
        assertNotNull("not started: " + type.getSimpleName(), next);
        return next;
    }

    /** The sign-in screen's view, once its fragment shows it. */
    private View shown(int id) throws InterruptedException {
        AppStart.await(() -> login.findViewById(id) != null && login.findViewById(id).isShown(), 30);
        return login.findViewById(id);
    }

    private Fragment dialog() {
        return login.getSupportFragmentManager().findFragmentByTag("custom_alert_dialogs");
    }
}
