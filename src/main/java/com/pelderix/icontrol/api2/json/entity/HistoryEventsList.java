/*
 * Holds one history event record as nineteen mutable public fields, seventeen strings and two
 * booleans, so it can be passed between Android components as a Parcelable. Instances come from
 * three places: the no-argument constructor followed by direct field writes, the all-arguments
 * constructor, or the nested builder, whose build call forwards its nineteen values to that
 * constructor in declaration order. Writing to a Parcel is handed to PaperParcelHistoryEventsList,
 * and reading back goes through the CREATOR taken from the same class. equals, hashCode and
 * toString each walk the same nineteen fields in the same order, so a new field has to be added to
 * each of them, to the constructor and to the builder to keep them consistent.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.PaperParcel;

/**
 * Instances of this class contain all data of a User History Event.
 *
 * @see  PaperParcelHistoryEventsList
 */

@PaperParcel
public final class HistoryEventsList implements Parcelable {

    /**
     * Android finds the rebuild factory of a Parcelable through a public static field named
     * CREATOR, so this name must stay; reading and writing both go through
     * PaperParcelHistoryEventsList.
     */
    public final static Creator<HistoryEventsList> CREATOR = PaperParcelHistoryEventsList.CREATOR;

    /**
     * The timestamp fields ts and hideUntilTs are stored as text and never parsed here, so equals
     * compares their exact characters; for example "100" and "0100" count as different.
     */
    public String ts;
    public String tags;
    /**
     * isWarning is a String, unlike the isActive and isFailed booleans, so it may be null and is
     * compared by text in equals rather than with !=.
     */
    public String isWarning;
    public String shortDateTxt;
    public String longDateTxt;
    public String timeTxt;
    public String historyTxt;
    public String hideUntilTs;
    public String mediaUrl;
    public String thumbUrl;
    public String largeThumbUrl;
    public String deviceName;
    public String deviceId;
    public String variable;
    public String value;
    /**
     * These two flags are primitives, so they are false after the no-argument constructor and can
     * never be null, which is why equals and hashCode treat them without a null branch.
     */
    public boolean isActive;
    public boolean isFailed;
    public String units;
    public String who;

    /**
     * Leaves every string null and both flags false; callers fill the public fields afterwards.
     */
    public HistoryEventsList() {

    }

    /**
     * Each parameter is assigned to the field of the same name with no null check or validation,
     * so null strings are kept and later handled by the null branches of equals and hashCode.
     * Because most adjacent parameters are Strings, swapping two arguments still compiles, while
     * the builder avoids that by naming each value.
     */
    public HistoryEventsList(String ts, String tags, String isWarning,
                             String shortDateTxt,
                             String longDateTxt,
                             String timeTxt,
                             String historyTxt,
                             String hideUntilTs,
                             String mediaUrl,
                             String thumbUrl,
                             String largeThumbUrl,
                             String deviceName,
                             String deviceId,
                             String variable,
                             String value,
                             boolean isActive,
                             boolean isFailed,
                             String units,
                             String who) {
        this.ts = ts;
        this.tags = tags;
        this.isWarning = isWarning;
        this.shortDateTxt = shortDateTxt;
        this.longDateTxt = longDateTxt;
        this.timeTxt = timeTxt;
        this.historyTxt = historyTxt;
        this.hideUntilTs = hideUntilTs;
        this.mediaUrl = mediaUrl;
        this.thumbUrl = thumbUrl;
        this.largeThumbUrl = largeThumbUrl;
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.variable = variable;
        this.value = value;
        this.isActive = isActive;
        this.isFailed = isFailed;
        this.units = units;
        this.who = who;

    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened form holds no file descriptors, as the
        // Parcelable contract defines.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // All field writing is delegated, so this class itself keeps no record of the field order
        // used in the Parcel.
        PaperParcelHistoryEventsList.writeToParcel(this, parcel, flags);
    }

