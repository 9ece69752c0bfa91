package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import paperparcel.PaperParcel;

/**
 * Messaging is an entity that holds an id and a list of status messages.
 *
 * @see PaperParcelMessaging
 */
@PaperParcel
public final class Messaging implements Parcelable {

    /**
     * Android reads instances back through this field, which must be named CREATOR. It is backed
     * by PaperParcelMessaging.messagingCreator.
     */
    public final static Creator<Messaging>  CREATOR = PaperParcelMessaging.messagingCreator;

    public final String id;
    /**
     * Only the reference is final. The list is kept exactly as passed, so the caller can still
     * change its contents, and with them equals and hashCode.
     */
    public final List<MessagingItem> itemList;

    public Messaging(final String id, final List<MessagingItem> itemList) {
        this.id = id;
        this.itemList = itemList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * write model data to {@link Parcel}
     * @param dest the Parcel in which the object should be written.
     * @param flags additional flags about how the object should be written. May be 0 or {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelMessaging.writeToParcel(this, dest, flags);
    }

    @java.lang.Override
    public boolean equals(final java.lang.Object o) {
        if (o == this) return true;
        if (!(o instanceof Messaging)) return false;
        final Messaging other = (Messaging) o;
        final java.lang.Object this$id = this.id;
        final java.lang.Object other$id = other.id;
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final java.lang.Object this$itemList = this.itemList;
        final java.lang.Object other$itemList = other.itemList;
        if (this$itemList == null ? other$itemList != null : !this$itemList.equals(other$itemList)) return false;
        return true;
    }


    /**
     * A null list contributes 43, but an empty list contributes its own hash of 1. Example: null
     * id with an empty list gives (1 * 59 + 43) * 59 + 1 = 6019.
     */
    @java.lang.Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final java.lang.Object $id = this.id;
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final java.lang.Object $itemList = this.itemList;
        result = result * PRIME + ($itemList == null ? 43 : $itemList.hashCode());
        return result;
    }

    @java.lang.Override
    public java.lang.String toString() {
        return "Messaging(id=" + this.id + ", itemList=" + this.itemList + ")";
    }
}
