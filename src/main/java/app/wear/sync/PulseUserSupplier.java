/*
 * Zero-argument Kotlin function that returns PulseUserObject's shared instance; PulseWearData
 * passes it to lazy, so the user object is fetched only on first access.
 */
package app.wear.sync;

import app.parcel.PulseUserObject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * pulse user instance
 */
public final class PulseUserSupplier extends Lambda<PulseUserObject> implements Function0<PulseUserObject> {

	public static final PulseUserSupplier instance = new PulseUserSupplier();

	public PulseUserSupplier() {
		super(0);
	}

	@Override
	public PulseUserObject invoke() {
		return PulseUserObject.getInstance();
	}
}