    @java.lang.Override
    public boolean equals(final java.lang.Object o) {
        // Identity shortcut: an object is always equal to itself without comparing fields.
        if (o == this) return true;
        // instanceof also rejects null, so equals(null) returns false; since the class is final,
        // no subclass can make the comparison asymmetric.
        if (!(o instanceof HistoryEventsList)) return false;
        final HistoryEventsList other = (HistoryEventsList) o;
        final java.lang.Object this$ts = this.ts;
        final java.lang.Object other$ts = other.ts;
        // Each field follows the same rule: two nulls are equal, exactly one null is unequal,
        // otherwise String.equals decides; the method returns false at the first field that
        // differs.
        if (this$ts == null ? other$ts != null : !this$ts.equals(other$ts)) return false;
        final java.lang.Object this$tags = this.tags;
        final java.lang.Object other$tags = other.tags;
        if (this$tags == null ? other$tags != null : !this$tags.equals(other$tags)) return false;
        final java.lang.Object this$isWarning = this.isWarning;
        final java.lang.Object other$isWarning = other.isWarning;
        if (this$isWarning == null ? other$isWarning != null : !this$isWarning.equals(other$isWarning))
            return false;
        final java.lang.Object this$shortDateTxt = this.shortDateTxt;
        final java.lang.Object other$shortDateTxt = other.shortDateTxt;
        if (this$shortDateTxt == null ? other$shortDateTxt != null : !this$shortDateTxt.equals(other$shortDateTxt))
            return false;
        final java.lang.Object this$longDateTxt = this.longDateTxt;
        final java.lang.Object other$longDateTxt = other.longDateTxt;
        if (this$longDateTxt == null ? other$longDateTxt != null : !this$longDateTxt.equals(other$longDateTxt))
            return false;
        final java.lang.Object this$timeTxt = this.timeTxt;
        final java.lang.Object other$timeTxt = other.timeTxt;
        if (this$timeTxt == null ? other$timeTxt != null : !this$timeTxt.equals(other$timeTxt)) return false;
        final java.lang.Object this$historyTxt = this.historyTxt;
        final java.lang.Object other$historyTxt = other.historyTxt;
        if (this$historyTxt == null ? other$historyTxt != null : !this$historyTxt.equals(other$historyTxt))
            return false;
        final java.lang.Object this$hideUntilTs = this.hideUntilTs;
        final java.lang.Object other$hideUntilTs = other.hideUntilTs;
        if (this$hideUntilTs == null ? other$hideUntilTs != null : !this$hideUntilTs.equals(other$hideUntilTs))
            return false;
        final java.lang.Object this$mediaUrl = this.mediaUrl;
        final java.lang.Object other$mediaUrl = other.mediaUrl;
        if (this$mediaUrl == null ? other$mediaUrl != null : !this$mediaUrl.equals(other$mediaUrl)) return false;
        final java.lang.Object this$thumbUrl = this.thumbUrl;
        final java.lang.Object other$thumbUrl = other.thumbUrl;
        if (this$thumbUrl == null ? other$thumbUrl != null : !this$thumbUrl.equals(other$thumbUrl)) return false;
        final java.lang.Object this$largeThumbUrl = this.largeThumbUrl;
        final java.lang.Object other$largeThumbUrl = other.largeThumbUrl;
        if (this$largeThumbUrl == null ? other$largeThumbUrl != null : !this$largeThumbUrl.equals(other$largeThumbUrl))
            return false;
        final java.lang.Object this$deviceName = this.deviceName;
        final java.lang.Object other$deviceName = other.deviceName;
        if (this$deviceName == null ? other$deviceName != null : !this$deviceName.equals(other$deviceName))
            return false;
        final java.lang.Object this$deviceId = this.deviceId;
        final java.lang.Object other$deviceId = other.deviceId;
        if (this$deviceId == null ? other$deviceId != null : !this$deviceId.equals(other$deviceId)) return false;
        final java.lang.Object this$variable = this.variable;
        final java.lang.Object other$variable = other.variable;
        if (this$variable == null ? other$variable != null : !this$variable.equals(other$variable)) return false;
        final java.lang.Object this$value = this.value;
        final java.lang.Object other$value = other.value;
        if (this$value == null ? other$value != null : !this$value.equals(other$value)) return false;
        // The boolean flags are compared directly, in the same position they take in hashCode.
        if (this.isActive != other.isActive) return false;
        if (this.isFailed != other.isFailed) return false;
        final java.lang.Object this$units = this.units;
        final java.lang.Object other$units = other.units;
        if (this$units == null ? other$units != null : !this$units.equals(other$units)) return false;
        final java.lang.Object this$who = this.who;
        final java.lang.Object other$who = other.who;
        if (this$who == null ? other$who != null : !this$who.equals(other$who)) return false;
        // Reached only when all nineteen fields matched.
        return true;
    }

