/*
 * Supplies the SecureStorageManager singleton as a no-argument function backing
 * DataLayerListenerService's storageManager Lazy, where login, logout and upgrade events save
 * credentials and the minimum client version.
 */
package com.pelderix.pulse.datalayer;

import com.pelderix.pulse.security.SecureStorageManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SharedPrefsProvider extends Lambda implements Function0<SecureStorageManager> {
    public static final SharedPrefsProvider INSTANCE = new SharedPrefsProvider();

    public SharedPrefsProvider() {
        super(0);
    }

    @Override
    public SecureStorageManager invoke() {
        return SecureStorageManager.Companion.getInstance();
    }
}
