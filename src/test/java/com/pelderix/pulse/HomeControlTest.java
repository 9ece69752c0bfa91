package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.pelderix.pulse.crime.AdtCrimeMapActivity;

import app.dashboard.model.DeviceItem;
import app.dashboard.model.SimpleDeviceItem;
import app.parcel.PulseUserObject;
import app.ui.DashboardAdapter;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Signed in to the stand-in from the launcher, the dashboard's tiles and the detail screens control
 * the home: lights, locks and the garage, thermostats, sensors, weather, modes and the tiles
 * themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeControlTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void aLockAndTheGarageFollowTheirTiles() throws Exception {
        Activity dashboard = dashboard();
        Map<String, Object> lock = device("lock-1");
        Map<String, Object> garage = device("garage-1");
        tile(dashboard, "lock-1").findViewById(R.id.lock_icon).performClick();
        tile(dashboard, "garage-1").findViewById(R.id.lock_icon).performClick();
        AppStart.await(() -> Boolean.FALSE.equals(lock.get("locked")) && Boolean.TRUE.equals(garage.get("isOpen")), 10);
        assertEquals(false, lock.get("locked"));
        assertEquals(true, garage.get("isOpen"));
        AppStart.await(() -> "Unlocked".contentEquals(status(dashboard, "lock-1", R.id.lockStatus))
                && "Open".contentEquals(status(dashboard, "garage-1", R.id.lockStatus)), 10);
        assertEquals("Unlocked", status(dashboard, "lock-1", R.id.lockStatus).toString());
        assertEquals("Open", status(dashboard, "garage-1", R.id.lockStatus).toString());
        // the garage's status turned from the command's to Open: its icon shows the door moving
        assertTrue(tile(dashboard, "garage-1").findViewById(R.id.lock_icon).getBackground() instanceof AnimationDrawable);
    }

    @Test
    public void theChimesBarLetGoAtItsStartTurnsTheChimeOff() throws Exception {
        Activity dashboard = dashboard();
        Map<String, Object> chime = device("chime-1");
        SeekBar bar = tile(dashboard, "chime-1").findViewById(R.id.seekbar);
        tap(bar, bar.getPaddingLeft());
        AppStart.await(() -> !Integer.valueOf(50).equals(chime.get("volume")), 10);
        assertEquals(0, chime.get("volume"));
    }

    @Test
    public void aSensorsActivityListsItsEvents() throws Exception {
        Activity dashboard = dashboard();
        tile(dashboard, "sensor").findViewById(R.id.sensorImage).performClick();
        Activity sensors = started();
        RecyclerView list = sensors.findViewById(R.id.recyclerdeviceView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppStart.settle(sensors);
        // the Activity tab, for that sensor alone
        assertEquals("history", ((TabHost) sensors.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        assertEquals("Back Door", ((TextView) sensors.findViewById(R.id.deviceChip)).getText().toString());
        AppStart.await(() -> AppStart.describe(sensors).contains("Back Door opened"), 15);
        String shown = AppStart.describe(sensors);
        assertTrue(shown, shown.contains("Back Door opened") && !shown.contains("Motion clip"));
    }

    /** A sensor tagged with a subtype shows that subtype's icon for its state, not the offline one. */
    @Test
    public void aSensorWithASubtypeShowsItsStateIcon() throws Exception {
        Activity dashboard = dashboard();
        DeviceItem backDoor = PulseUserObject.getInstance().state.sensorGroup.findItem("sensor-1");
        backDoor.tags = backDoor.getTags() + ",subtype.thermometer";
        tile(dashboard, "sensor").findViewById(R.id.sensorImage).performClick();
        Activity sensors = started();
        AppStart.settle(sensors);
        RecyclerView list = sensors.findViewById(R.id.recyclerdeviceView);
        ImageView icon = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sensorImage);
        assertEquals(R.drawable.tile_thermometer_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** A device of the door group that is no lock, garage door or chime gets a tile on the Locks screen. */
    @Test
    public void theLocksScreenShowsADoorDeviceOfAnotherKind() throws Exception {
        Activity dashboard = dashboard();
        SimpleDeviceItem.SimpleDeviceItemBuilder keypad = SimpleDeviceItem.builder();
        keypad.id = "keypad-1";
        keypad.name = "Door Keypad";
        keypad.tags = "keypad";
        keypad.icon = "devStatOK";
        keypad.statusText = "Online";
        PulseUserObject.getInstance().state.doorGroup.items.add(keypad.build());
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_lock, 0);
        Activity locks = started();
        AppStart.settle(locks);
        assertTrue(AppStart.describe(locks), AppStart.describe(locks).contains("Door Keypad"));
    }

    @Test
    public void aModePickedFromTheDrawerReachesTheStandIn() throws Exception {
        Activity dashboard = dashboard();
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_mode, 0);
        AppStart.settle(dashboard);
        AlertDialog modes = (AlertDialog) ShadowDialog.getLatestDialog();
        modes.getListView().performItemClick(null, 2, 2);
        AppStart.await(() -> "night".equals(standIns.server.account.site().mode), 10);
        assertEquals("night", standIns.server.account.site().mode);
    }

    /** The modes left open while the dashboard is stopped show, on its return, the mode the updates poll brought meanwhile. */
    @Test
    public void modesLeftOpenWhileStoppedFollowTheModeThatChanged() throws Exception {
        Activity dashboard = dashboard();
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_mode, 0);
        AppStart.settle(dashboard);
        ActivityController<? extends Activity> controller = AppStart.controllers.get(dashboard);
        controller.pause().stop();
        standIns.server.account.site().mode = "away";
        // an unchanged status makes the next updates poll carry the site again
        standIns.server.account.setOnline("lock-1", true);
        AppStart.await(() -> "away".equals(PulseUserObject.getInstance().state.shift.label), 20);
        controller.restart().resume();
        AppStart.settle(dashboard);
        ListView modes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("away", modes.getItemAtPosition(modes.getCheckedItemPosition()));
    }

    @Test
    public void theCrimeMapTileOpensItsScreen() throws Exception {
        Activity dashboard = dashboard();
        tile(dashboard, "crime_map").findViewById(R.id.simpleTileImage).performClick();
        assertTrue(started() instanceof AdtCrimeMapActivity);
    }

    /** Where a gallery resolves, the site photo's button offers it, and the picture it returns is stored as the site's photo. */
    @Test
    public void aPictureFromTheGalleryBecomesTheSitePhoto() throws Exception {
        Activity dashboard = dashboard();
        Intent pick = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        shadowOf(dashboard.getPackageManager()).addResolveInfoForIntent(pick, gallery);
        dashboard.findViewById(R.id.imgbtn_camera).performClick();
        AppStart.settle(dashboard);
        Dialog sheet = ShadowDialog.getLatestDialog();
        View option = sheet.findViewById(R.id.llGalleryOption);
        assertTrue(sheet.isShowing() && option.isShown() && option.getWidth() > 0 && option.getHeight() > 0);
        option.performClick();
        Intent asked = AppStart.nextStarted();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, asked.getAction());
        File picture = new File(dashboard.getCacheDir(), "picked.jpg");
        Files.copy(Paths.get("stubs/camera/stubcamera/picture.jpg"), picture.toPath());
        shadowOf(dashboard).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        SharedPreferences photos = dashboard.getSharedPreferences("1000001", Context.MODE_PRIVATE);
        AppStart.await(() -> photos.getAll().keySet().stream().anyMatch(key -> key.endsWith("1101010")), 10);
        assertTrue(photos.getAll().toString(), photos.getAll().keySet().stream().anyMatch(key -> key.endsWith("1101010")));
    }

    @Test
    public void aHiddenTileAndAMovedOneStaySoAfterARestart() throws Exception {
        Activity dashboard = dashboard();
        // a long press on the dimmer's tile, dragged onto the Porch Light's place
        drag(dashboard.findViewById(R.id.recycleView), tile(dashboard, "dimmer-1"), tile(dashboard, "light-1"));
        // Settings, Manage tiles: the chime's switch off
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        Activity settings = started();
        settings.findViewById(R.id.grp_dash_manage_tiles_settings_container).performClick();
        Activity manage = started();
        RecyclerView switches = find(manage.getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; i < switches.getChildCount(); i++) {
            View row = switches.getChildAt(i);
            if (row instanceof SwitchCompat && "Hall Chime".contentEquals(((SwitchCompat) row).getText())) {
                row.performClick();
            }
        }
        // a restart from the launcher
        List<String> keys = keys(restart());
        assertTrue(keys.toString(), !keys.contains("chime-1") && keys.indexOf("dimmer-1") < keys.indexOf("light-1"));
    }

    /** Signs in from the launcher, skips the PIN setup and the tour where they show, and opens the dashboard. */
    private Activity dashboard() throws Exception {
        return dashboard(AppStart.signIn(standIns));
    }

    static Activity dashboard(AppStart.StandIns standIns) throws Exception {
        return dashboard(AppStart.signIn(standIns));
    }

    private static Activity dashboard(Activity login) throws Exception {
        Activity dashboard = AppStart.dashboard(login);
        while (AppStart.nextStarted() != null) {
            // what the dashboard starts on opening (the push intro) is not followed here
        }
        return dashboard;
    }

    /** The app started again from the launcher (its server kept) and signed in. */
    private Activity restart() throws Exception {
        AppStart.launch();
        Activity login = AppStart.open(AppStart.nextStarted());
        ((TextView) login.findViewById(R.id.username)).setText(standIns.server.account.login);
        ((TextView) login.findViewById(R.id.password)).setText(standIns.server.account.password);
        login.findViewById(R.id.login_btn).performClick();
        AppStart.settle(login);
        return dashboard(login);
    }

    /** The stand-in's state of a device of the current site. */
    private Map<String, Object> device(String id) {
        return device(standIns, id);
    }

    static Map<String, Object> device(AppStart.StandIns standIns, String id) {
        return standIns.server.account.site().devices.get(id).state;
    }

    /** The tile of the device (or of the kind), scrolled into view. */
    static View tile(Activity dashboard, String key) {
        RecyclerView tiles = dashboard.findViewById(R.id.recycleView);
        DashboardAdapter adapter = (DashboardAdapter) tiles.getAdapter();
        // the updates poll may be rebuilding the tiles: give it a few seconds
        int position = -1;
        for (long end = System.currentTimeMillis() + 10_000L; position < 0 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100L));
            List<DeviceItem> shown = adapter.visibleDevices();
            for (int i = 0; i < shown.size() && position < 0; i++) {
                position = key.equals(adapter.tileKey(shown.get(i))) || key.equals(shown.get(i).getTags()) ? i : -1;
            }
        }
        assertTrue("no tile " + key, position >= 0);
        tiles.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = tiles.findViewHolderForAdapterPosition(position);
        assertTrue("tile " + key + " not laid out", holder != null);
        return holder.itemView;
    }

    static CharSequence status(Activity dashboard, String key, int id) {
        return ((TextView) tile(dashboard, key).findViewById(id)).getText();
    }

    /** The screen the app starts next (a tile's tap reaches the dashboard after a short debounce). */
    static Activity started() throws Exception {
        AppStart.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10);
        return AppStart.open(AppStart.nextStarted());
    }

    /** The first view of the type in the tree. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The keys of the dashboard's tiles, in their order. */
    private static List<String> keys(Activity dashboard) {
        DashboardAdapter adapter = (DashboardAdapter) ((RecyclerView) dashboard.findViewById(R.id.recycleView)).getAdapter();
        List<String> keys = new ArrayList<>();
        for (DeviceItem item : adapter.visibleDevices()) {
            keys.add(adapter.tileKey(item));
        }
        return keys;
    }

    /** A long press on one tile, then a finger moving onto the other and lifted there. */
    private static void drag(RecyclerView tiles, View from, View to) {
        long now = SystemClock.uptimeMillis();
        float x = from.getLeft() + from.getWidth() / 2f;
        float y = from.getTop() + from.getHeight() / 2f;
        // a little past the other tile's centre, as a finger ends a drag
        float toX = to.getLeft() + to.getWidth() / 2f + Math.signum(to.getLeft() - from.getLeft()) * 20f;
        float toY = to.getTop() + to.getHeight() / 2f + Math.signum(to.getTop() - from.getTop()) * 20f;
        tiles.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L));
        for (int step = 1; step <= 10; step++) {
            tiles.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (toX - x) * step / 10, y + (toY - y) * step / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50L));
        }
        tiles.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down and up at x on the view, as a tap on a bar. */
    static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
