package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.prefs.SecurePrefs;
import app.service.UpdateModelServiceController;

import com.firebase.jobdispatcher.JobService;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pelderix.pulse.services.AdtFitphJobService;
import com.pelderix.pulse.services.AdtFitphService;
import com.pelderix.pulse.startup.SplashScreenActivity;

import java.security.Permission;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/** What runs without a screen: the boot receiver's job, the GCM task's sync and the crash handlers the providers install. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void bootCompletedSchedulesTheStorageCheckAndTheCheckRuns() throws Exception {
        AppStart.launch();
        AppStart.open(AppStart.nextStarted());
        AppStart.await(() -> ShadowDialog.getLatestDialog() != null, 60);
        AppStart.pickServer();
        assertEquals("US", SecurePrefs.getInstance().getUserEmail());
        ShadowBuild.setTags("test-keys");
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent job = shadowOf(app).getNextStartedService();
        while (job != null && !job.getComponent().getClassName().equals(AdtFitphJobService.class.getName())) {
            job = shadowOf(app).getNextStartedService();
        }
        assertNotNull("no job scheduled", job);
        assertEquals(JobService.ACTION_EXECUTE, job.getAction());
        assertEquals("US", SecurePrefs.getInstance().getUserEmail());
        Robolectric.buildService(AdtFitphJobService.class, job).create().startCommand(0, 1);
        assertEquals("a rooted device keeps no secure prefs", "", SecurePrefs.getInstance().getUserEmail());
    }

    @Test
    public void theGcmTaskRunBringsAChangeAtTheStandInIntoTheApp() throws Exception {
        Activity login = AppStart.signIn(standIns);
        Activity dashboard = AppStart.dashboard(login);
        assertEquals("Locked", HomeControlTest.status(dashboard, "lock-1", R.id.lockStatus).toString());
        // in the background Android takes the screens down, and with them the sign-in screen's updates binding
        UpdateModelServiceController.INSTANCE.unbindService(login);
        standIns.server.account.setOnline("lock-1", false);
        AppStart.await(() -> false, 3);
        assertEquals("a poll still runs", "Locked", HomeControlTest.status(dashboard, "lock-1", R.id.lockStatus).toString());
        Intent task = new Intent(GcmTaskService.SERVICE_ACTION_EXECUTE_TASK).setClass(login, AdtFitphService.class).putExtra("tag", "sync");
        Robolectric.buildService(AdtFitphService.class, task).create().startCommand(0, 1);
        AppStart.await(() -> "Offline".contentEquals(HomeControlTest.status(dashboard, "lock-1", R.id.lockStatus)), 30);
        assertEquals("Offline", HomeControlTest.status(dashboard, "lock-1", R.id.lockStatus).toString());
    }

    @Test
    public void anUncaughtExceptionIsLoggedAndRelaunchesTheLaunchIntent() throws Exception {
        AppStart.launch();
        while (AppStart.nextStarted() != null) {
            // the start's own screens are not followed
        }
        // the handler ends the process as Android does; the test's JVM goes on
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("crash in the background");
            });
            crashing.start();
            crashing.join();
        } finally {
            System.setSecurityManager(null);
        }
        Intent relaunch = AppStart.nextStarted();
        assertNotNull("not relaunched", relaunch);
        assertEquals(SplashScreenActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(FirebaseCrashlytics.getInstance().logs.toString(), FirebaseCrashlytics.getInstance().logs.toString().contains("crash in the background"));
    }
}
