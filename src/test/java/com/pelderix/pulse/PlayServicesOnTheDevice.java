package com.pelderix.pulse;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of Google Play services (registered for every test in robolectric.properties): a
 * phone has them installed, signed and up to date, which Robolectric's package manager cannot show.
 * Only the library's check of the installed package is answered; its check of the app's manifest
 * (the com.google.android.gms.version meta-data) runs as it is.
 */
@Implements(className = "com.google.android.gms.common.GooglePlayServicesUtilLight")
public class PlayServicesOnTheDevice {

    /** The installed-package check of play-services-basement 17.5.0 (its obfuscated name). */
    @Implementation
    protected static int zza(Context context, boolean playStoreRequired, int minApkVersion) {
        return ConnectionResult.SUCCESS;
    }
}
