/*
 * Flattens a PushNotification into an Android Parcel and rebuilds it from one. The writer stores
 * id, name and then the action command list, and the reader takes them back in that same order
 * straight into the constructor. Both directions share the static adapters, which are built once
 * when the class loads.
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

public final class PaperParcelPushNotification {

    public static final a<ActionCommand> actionCommandAdapter =
            new d<>(ActionCommand.CREATOR);

    public static final a<List<ActionCommand>> actionCommandListAdapter =
            new b_2<>(actionCommandAdapter);

    public static void writeToParcel(PushNotification value, Parcel dest, int flags) {
        e_2.d.a(value.id, dest, flags);
        e_2.d.a(value.name, dest, flags);
        // The command list is written last, so the reader must take it only after the two strings.
        c.a.a.a.u0.l.j1.a.a(value.actionCommandList, dest, flags, actionCommandListAdapter);
    }

    public static final Parcelable.Creator<PushNotification> CREATOR
            = new Parcelable.Creator<PushNotification>() {
        @Override
        public PushNotification createFromParcel(Parcel source) {
            return new PushNotification(
                    e_2.d.a(source),
                    e_2.d.a(source),
                    c.a.a.a.u0.l.j1.a.a(source, actionCommandListAdapter)
            );
        }

        @Override
        public PushNotification[] newArray(int size) {
            return new PushNotification[size];
        }
    };
}
