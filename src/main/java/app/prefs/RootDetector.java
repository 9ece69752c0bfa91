/*
 * Decides whether the device looks rooted by combining RootBeer's checks with a direct scan for
 * superuser files, behind one lazily created instance per process. isRooted asks RootBeer first
 * and falls back to the file scan, and a failure to load RootBeer's native code counts as rooted.
 * A file hit is reported once to analytics, with the file, its directory and the device model,
 * before the scan returns.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;

import app.device.ui.DeviceState;
import b.a.a.d.analytics.AnalyticsManager;

import com.scottyab.rootbeer.RootBeer;

import java.io.File;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class RootDetector {
    public static final Lock LOCK;
    @SuppressLint({"StaticFieldLeak"})
    public static RootDetector instance;
    public final Context appContext;

    static {
        LOCK = new ReentrantLock();
    }

    public RootDetector(Context con) {
        // Only the application context is kept, so the static instance does not hold on to the
        // caller's Activity or Service.
        this.appContext = con.getApplicationContext();
    }

    /**
     * Creates the instance on the first call under LOCK, checking again inside the lock so two
     * racing callers build only one; the context passed on later calls is ignored.
     */
    public static RootDetector getInstance(Context con) {
        if (instance == null) {
            try {
                RootDetector.LOCK.lock();

                if (instance == null) {
                    instance = new RootDetector(con);
                }
            } finally {
                RootDetector.LOCK.unlock();
            }
        }
        return instance;
    }

    public boolean isRooted() {
        RootBeer rootBeer = new RootBeer(this.appContext);
        try {
            // Evaluation short-circuits from left to right, so the file scan and its analytics
            // event only happen when both RootBeer checks report false.
            return rootBeer.isRooted() || rootBeer.detectRootCloakingApps() || this.hasSuperuserFiles();
        } catch (UnsatisfiedLinkError e) {
            // Native checks are unavailable: the device is treated as rooted.
        }
        return true;
    }

    public final boolean hasSuperuserFiles() {
        // Seven names are tried in fourteen directories, up to 98 existence checks, and the scan
        // stops at the first file found.
        String[] fileNames = new String[]{"su", "su.img", "supersu", "superuser", "Superuser.apk", "SuperSU.apk", "launch_daemonsu.sh"};
        int i = 0;
        while (i < fileNames.length) {
            String[] pathArray = new String[]{"/sbin/", "/su/", "/su/bin/", "/system/", "/system/app/", "/system/bin/", "/system/bin/failsafe/", "/system/etc/", "/system/sbin/", "/system/sd/", "/system/sd/xbin/", "/system/su/", "/system/su/bin/", "/system/xbin/"};

            int pathIndex = 0;
            int found;
            while (true) {
                if (pathIndex >= pathArray.length) {
                    found = 0;
                    break;
                }

                String path = pathArray[pathIndex];
                if (new File(path + fileNames[i]).exists()) {
                    String report = fileNames[i] + " @ " + path;
                    DeviceState state = DeviceState.getInstance();
                    String deviceModel = state != null ? state.model : "Unknown";
                    // For example, a hit on su in /system/xbin/ logs the report "su @
                    // /system/xbin/" with a count of 1.
                    AnalyticsManager.getInstance().logEvent("my_root_check", report, deviceModel, 1L);
                    found = 1;
                    break;
                }

                ++pathIndex;
            }

            if (found != 0) {
                return true;
            }

            ++i;
        }

        return false;
    }
}
