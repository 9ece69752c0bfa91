/*
 * Holds a push notification's id, name and action commands. It extends BasePulseObject and is
 * parceled through OperationParcels for both writing and the CREATOR.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@AllArgsConstructor
@Builder
@EqualsAndHashCode(callSuper = true, of = {"id", "name", "actionCommandList"})
@ToString



public final class PushNotification extends BasePulseObject implements Parcelable {

    public String id;
    public String name;
    public List<ActionCommand> actionCommandList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        OperationParcels.writeEntry(this, out, flags);
    }

    public static final Creator<PushNotification> CREATOR = OperationParcels.entryCreator;

    public static final String TAG = PushNotification.class.getSimpleName();
}
