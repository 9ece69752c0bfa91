package com.pelderix.pulse;

import android.annotation.SuppressLint;
import android.content.Context;

import app.net.AppHolder;
import app.ui.ActivityTracker;
import app.airship.AirshipHelper;
import app.apptentive.ApptentiveHelper;
import app.device.ui.DeviceState;
import app.device.ui.DrawableMemoryCache;
import b.a.a.d.analytics.AnalyticsManager;
import b.a.a.d.analytics.AnalyticsSink;
import app.ui.list.SessionSaver;
import app.nest.tiles.NestTileProvider;
import app.data.rx.DeviceNetworkManager;
import app.parcel.PulseUserObject;
import app.prefs.SecurePrefs;
import app.settings.AccountPrefsRegistry;

import com.apptentive.android.sdk.Apptentive;
import com.apptentive.android.sdk.module.rating.impl.GooglePlayRatingProvider;
import com.urbanairship.UAirship;

import android.app.Application;

/**
 * Application class to initialize data when app is created
 */
public final class AdtPulseApplication extends Application {

    public static final String logTag = AdtPulseApplication.class.getSimpleName();

    /**
     * Holds the application context rather than an activity, so the static reference lives as long
     * as the process.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    @Override
    public void attachBaseContext(Context base) {
        // minSdk 21: the platform loads secondary dex files natively (MultiDex.install is a no-op)
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate(), so appContext is already set for everything that runs
        // from there on.
        appContext = getApplicationContext();
        super.onCreate();

        // initialize analytics tracking
        AnalyticsSink analyticsTracker = AnalyticsManager.init(this);

        // initialize device type (tablet or phone)
        DeviceState deviceState = DeviceState.getInstance();
        // Must run before isTablet is read just below.
        deviceState.init(this);

        if(deviceState.isTablet){
            // Only the label differs between tablet and phone launches; each event counts 1.
            analyticsTracker.logEvent("8.9.4", "launched", "android_tablet", 1L);
        } else {
            analyticsTracker.logEvent("8.9.4", "launched", "android_phone", 1L);
        }

        // initialize activity tracker
        ActivityTracker activityTracker = ActivityTracker.getInstance();
        Context applicationContext = getApplicationContext();
        // The tracker gets the application context, never an activity, so it can outlive screens.
        activityTracker.context = applicationContext.getApplicationContext();
        activityTracker.sessionSaver = new SessionSaver(activityTracker.context);
        // Registers the same singleton configured above, so its context and sessionSaver are set
        // before the first callback.
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());

        // initialize secure shared preferences
        SecurePrefs.getInstance().init(this);

        // initialize app holder
        AppHolder.instance.init(this);

        // initialize pulse user object
        PulseUserObject.getInstance().init(this);

        // initialize device network manager
        DeviceNetworkManager.getInstance().init(this);

        // initialize nest manager
        NestTileProvider.getInstance().init(this);

        // Preload login token and account settings
        AccountPrefsRegistry.getInstance().initialize(this);

        // Read after SecurePrefs is initialized (init runs the root check). The Airship setup
        // below runs only when secure storage is not disabled.
        final boolean airshipEnable = SecurePrefs.storageDisabled;

        if(!airshipEnable) {
            AirshipHelper.initAirship(this);
            // Must follow initAirship in the same branch.
            UAirship.shared().getActionRegistry().getEntry("open_mc_action").setPredicate(actionArguments -> 2 != actionArguments.getSituation());
        }

        // release image caches on memory trim
        registerComponentCallbacks(DrawableMemoryCache.getInstance(this).memoryTrimListener);

        // initialize apptentive
        ApptentiveHelper.register(this);

        // use Google Play for rating prompts
        Apptentive.setRatingProvider(new GooglePlayRatingProvider());

    }

}
