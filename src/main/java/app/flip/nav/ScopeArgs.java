/*
 * Typed arguments for the scope screen, rebuilt from the bundle that the chooser and app-flip
 * actions fill; both the site ID and the origin tag must be non-null strings.
 */
package app.flip.nav;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.Intrinsics;

public final class ScopeArgs implements NavArgs {
    public final String siteId;
    public final String navFrom;

    public static final ScopeArgs fromBundle(Bundle bundle) {
        // The class loader is set first so the reads below unparcel with this app's classes.
        bundle.setClassLoader(ScopeArgs.class.getClassLoader());
        String siteId;
        // siteID is checked before navFrom, so a bundle that lacks both reports siteID.
        if (bundle.containsKey("siteID")) {
            siteId = bundle.getString("siteID");
            if (siteId == null) {
                throw new IllegalArgumentException("Argument \"siteID\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"siteID\" is missing and does not have an android:defaultValue");
        }

        String navFrom;
        // Same rule as for siteID: an absent key and a null value each throw
        // IllegalArgumentException with a different message.
        if (bundle.containsKey("navFrom")) {
            navFrom = bundle.getString("navFrom");
            if (navFrom == null) {
                throw new IllegalArgumentException("Argument \"navFrom\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"navFrom\" is missing and does not have an android:defaultValue");
        }

        return new ScopeArgs(siteId, navFrom);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ScopeArgs) {
                ScopeArgs scopeArgs = (ScopeArgs) other;
                // Equal only to another ScopeArgs whose two fields both match, nulls included.
                if (Intrinsics.areEqual(this.siteId, scopeArgs.siteId) && Intrinsics.areEqual(navFrom, scopeArgs.navFrom)) {
                    return true;
                }
            }

            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String value = this.siteId;
        // The hash is 31 times siteId's hash plus navFrom's hash, each zero when null; siteId "a"
        // with navFrom "b" gives 97*31+98 = 3105.
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.navFrom;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder().append("ScopeFragmentArgs(siteID=").append(this.siteId).append(", navFrom=").append(navFrom).append(")").toString();
    }

    public ScopeArgs(String siteId, String navFrom) {
        this.siteId = siteId;
        this.navFrom = navFrom;
    }
}
