/*
 * Parcels a Site and rebuilds it. writeToParcel writes the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in that order into locals, then creates an empty Site
 * and assigns each field. Strings, longs, ints and the active flag use Parcel methods directly,
 * while the actions list goes through c.a.a.a.u0.l.j1.a.a with actionCommandListAdapter. Adding a
 * Site field means adding a write, a read at the same position and an assignment.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelderix.icontrol.api2.json.command.ActionCommand;

import java.util.List;

import k.a;
import k.b.b_2;
import k.b.d;

public final class PaperParcelSite {

    /**
     * createdAt, updatedAt and lastSync are consecutive longs. Swapping two of them on one side
     * only would silently exchange their values, not fail.
     */
    public static final Parcelable.Creator<Site> CREATOR
            = new Parcelable.Creator<Site>() {
        @Override
        public Site createFromParcel(Parcel source) {
            String id = source.readString();
            String name = source.readString();
            String address = source.readString();
            String city = source.readString();
            String state = source.readString();
            boolean active = source.readInt() == 1;
            String timeZone = source.readString();
            long createdAt = source.readLong();
            long updatedAt = source.readLong();
            long lastSync = source.readLong();
            String zip = source.readString();
            String country = source.readString();
            String phone = source.readString();
            String status = source.readString();
            int deviceCount = source.readInt();
            // actions sits between deviceCount and latitude in the layout.
            List<ActionCommand> actions = c.a.a.a.u0.l.j1.a.a(source, actionCommandListAdapter);
            String latitude = source.readString();
            String longitude = source.readString();
            String locale = source.readString();
            String currency = source.readString();
            String accountId = source.readString();
            String serviceLevel = source.readString();
            // Site is created with its no-argument constructor and filled by direct assignment. A
            // field read above but not assigned here keeps that constructor's default.
            Site value = new Site();
            value.id = id;
            value.name = name;
            value.address = address;
            value.city = city;
            value.state = state;
            value.active = active;
            value.timeZone = timeZone;
            value.createdAt = createdAt;
            value.updatedAt = updatedAt;
            value.lastSync = lastSync;
            value.zip = zip;
            value.country = country;
            value.phone = phone;
            value.status = status;
            value.deviceCount = deviceCount;
            value.actions = actions;
            value.latitude = latitude;
            value.longitude = longitude;
            value.locale = locale;
            value.currency = currency;
            value.accountId = accountId;
            value.serviceLevel = serviceLevel;
            return value;
        }

        @Override
        public Site[] newArray(int size) {
            return new Site[size];
        }
    };

    /**
     * Both adapters are created when the class initialises and are reused for every Site parceled.
     */
    public static final a<ActionCommand> actionCommandAdapter =
            new d<>(ActionCommand.CREATOR);

    public static final a<List<ActionCommand>> actionCommandListAdapter =
            new b_2<>(actionCommandAdapter);

    public static void writeToParcel(Site object, Parcel dest, int flags) {
        dest.writeString(object.id);
        dest.writeString(object.name);
        dest.writeString(object.address);
        dest.writeString(object.city);
        dest.writeString(object.state);
        dest.writeInt(object.active ? 1 : 0);
        dest.writeString(object.timeZone);
        dest.writeLong(object.createdAt);
        dest.writeLong(object.updatedAt);
        dest.writeLong(object.lastSync);
        dest.writeString(object.zip);
        dest.writeString(object.country);
        dest.writeString(object.phone);
        dest.writeString(object.status);
        dest.writeInt(object.deviceCount);
        c.a.a.a.u0.l.j1.a.a(object.actions, dest, flags, actionCommandListAdapter);
        dest.writeString(object.latitude);
        dest.writeString(object.longitude);
        dest.writeString(object.locale);
        dest.writeString(object.currency);
        dest.writeString(object.accountId);
        // A null serviceLevel is written as an empty string, so the rebuilt Site holds an empty
        // string there instead of null. The other string fields pass null through writeString and
        // readString unchanged.
        dest.writeString(object.serviceLevel != null ? object.serviceLevel : "");
    }
}
