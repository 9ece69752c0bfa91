/*
 * Holds a notification with an id, a name and a list of action commands, extending HistoryFetcher
 * and parcelled through the generated PaperParcelPushNotification class. Lombok supplies the
 * all-args constructor, the builder and toString. equals and hashCode are written by hand.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.client.api.json.entity.HistoryFetcher;

import com.pelderix.icontrol.api2.json.command.ActionCommand;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.ToString;

import paperparcel.PaperParcel;

@PaperParcel
@AllArgsConstructor
@ToString
@Builder
public final class PushNotification extends HistoryFetcher implements Parcelable {

    public String id;

    public String name;

    public List<ActionCommand> actionCommandList;

    public static final Creator<PushNotification> CREATOR = PaperParcelPushNotification.CREATOR;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PushNotification)) {
            return false;
        }
        PushNotification other = (PushNotification) o;
        // Superclass equality is checked before any field of this class. After that, id, name and
        // actionCommandList are each compared null-safely: two nulls match, and null against
        // non-null does not.
        if (!super.equals(o)) {
            return false;
        }
        if (id == null ? other.id != null : !id.equals(other.id)) {
            return false;
        }
        if (name == null ? other.name != null : !name.equals(other.name)) {
            return false;
        }
        if (actionCommandList == null ? other.actionCommandList != null
                : !actionCommandList.equals(other.actionCommandList)) {
            return false;
        }
        return true;
    }

    // The hash covers only this class's fields, not the superclass state
    @Override
    public int hashCode() {
        // The hash starts at 1 and folds in each field with multiplier 59, using 43 for a null
        // field. With all three fields null, it becomes 1*59+43=102, then 102*59+43=6061, then
        // 6061*59+43=357642.
        int result = 1;
        result = result * 59 + (id == null ? 43 : id.hashCode());
        result = result * 59 + (name == null ? 43 : name.hashCode());
        result = result * 59 + (actionCommandList == null ? 43 : actionCommandList.hashCode());
        return result;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        PaperParcelPushNotification.writeToParcel(this, parcel, flags);
    }
}
