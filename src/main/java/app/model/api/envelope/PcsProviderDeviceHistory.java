/*
 * Mutable record of one device activity entry, with string ids and states, two flags and a
 * creation time in epoch milliseconds. It is parceled through DayDetailsParcelHelper and compared
 * field by field in equals and hashCode. parseDate turns a timestamp string into milliseconds in
 * UTC. The fields are public and non-final, so other code, such as
 * PcsProviderDeviceHistoryList.applyDeviceName, can overwrite deviceName after the entry is built.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public final class PcsProviderDeviceHistory implements Parcelable {
    public static final String TAG = PcsProviderDeviceHistory.class.getSimpleName();

    public static final Creator<PcsProviderDeviceHistory> CREATOR = DayDetailsParcelHelper.CREATOR;

    /**
     * These are public mutable fields: changing any of them after the object is placed in a
     * hash-based collection changes hashCode and strands the entry.
     */
    public String id;
    public String createdAt;
    public boolean answered;
    public String kind;
    public boolean favorite;
    public String status;
    public String deviceName;
    public long createdTimeMillis;
    public String event;
    public String state;

    public PcsProviderDeviceHistory(String id, String createdAt, boolean answered, String kind, boolean favorite,
                                    String status, String deviceName, long createdTimeMillis, String event,
                                    String state) {
        this.id = id;
        this.createdAt = createdAt;
        this.answered = answered;
        this.kind = kind;
        this.favorite = favorite;
        this.status = status;
        this.deviceName = deviceName;
        this.createdTimeMillis = createdTimeMillis;
        this.event = event;
        this.state = state;
    }

    /**
     * Leaves every field at its Java default: null strings, false flags and 0 for
     * createdTimeMillis.
     */
    public PcsProviderDeviceHistory() {
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PcsProviderDeviceHistory)) {
            return false;
        }
        PcsProviderDeviceHistory other = (PcsProviderDeviceHistory) o;
        if (!Objects.equals(this.id, other.id)) {
            return false;
        }
        if (!Objects.equals(this.createdAt, other.createdAt)) {
            return false;
        }
        if (this.answered != other.answered) {
            return false;
        }
        if (!Objects.equals(this.kind, other.kind)) {
            return false;
        }
        if (this.favorite != other.favorite) {
            return false;
        }
        if (!Objects.equals(this.status, other.status)) {
            return false;
        }
        if (!Objects.equals(this.deviceName, other.deviceName)) {
            return false;
        }
        if (this.createdTimeMillis != other.createdTimeMillis) {
            return false;
        }
        if (!Objects.equals(this.event, other.event)) {
            return false;
        }
        return Objects.equals(this.state, other.state);
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.id == null ? 43 : this.id.hashCode());
        result = result * PRIME + (this.createdAt == null ? 43 : this.createdAt.hashCode());
        result = result * PRIME + (this.answered ? 79 : 97);
        result = result * PRIME + (this.kind == null ? 43 : this.kind.hashCode());
        result = result * PRIME + (this.favorite ? 79 : 97);
        result = result * PRIME + (this.status == null ? 43 : this.status.hashCode());
        result = result * PRIME + (this.deviceName == null ? 43 : this.deviceName.hashCode());
        // A long is folded into an int by XOR of its high and low halves. For 0x0000000100000005
        // that is 1 XOR 0x100000005, and the low 32 bits give 4.
        result = result * PRIME + (int) (this.createdTimeMillis >>> 32 ^ this.createdTimeMillis);
        result = result * PRIME + (this.event == null ? 43 : this.event.hashCode());
        result = result * PRIME + (this.state == null ? 43 : this.state.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "PcsProviderDeviceHistory(id=" + this.id + ", createdAt=" + this.createdAt + ", answered=" + this.answered + ", kind=" + this.kind + ", favorite=" + this.favorite + ", status=" + this.status + ", deviceName=" + this.deviceName + ", createdTimeMillis=" + this.createdTimeMillis + ", event=" + this.event + ", state=" + this.state + ")";
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        DayDetailsParcelHelper.writeToParcel(this, dest, flags);
    }

    /**
     * Parses date with the given SimpleDateFormat pattern, read in UTC with the US locale so that
     * month and day names do not depend on the device. A new formatter is made on each call, so no
     * formatter state is shared between threads. For example, date 1970-01-01 00:00:01 with
     * pattern yyyy-MM-dd HH:mm:ss returns 1000.
     */
    public static long parseDate(String date, String pattern) {
        long ret = 0;

        SimpleDateFormat mDate = new SimpleDateFormat(pattern, Locale.US);
        mDate.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Only ParseException is caught and turned into 0, so a caller cannot tell an unparseable
        // string from the epoch itself. A null date throws a NullPointerException here instead,
        // and a pattern that SimpleDateFormat rejects throws before this block is reached.
        try {
            ret = mDate.parse(date).getTime();
        } catch (ParseException e) {
            // unparseable dates fall back to 0
        }

        return ret;
    }

    public static PcsProviderDeviceHistoryBuilder builder() {
        return new PcsProviderDeviceHistoryBuilder();
    }

    /**
     * Holds field values in public fields that are set directly. It has no deviceName field, and
     * its toString writes deviceName=null as fixed text.
     */
    public static class PcsProviderDeviceHistoryBuilder {
        public String id;
        public String createdAt;
        public boolean answered;
        public String kind;
        public boolean favorite;
        public String status;
        public long createdTimeMillis;
        public String event;
        public String state;

        public PcsProviderDeviceHistoryBuilder() {
        }

        public String toString() {
            return "PcsProviderDeviceHistory.PcsProviderDeviceHistoryBuilder(id=" + this.id + ", createdAt=" + this.createdAt + ", answered=" + this.answered + ", kind=" + this.kind + ", favorite=" + this.favorite + ", status=" + this.status + ", deviceName=null, createdTimeMillis=" + this.createdTimeMillis + ", event=" + this.event + ", state=" + this.state + ")";
        }
    }
}
