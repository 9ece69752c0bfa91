/*
 * Holds one action's settings and is passed between Android components as a Parcel or as a
 * serialized Java object. Writing to a Parcel and the CREATOR that rebuilds instances both come
 * from UpstreamAudioCodecParcelHelper, so both directions live in one helper class.
 */
package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * The all-arguments constructor is private, so other classes create instances with
 * ActionCommandBuilder or the empty constructor.
 */
@Builder(builderClassName = "ActionCommandBuilder")
@ToString
@Getter
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public final class ActionCommand implements Parcelable, Serializable {
    public String name;
    public int method;
    public String action;
    public String label;
    public String busyStatusText;
    public String statusText;
    public String busyIcon;
    public String usePlugIn;
    public boolean directResponse;
    public int numberQsRequired;
    public List<CommandOption> infoTexts;
    /**
     * When a builder leaves this list unset, it starts as an empty ArrayList instead of null.
     */
    @Builder.Default
    public List<CommandParameter> commandParameterList = new ArrayList<>();

    public static final Creator<ActionCommand> CREATOR = UpstreamAudioCodecParcelHelper.CREATOR;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        UpstreamAudioCodecParcelHelper.writeToParcel(this, dest, flags);
    }
}
