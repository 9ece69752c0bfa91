/*
 * Parcels a User. writeToParcel writes id, username, the two name strings, email, the primary
 * flag, accessLevel and then the actions list through actionCommandListAdapter.
 * CREATOR.createFromParcel reads the same sequence into locals, then assigns them to a User made
 * with its no-argument constructor.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelderix.icontrol.api2.json.command.ActionCommand;

import java.util.List;

import k.a;
import k.b.b_2;
import k.b.d;

public final class PaperParcelUser {

    public static final Parcelable.Creator<User> CREATOR
            = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            String id = source.readString();
            String username = source.readString();
            String firstName = source.readString();
            String lastName = source.readString();
            String email = source.readString();
            // primary is true only when the stored int is 1; writeToParcel stores 1 or 0.
            boolean primary = source.readInt() == 1;
            String accessLevel = source.readString();
            List<ActionCommand> actions = c.a.a.a.u0.l.j1.a.a(source, actionCommandListAdapter);
            // All reads finish before the User exists, so the order of these assignments does not
            // matter; only the read order above does.
            User value = new User();
            value.id = id;
            value.username = username;
            value.firstName = firstName;
            value.lastName = lastName;
            value.email = email;
            value.primary = primary;
            value.accessLevel = accessLevel;
            value.actions = actions;
            return value;
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public static final a<ActionCommand> actionCommandAdapter =
            new d<>(ActionCommand.CREATOR);

    public static final a<List<ActionCommand>> actionCommandListAdapter =
            new b_2<>(actionCommandAdapter);

    /**
     * flags is used only by the actions list call, the last item written.
     */
    public static void writeToParcel(User object, Parcel dest, int flags) {
        dest.writeString(object.id);
        dest.writeString(object.username);
        dest.writeString(object.firstName);
        dest.writeString(object.lastName);
        dest.writeString(object.email);
        dest.writeInt(object.primary ? 1 : 0);
        dest.writeString(object.accessLevel);
        c.a.a.a.u0.l.j1.a.a(object.actions, dest, flags, actionCommandListAdapter);
    }
}
