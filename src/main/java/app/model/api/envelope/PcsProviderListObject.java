/*
 * Holds a site key and its list of PcsProviderAuthObject entries, and answers lookups by provider
 * name using StringUtils.equalsIgnoreCaseNullSafe. hasProviderNamed and isProviderAuthenticated
 * both skip null entries. Parceling is delegated to ItemListParcels in both directions.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

import app.device.ui.CollectionsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import app.util.StringUtils;

public final class PcsProviderListObject implements Parcelable {
    public static final Creator<PcsProviderListObject> CREATOR = ItemListParcels.itemListCreator;

    public final String siteKey;
    public final List<PcsProviderAuthObject> providerList;

    /**
     * Empty default: siteKey is an empty string and providerList is a new mutable ArrayList rather
     * than null.
     */
    public PcsProviderListObject() {
        this.siteKey = "";
        this.providerList = new ArrayList<>();
    }

    public PcsProviderListObject(String siteKey, List<PcsProviderAuthObject> providerList) {
        this.siteKey = siteKey;
        this.providerList = providerList;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PcsProviderListObject)) {
            return false;
        }
        PcsProviderListObject other = (PcsProviderListObject) o;
        if (!Objects.equals(this.siteKey, other.siteKey)) {
            return false;
        }
        return Objects.equals(this.providerList, other.providerList);
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.siteKey == null ? 43 : this.siteKey.hashCode());
        result = result * PRIME + (this.providerList == null ? 43 : this.providerList.hashCode());
        return result;
    }

    public int describeContents() {
        return 0;
    }

    public String toString() {
        return "PcsProviderListObject(siteKey=" + this.siteKey + ", providerList=" + this.providerList + ")";
    }

    public void writeToParcel(Parcel dest, int flags) {
        ItemListParcels.writeItemList(this, dest, flags);
    }

    /**
     * Returns a boxed Boolean. A null pcl gives false before the name comparison runs.
     */
    public static Boolean matchesProviderName(String providerName, PcsProviderAuthObject pcl) {
        return pcl != null && StringUtils.equalsIgnoreCaseNullSafe(pcl.providerName, providerName);
    }

    public boolean hasProviderNamed(String providerName) {
        // Uses the same test as isProviderAuthenticated, so the two methods agree on which names
        // exist.
        return CollectionsKt.any(this.providerList, item -> matchesProviderName(providerName, item));
    }

    /**
     * Takes the first entry whose name matches, so with duplicate names only the first entry's
     * flag counts. For example, with entries [A false, A true], asking for A returns false. No
     * match also gives false.
     */
    public boolean isProviderAuthenticated(String providerName) {
        PcsProviderAuthObject pcl = CollectionsKt.firstOrNull(this.providerList, item -> item != null && StringUtils.equalsIgnoreCaseNullSafe(item.providerName, providerName));
        return pcl != null && pcl.userAuthenticated;
    }
}
