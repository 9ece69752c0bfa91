/*
 * Navigation action from the app-flip screen to the scope screen, carrying a site ID and an origin
 * tag as string arguments; equality, hash and text form all cover both fields.
 */
package app.flip.nav;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.pelderix.pulse.R;

import kotlin.jvm.internal.Intrinsics;

public final class AppFlipToScopeAction implements NavDirections {

    public final String siteId;

    public final String navFrom;

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        // These keys must match the ones ScopeArgs.fromBundle reads, "siteID" and "navFrom", or
        // the destination throws for a missing argument.
        bundle.putString("siteID", this.siteId);
        bundle.putString("navFrom", this.navFrom);
        return bundle;
    }

    @Override
    public int getActionId() {
        return R.id.action_appFlipFragment_to_scopeFragment;
    }

    @Override
    public boolean equals(Object other) {
        // Identity returns true at once; otherwise only another instance with equal fields, null
        // matching null, is equal.
        if (this != other) {
            if (other instanceof AppFlipToScopeAction) {
                AppFlipToScopeAction appFlipToScopeAction = (AppFlipToScopeAction) other;
                if (Intrinsics.areEqual(this.siteId, appFlipToScopeAction.siteId)
                        && Intrinsics.areEqual(navFrom, appFlipToScopeAction.navFrom)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Null-tolerant hash that combines both fields with multiplier 31; a null siteId gives
        // navFrom's hash alone.
        int result = this.siteId != null ? this.siteId.hashCode() : 0;
        return (result * 31) + (this.navFrom != null ? this.navFrom.hashCode() : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder().append("ActionAppFlipFragmentToScopeFragment(siteID=").append(this.siteId)
                .append(", navFrom=").append(this.navFrom).append(")").toString();
    }

    public AppFlipToScopeAction(String siteId, String navFrom) {
        this.siteId = siteId;
        this.navFrom = navFrom;
    }
}
