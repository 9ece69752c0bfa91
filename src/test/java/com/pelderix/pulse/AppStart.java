package com.pelderix.pulse;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.data.rx.DeviceNetworkManager;
import app.navigation.NavigatorHolder;
import app.net.ServerOverride;
import app.parcel.PulseUserObject;
import app.prefs.SecurePrefs;
import app.settings.AccountPrefsRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.StubServer;
import stubcamera.StandInCamera;

/**
 * The start command (README): starts the app as the launcher does (the manifest's MAIN/LAUNCHER
 * intent, through AdtPulseApplication) with the stand-in servers and camera on 127.0.0.1 and the
 * "pulse.server" setting pointing the app at them, follows each activity the app starts, prints
 * what each screen shows and saves its PNG under target/screens/.
 * <pre>
 *   mvn -B test -Dtest=AppStart                  phone
 *   mvn -B test -Dtest=AppStart -Dtablet=true    tablet
 *   mvn -B test -Dtest=AppStart -Dnetwork=off    with the network off
 * </pre>
 * Its name keeps it out of the plain test run. The tests use its helpers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** A 1280x800 dp landscape screen: smallest width 800dp, a tablet to DeviceState. */
    public static final String TABLET = "w1280dp-h800dp-land";

    @Test
    public void phone() throws Exception {
        assumeFalse(Boolean.getBoolean("tablet"));
        run("phone");
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tablet() throws Exception {
        assumeTrue(Boolean.getBoolean("tablet"));
        run("tablet");
    }

    private static void run(String configuration) throws Exception {
        StandIns standIns = StandIns.start();
        try {
            System.out.println("Stand-in server " + standIns.server.url() + " (login " + standIns.server.account.login + " / "
                    + standIns.server.account.password + "), camera " + standIns.camera.getRtspUrl());
            if ("off".equals(System.getProperty("network"))) {
                network(false);
            }
            Activity activity = launch();
            for (int screen = 1; activity != null; screen++) {
                System.out.println("\n[" + configuration + " " + screen + "] " + describe(activity));
                System.out.println("  screenshot: " + screenshot(activity, configuration + "-" + screen + "-" + activity.getClass().getSimpleName()));
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    StringBuilder out = new StringBuilder("  dialog:");
                    describe(dialog.getWindow().getDecorView(), out);
                    System.out.println(out);
                }
                Intent next = nextStarted();
                activity = next == null ? null : open(next);
            }
        } finally {
            standIns.stop();
        }
    }

    /** The stand-in servers and camera on 127.0.0.1, and the setting that points the app at them. */
    public static final class StandIns extends ExternalResource {
        public StubServer server;
        public StandInCamera camera;

        public static StandIns start() throws IOException {
            StandIns standIns = new StandIns();
            standIns.before();
            return standIns;
        }

        @Override
        protected void before() throws IOException {
            server = StubServer.start(0);
            camera = new StandInCamera();
            camera.start(0);
            server.account.cameraUrl = camera.getRtspUrl();
            server.account.audioUrl = "https://127.0.0.1:" + camera.startHttps(0) + "/audio";
            System.setProperty(ServerOverride.PROPERTY, server.url());
            // As Android does, binding one of the app's own services creates it and calls its onBind
            // (Robolectric's real bound services); the last unbind destroys it.
            System.setProperty("robolectric.bindRealServices", "true");
            Application app = RuntimeEnvironment.getApplication();
            // The form factor is chosen once per process; each run reads this run's configuration.
            NavigatorHolder.instance = null;
            // Stored settings live in a singleton bound to the first run's app: each run starts as a fresh install.
            SecurePrefs.instance = null;
            SecurePrefs.getInstance().init(app);
            AccountPrefsRegistry.getInstance().accountsByKey.clear();
            // So does the user object, whose result dialogs start from the first run's app: a fresh one, as at a start.
            PulseUserObject.instance = null;
            PulseUserObject.getInstance().init(app);
            DeviceNetworkManager.getInstance().init(app);
        }

        @Override
        protected void after() {
            stop();
        }

        public void stop() {
            System.clearProperty(ServerOverride.PROPERTY);
            camera.stop();
            server.stop();
        }
    }

    /** Picks the first server in the picker that the startup shows while none is stored, and saves it. */
    public static void pickServer() throws InterruptedException {
        // on a loaded machine the startup's config answer may come after the screen settled
        await(() -> ShadowDialog.getLatestDialog() != null, 20);
        AlertDialog servers = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = servers.findViewById(R.id.server_options);
        options.performItemClick(options.getChildAt(0), 0, 0);
        servers.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** From the launch: picks the server, then signs in with the stand-in's account; returns the sign-in screen. */
    public static Activity signIn(StandIns standIns) throws Exception {
        launch();
        Activity login = open(nextStarted());
        pickServer();
        ((TextView) login.findViewById(R.id.username)).setText(standIns.server.account.login);
        ((TextView) login.findViewById(R.id.password)).setText(standIns.server.account.password);
        login.findViewById(R.id.login_btn).performClick();
        // the stand-in's answer may take longer than settle's second of an unchanged screen
        await(() -> PulseUserObject.getInstance().state.isLoggedIn, 20);
        settle(login);
        return login;
    }

    /** After signIn: skips the PIN setup and the tutorial where they show, and opens the dashboard the sign-in starts. */
    public static Activity dashboard(Activity login) throws Exception {
        for (int skip : new int[] {R.id.passcode_skip, R.id.btn_pager}) {
            if (login.findViewById(skip) != null && login.findViewById(skip).isShown()) {
                login.findViewById(skip).performClick();
                settle(login);
            }
        }
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 30);
        return open(nextStarted());
    }

    /** The launcher's intent for this package, from the manifest's MAIN/LAUNCHER filter. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The controllers of the activities that open started, for a test that stops one while another screen covers it. */
    public static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    /** Creates, starts and resumes the intent's activity, then lets it settle. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        controllers.put(activity, controller);
        settle(activity);
        return activity;
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity of the type, and returns its intent; others started before it are passed over. */
    public static Intent started(Class<? extends Activity> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent next; found[0] == null && (next = nextStarted()) != null; ) {
                if (type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }, 20);
        assertTrue("not started: " + type.getSimpleName(), found[0] != null);
        return found[0];
    }

    /**
     * Runs the main looper (with its clock) until the activity starts another or finishes, or what it
     * shows has not changed for a second; the stand-in's answers arrive on other threads.
     */
    public static void settle(Activity activity) {
        String shown = null;
        long end = System.currentTimeMillis() + 20_000L;
        long stableUntil = 0L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50L));
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null || activity.isFinishing()) {
                return;
            }
            String now = describe(activity);
            if (!now.equals(shown)) {
                shown = now;
                stableUntil = System.currentTimeMillis() + 1_000L;
            } else if (System.currentTimeMillis() > stableUntil) {
                return;
            }
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the condition holds or the seconds have passed. */
    public static void await(BooleanSupplier condition, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100L));
            Thread.sleep(100L);
        }
    }

    /** Turns the device's network on or off. */
    public static void network(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The activity's class, and each visible text and control of its window. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName());
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() != View.NO_ID && view.getId() > 0 ? name(view) : "";
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0 || text.getHint() != null || view.isClickable()) {
                out.append("\n  ").append(view.getClass().getSimpleName()).append(id).append(": \"").append(text.getText()).append('"');
                if (text.length() == 0 && text.getHint() != null) {
                    out.append(" hint \"").append(text.getHint()).append('"');
                }
            }
        } else if (view.isClickable() && !id.isEmpty()) {
            out.append("\n  ").append(view.getClass().getSimpleName()).append(id);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }

    static String name(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Draws the activity's window into a PNG under target/screens/. */
    public static File screenshot(Activity activity, String name) throws IOException {
        return screenshot(activity.getWindow(), name);
    }

    /** Draws the window (an activity's or a dialog's) into a PNG under target/screens/. */
    public static File screenshot(android.view.Window window, String name) throws IOException {
        View decor = window.getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            DisplayMetrics metrics = window.getContext().getResources().getDisplayMetrics();
            decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
