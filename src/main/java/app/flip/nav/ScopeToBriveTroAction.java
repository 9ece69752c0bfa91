/*
 * Navigation action from the scope screen to the BriveTro screen, passing only the site ID under
 * the key "siteID".
 */
package app.flip.nav;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.pelderix.pulse.R;

import kotlin.jvm.internal.Intrinsics;

public final class ScopeToBriveTroAction implements NavDirections {

    public final String siteId;

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("siteID", this.siteId);
        return bundle;
    }

    @Override
    public int getActionId() {
        // This ID selects the graph edge, and navigation pairs it with the bundle from
        // getArguments.
        return R.id.action_scopeFragment_to_briveTroFragment;
    }

    @Override
    public boolean equals(Object other) {
        // The same instance is equal at once; other types and differing site IDs are not.
        if (this != other) {
            if (other instanceof ScopeToBriveTroAction) {
                ScopeToBriveTroAction scopeToBriveTroAction = (ScopeToBriveTroAction) other;
                if (Intrinsics.areEqual(this.siteId, scopeToBriveTroAction.siteId)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null site ID hashes to zero, which keeps hashCode consistent with equals.
        return this.siteId != null ? this.siteId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("ActionScopeFragmentToBriveTroFragment(siteID=").append(this.siteId).append(")").toString();
    }

    public ScopeToBriveTroAction(String siteId) {
        this.siteId = siteId;
    }
}
