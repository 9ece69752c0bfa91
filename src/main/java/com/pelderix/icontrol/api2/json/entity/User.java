/*
 * Mutable Parcelable user profile holding login, names, locale, temperature unit, email, a
 * security-question flag, an id and a list of commands. @Data generates getters and setters, and
 * parceling is delegated to the generated PaperParcelUser.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelderix.icontrol.api2.json.command.ActionCommand;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import paperparcel.PaperParcel;

@Data
@PaperParcel
public final class User implements Parcelable {

    public static final Parcelable.Creator<User> CREATOR = PaperParcelUser.CREATOR;

    public String login;
    public String displayName;
    public String locale;
    public String temperatureUnit;
    public String emailAddress;
    public boolean securityQsSet;
    public String userId;
    public List<ActionCommand> commandList;

    /**
     * Lombok builds UserBuilder around this private constructor, so callers outside the class use
     * the builder or the no-arg constructor.
     */
    @Builder
    private User(String login, String displayName, String locale, String temperatureUnit, String emailAddress, boolean securityQsSet, String userId, List<ActionCommand> commandList) {
        this.login = login;
        this.displayName = displayName;
        this.locale = locale;
        this.temperatureUnit = temperatureUnit;
        this.emailAddress = emailAddress;
        this.securityQsSet = securityQsSet;
        this.userId = userId;
        this.commandList = commandList;
    }

    /**
     * Leaves every reference field null and securityQsSet false until setters assign them.
     */
    public User() {
    }

    /**
     * Because this method is declared here, Lombok does not generate its own builder() method;
     * callers still get the same UserBuilder.
     */
    public static UserBuilder builder() {
        return new UserBuilder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelUser.writeToParcel(this, dest, flags);
    }
}
