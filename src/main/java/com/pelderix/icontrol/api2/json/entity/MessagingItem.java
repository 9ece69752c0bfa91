/*
 * Holds one status message: a type, a dismiss flag, an icon, status and time texts and a
 * dismissAfterSeconds count, all final, so an instance cannot change after construction. It is
 * built either by the six-argument constructor or through builder(), whose chained setters collect
 * values and whose build passes them to that constructor in declaration order. Parcelling is
 * handed to PaperParcelMessagingItem through writeToParcel and CREATOR, while equals, hashCode and
 * toString cover all six fields in the same order.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.PaperParcel;

/**
 * A MessagingItem is an entity that represents one status message.
 * It is part of the list under the Messaging entity.
 *
 * @see PaperParcelMessagingItem
 */
@PaperParcel
public final class MessagingItem implements Parcelable {

    /**
     * Kept under the name CREATOR because Android looks up that field when rebuilding a
     * Parcelable; its value is taken from messagingItemCreator.
     */
    public final static Creator<MessagingItem> CREATOR = PaperParcelMessagingItem.messagingItemCreator;

    public final String type;
    public final boolean isDismissable;
    public final String icon;
    public final String statusText;
    public final String timeText;
    /**
     * A plain int with no range check; it is 0 when a builder never sets it.
     */
    public final int dismissAfterSeconds;

    /**
     * All six values are stored as given, with no null check or validation.
     */
    public MessagingItem(final String type, final boolean isDismissable, final String icon, final String statusText, final String timeText, final int dismissAfterSeconds) {
        this.type = type;
        this.isDismissable = isDismissable;
        this.icon = icon;
        this.statusText = statusText;
        this.timeText = timeText;
        this.dismissAfterSeconds = dismissAfterSeconds;
    }

    /**
     * Returns a fresh builder on each call, so separate callers never share builder state.
     */
    public static MessagingItemBuilder builder() {
        return new MessagingItemBuilder();
    }

    @Override
    public int describeContents() {
        // 0 declares that the flattened form holds no file descriptors.
        return 0;
    }

    /**
     * write model data to {@link Parcel}
     * @param dest the Parcel in which the object should be written.
     * @param flags additional flags about how the object should be written. May be 0 or {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelMessagingItem.writeToParcel(this, dest, flags);
    }

    @java.lang.Override
    public boolean equals(final java.lang.Object o) {
        if (o == this) return true;
        // instanceof rejects null, and since the class is final, no subclass can break symmetry.
        if (!(o instanceof MessagingItem)) return false;
        final MessagingItem other = (MessagingItem) o;
        final java.lang.Object this$type = this.type;
        final java.lang.Object other$type = other.type;
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        // The primitive fields are compared with !=, and the String fields use the null-aware
        // pattern, where two nulls are equal.
        if (this.isDismissable != other.isDismissable) return false;
        final java.lang.Object this$icon = this.icon;
        final java.lang.Object other$icon = other.icon;
        if (this$icon == null ? other$icon != null : !this$icon.equals(other$icon)) return false;
        final java.lang.Object this$statusText = this.statusText;
        final java.lang.Object other$statusText = other.statusText;
        if (this$statusText == null ? other$statusText != null : !this$statusText.equals(other$statusText))
            return false;
        final java.lang.Object this$timeText = this.timeText;
        final java.lang.Object other$timeText = other.timeText;
        if (this$timeText == null ? other$timeText != null : !this$timeText.equals(other$timeText)) return false;
        if (this.dismissAfterSeconds != other.dismissAfterSeconds) return false;
        return true;
    }


    @java.lang.Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final java.lang.Object $type = this.type;
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        // A true flag adds 79 and a false one adds 97; for example a null type and isDismissable
        // true give 1*59+43=102, then 102*59+79=6097.
        result = result * PRIME + (this.isDismissable ? 79 : 97);
        final java.lang.Object $icon = this.icon;
        result = result * PRIME + ($icon == null ? 43 : $icon.hashCode());
        final java.lang.Object $statusText = this.statusText;
        result = result * PRIME + ($statusText == null ? 43 : $statusText.hashCode());
        final java.lang.Object $timeText = this.timeText;
        result = result * PRIME + ($timeText == null ? 43 : $timeText.hashCode());
        // The int is added directly, so from a running value r, 30 seconds gives r*59+30.
        result = result * PRIME + this.dismissAfterSeconds;
        return result;
    }

    @java.lang.Override
    public java.lang.String toString() {
        return "MessagingItem(type=" + this.type + ", isDismissable=" + this.isDismissable + ", icon=" + this.icon + ", statusText=" + this.statusText + ", timeText=" + this.timeText + ", dismissAfterSeconds=" + this.dismissAfterSeconds + ")";
    }

    /**
     * Fields never set keep their defaults: null for strings, false for isDismissable and 0 for
     * dismissAfterSeconds.
     */
    public static class MessagingItemBuilder {
        public String type;
        public boolean isDismissable;
        public String icon;
        public String statusText;
        public String timeText;
        public int dismissAfterSeconds;

        public MessagingItemBuilder() {
        }

        /**
         * Each setter stores its argument and returns this so calls chain; a later call for the
         * same field overwrites the earlier value.
         */
        public MessagingItem.MessagingItemBuilder type(final String type) {
            this.type = type;
            return this;
        }

        public MessagingItem.MessagingItemBuilder isDismissable(final boolean isDismissable) {
            this.isDismissable = isDismissable;
            return this;
        }

        public MessagingItem.MessagingItemBuilder icon(final String icon) {
            this.icon = icon;
            return this;
        }

        public MessagingItem.MessagingItemBuilder statusText(final String statusText) {
            this.statusText = statusText;
            return this;
        }

        public MessagingItem.MessagingItemBuilder timeText(final String timeText) {
            this.timeText = timeText;
            return this;
        }

        public MessagingItem.MessagingItemBuilder dismissAfterSeconds(final int dismissAfterSeconds) {
            this.dismissAfterSeconds = dismissAfterSeconds;
            return this;
        }

        public MessagingItem build() {
            // Arguments follow the constructor's parameter order; each call creates a new
            // immutable item from the builder's current values.
            return new MessagingItem(type, isDismissable, icon, statusText, timeText, dismissAfterSeconds);
        }

        @java.lang.Override
        public java.lang.String toString() {
            return "MessagingItem.MessagingItemBuilder(type=" + this.type + ", isDismissable=" + this.isDismissable + ", icon=" + this.icon + ", statusText=" + this.statusText + ", timeText=" + this.timeText + ", dismissAfterSeconds=" + this.dismissAfterSeconds + ")";
        }
    }
}
