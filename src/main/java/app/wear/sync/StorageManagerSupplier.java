/*
 * Zero-argument Kotlin function that returns SecurePrefs' shared instance; PulseWearData passes it
 * to lazy, so the preferences object is fetched only on first access.
 */
package app.wear.sync;

import app.prefs.SecurePrefs;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * storage manager instance
 */
public final class StorageManagerSupplier extends Lambda<SecurePrefs> implements Function0<SecurePrefs> {

	public static final StorageManagerSupplier instance = new StorageManagerSupplier();

	public StorageManagerSupplier() {
		super(0);
	}

	@Override
	public SecurePrefs invoke() {
		return SecurePrefs.getInstance();
	}
}
