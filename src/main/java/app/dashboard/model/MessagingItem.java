/*
 * Holds one immutable dashboard message: a type, an icon, status and time text, whether it can be
 * dismissed and a dismiss delay in seconds. Instances come either from the six-argument
 * constructor or from the nested builder, whose fields start at Java defaults and are copied in
 * one call to build. Value equality, hashing and toString cover all six fields. Both writing to
 * and reading from a Parcel are handed to ResultParcel, so the field order it writes must match
 * the order its CREATOR reads.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class MessagingItem implements Parcelable {

    /**
     * Reading from a Parcel is delegated to ResultParcel, and it must read fields in the same
     * order that ResultParcel.writeResult writes them, or values land in the wrong fields.
     */
    public static final Parcelable.Creator<MessagingItem> CREATOR = ResultParcel.CREATOR;
    public final String type;
    public final boolean dismissable;
    public final String icon;
    public final String statusText;
    public final String timeText;
    /**
     * Stored as given, because the constructor applies no range check, so zero or negative values
     * pass through unchanged.
     */
    public final int dismissAfterSeconds;

    public MessagingItem(String type, boolean isDismissable, String icon, String statusText, String timeText,
            int dismissAfterSeconds) {
        this.type = type;
        this.dismissable = isDismissable;
        this.icon = icon;
        this.statusText = statusText;
        this.timeText = timeText;
        this.dismissAfterSeconds = dismissAfterSeconds;
    }

    public static MessagingItemBuilder builder() {
        return new MessagingItemBuilder();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MessagingItem)) return false;
        MessagingItem other = (MessagingItem) o;

        String type = this.type;
        String otherType = other.type;
        // Null-safe comparison: two null types count as equal, a null and a non-null do not, and
        // otherwise String.equals decides; the same rule is repeated for icon, statusText and
        // timeText below.
        if (type == null ? otherType != null : !type.equals(otherType)) return false;
        if (this.dismissable != other.dismissable) return false;

        String icon = this.icon;
        String otherIcon = other.icon;
        if (icon == null ? otherIcon != null : !icon.equals(otherIcon)) return false;

        String statusText = this.statusText;
        String otherStatusText = other.statusText;
        if (statusText == null ? otherStatusText != null : !statusText.equals(otherStatusText)) return false;

        String timeText = this.timeText;
        String otherTimeText = other.timeText;
        if (timeText == null ? otherTimeText != null : !timeText.equals(otherTimeText)) return false;

        if (this.dismissAfterSeconds != other.dismissAfterSeconds) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result*59 plus its part, using 43 for a null string and 79 or
        // 97 for true or false. With type null and dismissable false, the first two steps give
        // 1*59+43=102 and then 102*59+97=6115; later steps overflow int and wrap silently.
        int result = 1;
        String type = this.type;
        result = result * 59 + (type == null ? 43 : type.hashCode());
        result = result * 59 + (this.dismissable ? 79 : 97);
        String icon = this.icon;
        result = result * 59 + (icon == null ? 43 : icon.hashCode());
        String statusText = this.statusText;
        result = result * 59 + (statusText == null ? 43 : statusText.hashCode());
        String timeText = this.timeText;
        result = result * 59 + (timeText == null ? 43 : timeText.hashCode());
        result = result * 59 + this.dismissAfterSeconds;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("MessagingItem(type=");
        builder.append(type);
        // The label reads isDismissable although the field here is named dismissable, matching the
        // builder's field name instead.
        builder.append(", isDismissable=");
        builder.append(dismissable);
        builder.append(", icon=");
        builder.append(icon);
        builder.append(", statusText=");
        builder.append(statusText);
        builder.append(", timeText=");
        builder.append(timeText);
        builder.append(", dismissAfterSeconds=");
        builder.append(dismissAfterSeconds);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writing is delegated so that ResultParcel owns the field layout it shares with CREATOR.
        ResultParcel.writeResult(this, parcel, flags);
    }

    @Override
    public int describeContents() {
        // Zero signals that the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Mutable helper whose fields may be set directly or through the chained setters, each of
     * which returns this; any field left unset reaches build as null, false or 0.
     */
    public static class MessagingItemBuilder {
        public String type;
        public boolean isDismissable;
        public String icon;
        public String statusText;
        public String timeText;
        public int dismissAfterSeconds;

        /**
         * Each call creates a new item from the current field values, so one builder can produce
         * several items, and later setter calls do not affect items already built.
         */
        public MessagingItem build() {
            return new MessagingItem(type, isDismissable, icon, statusText, timeText, dismissAfterSeconds);
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("MessagingItem.MessagingItemBuilder(type=");
            builder.append(type);
            builder.append(", isDismissable=");
            builder.append(isDismissable);
            builder.append(", icon=");
            builder.append(icon);
            builder.append(", statusText=");
            builder.append(statusText);
            builder.append(", timeText=");
            builder.append(timeText);
            builder.append(", dismissAfterSeconds=");
            builder.append(dismissAfterSeconds);
            builder.append(")");
            return builder.toString();
        }

        public MessagingItemBuilder statusText(String statusText) {
            this.statusText = statusText;
            return this;
        }

        public MessagingItemBuilder timeText(String timeText) {
            this.timeText = timeText;
            return this;
        }

        public MessagingItemBuilder type(String type) {
            this.type = type;
            return this;
        }

        public MessagingItemBuilder dismissAfterSeconds(int dismissAfterSeconds) {
            this.dismissAfterSeconds = dismissAfterSeconds;
            return this;
        }

        public MessagingItemBuilder icon(String icon) {
            this.icon = icon;
            return this;
        }

        /**
         * Stores into isDismissable; the method name drops the is prefix that the field keeps.
         */
        public MessagingItemBuilder dismissable(boolean isDismissable) {
            this.isDismissable = isDismissable;
            return this;
        }
    }
}
