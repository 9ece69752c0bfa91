/*
 * Describes one Nest structure: its name, country and postal codes, peak-period start and end
 * times, away state, ETA, thermostat ids and a map of its wheres. Lombok supplies equals and
 * hashCode over all these fields, a no-argument and an all-argument constructor, and a builder.
 * ItemParcel handles parcel writing and the CREATOR. None of the fields carry @SerializedName, so
 * Gson matches them by field name or by its naming policy.
 */
package app.model.streaming;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * POJO object for a Nest Structure, e.g., a home
 */
@EqualsAndHashCode
@Builder
@NoArgsConstructor
@AllArgsConstructor
public final class NestStructure implements Parcelable {

    public String name;

    public String countryCode;

    public String postalCode;

    public String peakPeriodStartTime;

    public String peakPeriodEndTime;

    /**
     * As a primitive boolean this is false whenever it is not set, for example after the
     * no-argument constructor or a builder call that skips it.
     */
    public boolean rhrEnrollment;

    public NestEta eta;

    public String timeZone;

    public String away;

    /**
     * Keeps thermostat ids only, as strings, not ThermostatObject instances.
     */
    public ArrayList<String> thermostats;

    public String structureId;

    /**
     * LinkedHashMap keeps insertion order, so iterating yields the wheres in the order they were
     * added, for example the order Gson read them from JSON.
     */
    public LinkedHashMap<String, NestStructureWheres> wheres;

    @Override
    public String toString() {
        return "NestStructureObject(name=" + name + ", countryCode=" + countryCode + ", postalCode=" + postalCode
                + ", peakPeriodStartTime=" + peakPeriodStartTime + ", peakPeriodEndTime=" + peakPeriodEndTime
                + ", rhrEnrollment=" + rhrEnrollment + ", eta=" + eta + ", timeZone=" + timeZone + ", away=" + away
                + ", thermostats=" + thermostats + ", structureId=" + structureId + ", wheres=" + wheres + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ItemParcel.writeItem(this, parcel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NestStructure> CREATOR = ItemParcel.CREATOR;

    public static class NestStructureBuilder {
        public String name;
        public String countryCode;
        public String postalCode;
        public String peakPeriodStartTime;
        public String peakPeriodEndTime;
        public boolean rhrEnrollment;
        public NestEta eta;
        public String timeZone;
        public String away;
        public ArrayList<String> thermostats;
        public String structureId;
        public LinkedHashMap<String, NestStructureWheres> wheres;

        @Override
        public String toString() {
            return "NestStructureObject.NestStructureObjectBuilder(name=" + name + ", countryCode=" + countryCode
                    + ", postalCode=" + postalCode + ", peakPeriodStartTime=" + peakPeriodStartTime
                    + ", peakPeriodEndTime=" + peakPeriodEndTime + ", rhrEnrollment=" + rhrEnrollment + ", eta=" + eta
                    + ", timeZone=" + timeZone + ", away=" + away + ", thermostats=" + thermostats
                    + ", structureId=" + structureId + ", wheres=" + wheres + ")";
        }
    }
}
