/*
 * Reads and writes a LoginCueUser to an Android Parcel as the username string followed by an int
 * flag. CREATOR and writeToParcel must keep this same order, or reading misaligns the fields.
 */
package com.pelderix.pulse.login;

import android.os.Parcel;
import android.os.Parcelable;

import k.TypeAdapter;
import k.b.StaticAdapters;

public final class PaperParcelLoginCueUser {
    public static final Parcelable.Creator<LoginCueUser> CREATOR = new Parcelable.Creator<LoginCueUser>() {
        @Override
        public LoginCueUser createFromParcel(Parcel parcel) {
            TypeAdapter<String> adapter = StaticAdapters.STRING_ADAPTER;
            String username = parcel.readString();
            // Only 1 reads as enabled, and writeToParcel writes true as 1 and false as 0.
            boolean enabled = parcel.readInt() == 1;
            return new LoginCueUser(username, enabled);
        }

        @Override
        public LoginCueUser[] newArray(int size) {
            return new LoginCueUser[size];
        }
    };

    public static void writeToParcel(LoginCueUser loginCueUser, Parcel parcel, int flags) {
        TypeAdapter<String> adapter = StaticAdapters.STRING_ADAPTER;
        parcel.writeString(loginCueUser.username);
        parcel.writeInt(loginCueUser.enabled ? 1 : 0);
    }
}
