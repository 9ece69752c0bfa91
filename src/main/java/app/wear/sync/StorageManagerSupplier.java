package app.wear.sync;

import app.prefs.SecureStorageManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * storage manager instance
 */
public final class StorageManagerSupplier extends Lambda implements Function0<SecureStorageManager> {

	public static final StorageManagerSupplier instance = new StorageManagerSupplier();

	public StorageManagerSupplier() {
		// Arity zero matches Function0; invoke takes no arguments and returns the storage manager.
		super(0);
	}

	@Override
	public SecureStorageManager invoke() {
		return SecureStorageManager.getInstance();
	}
}
