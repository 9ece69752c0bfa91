/*
 * Abstract base for the filter list entries: a fixed title plus a mutable selection flag, written
 * to a Parcel as the title string followed by one byte.
 */
package app.devicegroups.adapter.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Base class representing data items for the category filtering
 */
@ToString
@EqualsAndHashCode
public abstract class DataItem implements Parcelable
{
    public final String title;
    public boolean mIsSelected;

    public DataItem(String title)
    {
        this.title = title;
    }

    public DataItem(Parcel in)
    {
        this.title = in.readString();
        // Any nonzero byte counts as selected; writeToParcel only ever writes 1 or 0.
        this.mIsSelected = in.readByte() != 0;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(title);
        dest.writeByte((byte) (mIsSelected ? 1 : 0));
    }
}
