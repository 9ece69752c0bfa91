/*
 * Groups a provider's device activity entries under one provider name and device name, with Gson
 * reading the entries from the activity key. applyDeviceName copies the list's deviceName into
 * each entry. The builder produces instances and substitutes an empty list when none was supplied.
 * Parceling goes through ForecastListParcelHelper in both directions.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class PcsProviderDeviceHistoryList implements Parcelable {
    public static final Creator<PcsProviderDeviceHistoryList> CREATOR = ForecastListParcelHelper.CREATOR;

    public final String provider;
    public final String deviceName;
    @SerializedName("activity")
    public List<PcsProviderDeviceHistory> deviceHistoryList;

    public PcsProviderDeviceHistoryList(String provider, String deviceName, List<PcsProviderDeviceHistory> deviceHistoryList) {
        this.provider = provider;
        this.deviceName = deviceName;
        this.deviceHistoryList = deviceHistoryList;
    }

    public static PcsProviderDeviceHistoryListBuilder builder() {
        return new PcsProviderDeviceHistoryListBuilder();
    }

    /**
     * Writes this list's deviceName into every non-null entry, overwriting any name the entry had;
     * a null or empty list does nothing. The entries are shared objects, so the change is visible
     * through every reference. Because entry hashCode includes deviceName, both the entries'
     * hashes and this list's hashCode change.
     */
    public void applyDeviceName() {
        if (this.deviceHistoryList != null && !this.deviceHistoryList.isEmpty()) {
            for (PcsProviderDeviceHistory deviceHistory : this.deviceHistoryList) {
                if (deviceHistory != null) {
                    deviceHistory.deviceName = this.deviceName;
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PcsProviderDeviceHistoryList)) {
            return false;
        }
        PcsProviderDeviceHistoryList other = (PcsProviderDeviceHistoryList) o;
        if (!Objects.equals(this.provider, other.provider)) {
            return false;
        }
        if (!Objects.equals(this.deviceName, other.deviceName)) {
            return false;
        }
        return Objects.equals(this.deviceHistoryList, other.deviceHistoryList);
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.provider == null ? 43 : this.provider.hashCode());
        result = result * PRIME + (this.deviceName == null ? 43 : this.deviceName.hashCode());
        result = result * PRIME + (this.deviceHistoryList == null ? 43 : this.deviceHistoryList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "PcsProviderDeviceHistoryList(provider=" + this.provider + ", deviceName=" + this.deviceName + ", providerDeviceHistoryList=" + this.deviceHistoryList + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ForecastListParcelHelper.writeToParcel(this, dest, flags);
    }

    public static class PcsProviderDeviceHistoryListBuilder {

        public String provider;
        public String deviceName;

        public List<PcsProviderDeviceHistory> deviceHistoryList;

        /**
         * Chooses in build between the supplied list and an empty one. With hasList false,
         * deviceHistoryList is ignored even if it is set.
         */
        public boolean hasList;

        public PcsProviderDeviceHistoryListBuilder() {
        }

        public PcsProviderDeviceHistoryList build() {
            List<PcsProviderDeviceHistory> deviceHistoryList;
            // hasList false maps to case 1 and yields Collections.emptyList(), which is immutable.
            // hasList true takes the default branch and passes the builder's list through as is,
            // which may be null.
            switch(!this.hasList ? 1 : 0) {
                default:
                    deviceHistoryList = this.deviceHistoryList;
                    break;
                case 1:
                    deviceHistoryList = Collections.emptyList();
                    break;
            }
            return new PcsProviderDeviceHistoryList(this.provider, this.deviceName, deviceHistoryList);
        }

        public String toString() {
            return "PcsProviderDeviceHistoryList.PcsProviderDeviceHistoryListBuilder(provider=" + this.provider + ", deviceName=" + this.deviceName + ", providerDeviceHistoryList=" + this.deviceHistoryList + ")";
        }
    }
}
