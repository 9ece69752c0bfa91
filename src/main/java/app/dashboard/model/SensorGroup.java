package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public final class SensorGroup extends DeviceItemGroup implements Serializable {
  public static final Parcelable.Creator<SensorGroup> CREATOR = ListParcelCodec.CREATOR;
  /**
   * id and name are mutable and feed hashCode. Changing them while the group sits in a hash set or
   * map key leaves it in the wrong bucket.
   */
  public String id;
  public String name;

  public SensorGroup(List<DeviceItem> items, String id, String name) {
    super(items);
    this.id = id;
    this.name = name;
  }

  @Override public boolean canEqual(final Object other) {
    return other instanceof SensorGroup;
  }

  @Override public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof SensorGroup)) return false;
    final SensorGroup other = (SensorGroup) o;
    if (!other.canEqual(this)) return false;
    // super.equals compares the inherited items. Groups with equal id and name but different items
    // are not equal.
    if (!super.equals(o)) return false;
    if (this.id == null ? other.id != null : !this.id.equals(other.id)) return false;
    if (this.name == null ? other.name != null : !this.name.equals(other.name)) return false;
    return true;
  }

  @Override public int hashCode() {
    final int PRIME = 59;
    // The hash starts from the inherited one, so items affect it just as they affect equals.
    int result = super.hashCode();
    result = result * PRIME + (this.id == null ? 43 : this.id.hashCode());
    result = result * PRIME + (this.name == null ? 43 : this.name.hashCode());
    return result;
  }

  @Override public String toString() {
    return "SensorGroup(id=" + this.id + ", name=" + this.name + ")";
  }

  /**
   * Order is items, id, name, and it must match what ListParcelCodec.CREATOR reads.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    ListParcelCodec.itemListCodec.writeToParcel(items, dest, flags);
    dest.writeString(id);
    dest.writeString(this.name);
  }
}
