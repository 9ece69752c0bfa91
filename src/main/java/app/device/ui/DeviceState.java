package app.device.ui;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.pelderix.pulse.AdtPulseApplication;

/**
 * What the app knows about the device it runs on: the form factor (phone or tablet), chosen once
 * from the screen size when the application starts, and the device name and model used in
 * reports.
 */
public final class DeviceState {
    public static DeviceState instance;

    public Context appContext;
    public boolean isPhone = true;
    public boolean isTablet;
    public String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
    public String model = Build.MODEL;

    public static synchronized DeviceState getInstance() {
        if (instance == null) {
            instance = new DeviceState();
        }
        return instance;
    }

    /**
     * A screen of the large size class or bigger (600dp and up) counts as a tablet.
     */
    public void init(AdtPulseApplication application) {
        appContext = application.getApplicationContext();
        Configuration configuration = appContext.getResources().getConfiguration();
        int size = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        isTablet = size >= Configuration.SCREENLAYOUT_SIZE_LARGE || configuration.smallestScreenWidthDp >= 600;
        isPhone = !isTablet;
    }

    /**
     * True when the device is protected by a screen lock (PIN, pattern, password or biometrics).
     */
    public boolean isDeviceSecure() {
        if (appContext == null) {
            return false;
        }
        KeyguardManager keyguardManager = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isDeviceSecure();
    }

    /**
     * Width of the screen in pixels.
     */
    public int getScreenWidth() {
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }
}
