/*
 * Navigation action from the chooser screen to the scope screen; it packs the site ID and the
 * origin tag into the arguments bundle and compares by those two fields.
 */
package app.flip.nav;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.pelderix.pulse.R;

import kotlin.jvm.internal.Intrinsics;

public final class ChooserToScopeAction implements NavDirections {

    public final String siteId;

    public final String navFrom;

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        // The key "siteID" is spelled differently from the field and is the key
        // ScopeArgs.fromBundle expects; both values must be non-null there.
        bundle.putString("siteID", this.siteId);
        bundle.putString("navFrom", this.navFrom);
        return bundle;
    }

    @Override
    public int getActionId() {
        return R.id.action_chooserFragment_to_scopeFragment;
    }

    @Override
    public boolean equals(Object other) {
        // Reference equality returns true at once; Intrinsics.areEqual treats two nulls as equal.
        if (this != other) {
            if (other instanceof ChooserToScopeAction) {
                ChooserToScopeAction chooserToScopeAction = (ChooserToScopeAction) other;
                if (Intrinsics.areEqual(this.siteId, chooserToScopeAction.siteId)
                        && Intrinsics.areEqual(navFrom, chooserToScopeAction.navFrom)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.siteId != null ? this.siteId.hashCode() : 0;
        // Mirrors the fields used by equals: siteId "a" (hash 97) with a null navFrom gives 97*31
        // = 3007.
        return (result * 31) + (this.navFrom != null ? this.navFrom.hashCode() : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder().append("ActionChooserFragmentToScopeFragment(siteID=").append(this.siteId)
                .append(", navFrom=").append(this.navFrom).append(")").toString();
    }

    public ChooserToScopeAction(String siteId, String navFrom) {
        this.siteId = siteId;
        this.navFrom = navFrom;
    }
}
