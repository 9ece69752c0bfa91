/*
 * Wraps the "partners" array read by Gson and answers whether a named client is in it. hasPartner
 * returns false for a null name or for a null or empty list. It skips null entries and matches
 * names case-insensitively through StringUtils. Equality and hashing follow the list's own, so two
 * lists with the same partners in a different order are not equal. Parceling is handed to
 * ServerListParcelHelper.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import app.util.StringUtils;

public final class PartnerList implements Parcelable {

    @SerializedName("partners")
    public List<PcsPartnerObject> partners = new ArrayList<>();

    /**
     * Stores the given reference in place of the empty default list, so passing null leaves
     * partners null, a case hasPartner handles.
     */
    public PartnerList(List<PcsPartnerObject> partners) {
        this.partners = partners;
    }

    public boolean hasPartner(String clientName) {
        if (clientName == null || partners == null || partners.isEmpty())
            return false;

        for (final PcsPartnerObject partner : partners)
            if (partner != null && StringUtils.equalsIgnoreCaseNullSafe(partner.clientName, clientName))
                return true;

        return false;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PartnerList)) return false;
        final PartnerList other = (PartnerList)o;
        if (this.partners == null ? other.partners != null : !this.partners.equals(other.partners)) return false;
        return true;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.partners == null ? 43 : this.partners.hashCode());
        return result;
    }

    public String toString() {
        return "PcsPartnerListObject(partnerList=" + this.partners + ")";
    }

    public void writeToParcel(Parcel dest, int flags) {
        ServerListParcelHelper.writeValues(this, dest, flags);
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PartnerList> CREATOR =
            ServerListParcelHelper.CREATOR;
}