    @java.lang.Override
    public int hashCode() {
        // The hash starts at 1 and, for each field in turn, is multiplied by 59 before adding that
        // field's part: 43 for a null field, String.hashCode otherwise. For example a null ts
        // gives 1*59+43=102, and a null tags then gives 102*59+43=6061. int overflow wraps
        // silently, which is harmless here, and equal objects get equal hashes because the same
        // fields are used as in equals.
        final int PRIME = 59;
        int result = 1;
        final java.lang.Object $ts = this.ts;
        result = result * PRIME + ($ts == null ? 43 : $ts.hashCode());
        final java.lang.Object $tags = this.tags;
        result = result * PRIME + ($tags == null ? 43 : $tags.hashCode());
        final java.lang.Object $isWarning = this.isWarning;
        result = result * PRIME + ($isWarning == null ? 43 : $isWarning.hashCode());
        final java.lang.Object $shortDateTxt = this.shortDateTxt;
        result = result * PRIME + ($shortDateTxt == null ? 43 : $shortDateTxt.hashCode());
        final java.lang.Object $longDateTxt = this.longDateTxt;
        result = result * PRIME + ($longDateTxt == null ? 43 : $longDateTxt.hashCode());
        final java.lang.Object $timeTxt = this.timeTxt;
        result = result * PRIME + ($timeTxt == null ? 43 : $timeTxt.hashCode());
        final java.lang.Object $historyTxt = this.historyTxt;
        result = result * PRIME + ($historyTxt == null ? 43 : $historyTxt.hashCode());
        final java.lang.Object $hideUntilTs = this.hideUntilTs;
        result = result * PRIME + ($hideUntilTs == null ? 43 : $hideUntilTs.hashCode());
        final java.lang.Object $mediaUrl = this.mediaUrl;
        result = result * PRIME + ($mediaUrl == null ? 43 : $mediaUrl.hashCode());
        final java.lang.Object $thumbUrl = this.thumbUrl;
        result = result * PRIME + ($thumbUrl == null ? 43 : $thumbUrl.hashCode());
        final java.lang.Object $largeThumbUrl = this.largeThumbUrl;
        result = result * PRIME + ($largeThumbUrl == null ? 43 : $largeThumbUrl.hashCode());
        final java.lang.Object $deviceName = this.deviceName;
        result = result * PRIME + ($deviceName == null ? 43 : $deviceName.hashCode());
        final java.lang.Object $deviceId = this.deviceId;
        result = result * PRIME + ($deviceId == null ? 43 : $deviceId.hashCode());
        final java.lang.Object $variable = this.variable;
        result = result * PRIME + ($variable == null ? 43 : $variable.hashCode());
        final java.lang.Object $value = this.value;
        result = result * PRIME + ($value == null ? 43 : $value.hashCode());
        // A true flag adds 79 and a false one adds 97, so flipping either flag changes the result;
        // from a running value r, isActive true gives r*59+79 and false gives r*59+97.
        result = result * PRIME + (this.isActive ? 79 : 97);
        result = result * PRIME + (this.isFailed ? 79 : 97);
        final java.lang.Object $units = this.units;
        result = result * PRIME + ($units == null ? 43 : $units.hashCode());
        final java.lang.Object $who = this.who;
        result = result * PRIME + ($who == null ? 43 : $who.hashCode());
        return result;
    }

    @java.lang.Override
    public java.lang.String toString() {
        // String concatenation prints null fields as "null", and every field, URLs included,
        // appears in the output.
        return "HistoryEventsList(ts=" + this.ts + ", tags=" + this.tags + ", isWarning=" + this.isWarning + ", shortDateTxt=" + this.shortDateTxt + ", longDateTxt=" + this.longDateTxt + ", timeTxt=" + this.timeTxt + ", historyTxt=" + this.historyTxt + ", hideUntilTs=" + this.hideUntilTs + ", mediaUrl=" + this.mediaUrl + ", thumbUrl=" + this.thumbUrl + ", largeThumbUrl=" + this.largeThumbUrl + ", deviceName=" + this.deviceName + ", deviceId=" + this.deviceId + ", variable=" + this.variable + ", value=" + this.value + ", isActive=" + this.isActive + ", isFailed=" + this.isFailed + ", units=" + this.units + ", who=" + this.who + ")";
    }

    /**
     * Collects values in public mutable fields before build; any value never set stays null, or
     * false for the two flags. build can be called repeatedly, and each call returns a new
     * HistoryEventsList from the current values, so later setter calls do not change objects
     * already built. Instances are made with new HistoryEventsListBuilder(), as this class offers
     * no static factory for it.
     */
    public static class HistoryEventsListBuilder {
        public String ts;
        public String tags;
        public String isWarning;
        public String shortDateTxt;
        public String longDateTxt;
        public String timeTxt;
        public String historyTxt;
        public String hideUntilTs;
        public String mediaUrl;
        public String thumbUrl;
        public String largeThumbUrl;
        public String deviceName;
        public String deviceId;
        public String variable;
        public String value;
        public boolean isActive;
        public boolean isFailed;
        public String units;
        public String who;

