/*
 * Parcels a ThermostatGroup. writeToParcel writes the members list first, then id, name, count and
 * status, then the actions list. CREATOR.createFromParcel reads those six values back straight
 * into constructor arguments. The members list is handled by calling groupMemberListAdapter
 * directly, while actions goes through c.a.a.a.u0.l.j1.a.a with actionCommandListAdapter.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.client.api.model.thermostat.PageKey;

import com.pelderix.icontrol.api2.json.command.ActionCommand;

import java.util.List;

import k.a;
import k.b.b_2;
import k.b.d;

public final class PaperParcelThermostatGroup {

    public static final Parcelable.Creator<ThermostatGroup> CREATOR
            = new Parcelable.Creator<ThermostatGroup>() {
        @Override
        public ThermostatGroup createFromParcel(Parcel source) {
            // Java evaluates constructor arguments left to right, so this argument order is also
            // the read order. It must match both writeToParcel and the constructor's parameter
            // order.
            return new ThermostatGroup(
                    groupMemberListAdapter.a(source),
                    source.readString(),
                    source.readString(),
                    source.readInt(),
                    source.readString(),
                    c.a.a.a.u0.l.j1.a.a(source, actionCommandListAdapter));
        }

        @Override
        public ThermostatGroup[] newArray(int size) {
            return new ThermostatGroup[size];
        }
    };

    public static final a<PageKey> groupMemberAdapter =
            new d<>(null);

    public static final a<List<PageKey>> groupMemberListAdapter =
            new b_2<>(groupMemberAdapter);

    public static final a<ActionCommand> actionCommandAdapter =
            new d<>(ActionCommand.CREATOR);

    public static final a<List<ActionCommand>> actionCommandListAdapter =
            new b_2<>(actionCommandAdapter);

    public static void writeToParcel(ThermostatGroup object, Parcel dest, int flags) {
        groupMemberListAdapter.a(object.members, dest, flags);
        dest.writeString(object.id);
        dest.writeString(object.name);
        dest.writeInt(object.count);
        dest.writeString(object.status);
        c.a.a.a.u0.l.j1.a.a(object.actions, dest, flags, actionCommandListAdapter);
    }
}
