/*
 * Parcels a SecurityItem as its label, then its command list, then its tags, which come from
 * getTags(). The reader pulls the three values into locals in that order and then hands them to
 * the constructor as label, tags and command list.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelderix.icontrol.api2.json.command.ActionCommand;

import java.util.List;

import k.a;
import k.b.b_2;
import k.b.d;
import k.b.e_2;

public final class PaperParcelSecurityItem {

    public static final a<ActionCommand> actionCommandAdapter =
            new d<>(ActionCommand.CREATOR);

    public static final a<List<ActionCommand>> actionCommandListAdapter =
            new b_2<>(actionCommandAdapter);

    public static void writeToParcel(SecurityItem value, Parcel dest, int flags) {
        e_2.d.a(value.label, dest, flags);
        c.a.a.a.u0.l.j1.a.a(value.commandList, dest, flags, actionCommandListAdapter);
        // Tags are read through the getter rather than a field, and they go after the command list
        // in the parcel.
        e_2.d.a(value.getTags(), dest, flags);
    }

    public static final Parcelable.Creator<SecurityItem> CREATOR
            = new Parcelable.Creator<SecurityItem>() {
        @Override
        public SecurityItem createFromParcel(Parcel source) {
            // The parcel order differs from the constructor order.
            String label = e_2.d.a(source);
            List<ActionCommand> commandList = c.a.a.a.u0.l.j1.a.a(source, actionCommandListAdapter);
            String tags = e_2.d.a(source);
            // The constructor's argument order does not affect what is read, because each local
            // was already taken from the parcel above in write order.
            return new SecurityItem(label, tags, commandList);
        }

        @Override
        public SecurityItem[] newArray(int size) {
            return new SecurityItem[size];
        }
    };
}
