/*
 * A parcelable filter entry for a single device, holding its id and tags alongside the title and
 * selection flag inherited from DataItem.
 */
package app.devicegroups.adapter.model;

import android.os.Parcel;

import app.dashboard.model.DeviceItem;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Class containing data to represent a device in the device category filtering
 */
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class Device extends DataItem
{
    public final String id;
    public final String tags;

    /**
     * The name becomes the inherited title, so the arguments arrive as id, tags, name but are
     * stored and parcelled as title, flag, id, tags.
     */
    public Device(String deviceId, String lowerCaseTags, String name)
    {
        super(name);

        this.id = deviceId;
        this.tags = lowerCaseTags;
    }

    public Device(Parcel in)
    {
        super(in);

        this.id = in.readString();
        this.tags = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order must match the Parcel constructor: first the two fields DataItem(Parcel)
        // reads, then id and tags.
        dest.writeString(title);
        dest.writeByte((byte) (mIsSelected ? 1 : 0));
        dest.writeString(id);
        dest.writeString(tags);
    }

    public static final Creator<Device> CREATOR = new Creator<Device>()
    {
        @Override
        public Device createFromParcel(Parcel in)
        {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size)
        {
            return new Device[size];
        }
    };

    /**
     * Create a Device from the given DeviceItem
     * @param deviceItem the DeviceItem
     */
    public Device(DeviceItem deviceItem)
    {
        // Copies the id, the value of getTags() and the name from the dashboard item; the item
        // itself is not kept.
        this(deviceItem.id, deviceItem.getTags(), deviceItem.name);
    }
 }
