/*
 * A parcelable filter entry for a named group, adding a group name to the title and selection flag
 * from DataItem; CategoryGroup extends it with a children list.
 */
package app.devicegroups.adapter.model;

import android.os.Parcel;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class DeviceGroup extends DataItem
{
    public String groupName;

    public DeviceGroup(String groupName, String title)
    {
        super(title);
        this.groupName = groupName;
    }

    public DeviceGroup(Parcel in)
    {
        super(in);
        this.groupName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The DataItem fields come first, in the order DataItem(Parcel) reads them, then the group
        // name, which DeviceGroup(Parcel) reads last.
        dest.writeString(title);
        dest.writeByte((byte) (mIsSelected ? 1 : 0));
        dest.writeString(groupName);
    }

    public static final Creator<DeviceGroup> CREATOR = new Creator<DeviceGroup>()
    {
        @Override
        public DeviceGroup createFromParcel(Parcel in)
        {
            return new DeviceGroup(in);
        }

        @Override
        public DeviceGroup[] newArray(int size)
        {
            return new DeviceGroup[size];
        }
    };
}