        public HistoryEventsListBuilder() {
        }

        /**
         * Each setter stores its argument and returns this so calls can chain, for example new
         * HistoryEventsListBuilder().ts("1").who("x").build(); passing null is accepted and clears
         * a value set earlier.
         */
        public HistoryEventsList.HistoryEventsListBuilder ts(final String ts) {
            this.ts = ts;
            return this;
        }

        public HistoryEventsList.HistoryEventsListBuilder tags(final String tags) {
            this.tags = tags;
            return this;
        }

        public HistoryEventsList.HistoryEventsListBuilder isWarning(final String isWarning) {
            this.isWarning = isWarning;
            return this;
        }

        public HistoryEventsList.HistoryEventsListBuilder shortDateTxt(final String shortDateTxt) {
            this.shortDateTxt = shortDateTxt;
            return this;
        }

        public HistoryEventsList.HistoryEventsListBuilder longDateTxt(final String longDateTxt) {
            this.longDateTxt = longDateTxt;
            return this;
        }

        public HistoryEventsList.HistoryEventsListBuilder timeTxt(final String timeTxt) {
            this.timeTxt = timeTxt;
            return this;
        }

        public HistoryEventsList.HistoryEventsListBuilder historyTxt(final String historyTxt) {
            this.historyTxt = historyTxt;
            return this;
        }

        public HistoryEventsList.HistoryEventsListBuilder hideUntilTs(final String hideUntilTs) {
            this.hideUntilTs = hideUntilTs;
            return this;
        }

        public HistoryEventsList.HistoryEventsListBuilder mediaUrl(final String mediaUrl) {
            this.mediaUrl = mediaUrl;
            return this;
        }

        public HistoryEventsList.HistoryEventsListBuilder thumbUrl(final String thumbUrl) {
            this.thumbUrl = thumbUrl;
            return this;
        }

        public HistoryEventsList.HistoryEventsListBuilder largeThumbUrl(final String largeThumbUrl) {
            this.largeThumbUrl = largeThumbUrl;
            return this;
        }

        public HistoryEventsList.HistoryEventsListBuilder deviceName(final String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public HistoryEventsList.HistoryEventsListBuilder deviceId(final String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public HistoryEventsList.HistoryEventsListBuilder variable(final String variable) {
            this.variable = variable;
            return this;
        }

        public HistoryEventsList.HistoryEventsListBuilder value(final String value) {
            this.value = value;
            return this;
        }

        public HistoryEventsList.HistoryEventsListBuilder isActive(final boolean isActive) {
            this.isActive = isActive;
            return this;
        }

        public HistoryEventsList.HistoryEventsListBuilder isFailed(final boolean isFailed) {
            this.isFailed = isFailed;
            return this;
        }

        public HistoryEventsList.HistoryEventsListBuilder units(final String units) {
            this.units = units;
            return this;
        }

        public HistoryEventsList.HistoryEventsListBuilder who(final String who) {
            this.who = who;
            return this;
        }

        public HistoryEventsList build() {
            // Arguments are passed in the constructor's parameter order; since most of them are
            // Strings, a reordering here or in the constructor would silently swap field values.
            return new HistoryEventsList(ts, tags, isWarning, shortDateTxt, longDateTxt, timeTxt, historyTxt, hideUntilTs, mediaUrl, thumbUrl, largeThumbUrl, deviceName, deviceId, variable, value, isActive, isFailed, units, who);
        }

        @java.lang.Override
        public java.lang.String toString() {
            // Same layout as the entity's toString, but prefixed with the builder's name so the
            // two can be told apart in logs.
            return "HistoryEventsList.HistoryEventsListBuilder(ts=" + this.ts + ", tags=" + this.tags + ", isWarning=" + this.isWarning + ", shortDateTxt=" + this.shortDateTxt + ", longDateTxt=" + this.longDateTxt + ", timeTxt=" + this.timeTxt + ", historyTxt=" + this.historyTxt + ", hideUntilTs=" + this.hideUntilTs + ", mediaUrl=" + this.mediaUrl + ", thumbUrl=" + this.thumbUrl + ", largeThumbUrl=" + this.largeThumbUrl + ", deviceName=" + this.deviceName + ", deviceId=" + this.deviceId + ", variable=" + this.variable + ", value=" + this.value + ", isActive=" + this.isActive + ", isFailed=" + this.isFailed + ", units=" + this.units + ", who=" + this.who + ")";
        }
    }
}
