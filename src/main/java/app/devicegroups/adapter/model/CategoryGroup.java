/*
 * A device group that also holds a list of Device children and can be written to and rebuilt from
 * a Parcel. The Parcel constructor lets DeviceGroup read the title, selection flag and group name,
 * then reads the children.
 */
package app.devicegroups.adapter.model;

import android.os.Parcel;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class CategoryGroup extends DeviceGroup
{
    public List<Device> children;

    public CategoryGroup(String groupName, String title, List<Device> children)
    {
        super(groupName, title);
        this.children = children;
    }

    public CategoryGroup(Parcel in)
    {
        super(in);
        this.children = in.createTypedArrayList(Device.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // These are written in the same order DeviceGroup(Parcel) reads them (title, flag byte,
        // group name), with the children list last.
        dest.writeString(title);
        dest.writeByte((byte) (mIsSelected ? 1 : 0));
        dest.writeString(groupName);
        dest.writeTypedList(children);
    }

    public static final Creator<CategoryGroup> CREATOR = new Creator<CategoryGroup>()
    {
        @Override
        public CategoryGroup createFromParcel(Parcel in)
        {
            return new CategoryGroup(in);
        }

        @Override
        public CategoryGroup[] newArray(int size)
        {
            return new CategoryGroup[size];
        }
    };
}
