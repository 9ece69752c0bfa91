/*
 * Typed argument holder for the PIN grant screen, built from a navigation bundle and holding only
 * the site ID.
 */
package app.flip.nav;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.Intrinsics;

public final class PinGrantArgs implements NavArgs {

    public final String siteId;

    public static final PinGrantArgs fromBundle(Bundle bundle) {
        String key = "siteID";
        // The class loader is set before reading so the bundle can unparcel its contents with this
        // app's classes.
        bundle.setClassLoader(PinGrantArgs.class.getClassLoader());
        // An absent key and a null value are handled separately so each failure gets its own
        // message; either way construction stops with IllegalArgumentException.
        if (bundle.containsKey(key)) {
            String value = bundle.getString(key);
            if (value != null) {
                return new PinGrantArgs(value);
            } else {
                throw new IllegalArgumentException("Argument \"siteID\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"siteID\" is missing and does not have an android:defaultValue");
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PinGrantArgs) {
                PinGrantArgs siteIDArg = (PinGrantArgs) other;
                if (Intrinsics.areEqual(siteId, siteIDArg.siteId)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Zero for a null site ID, which matches equals treating two nulls as equal.
        return this.siteId != null ? this.siteId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("PinGrantFragmentArgs(siteID=").append(this.siteId).append(")").toString();
    }

    public PinGrantArgs(String siteId) {
        this.siteId = siteId;
    }
}
