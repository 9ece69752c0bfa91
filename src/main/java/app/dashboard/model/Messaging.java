package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Groups MessagingItems under an id. Equality and hash cover both fields.
 */
public final class Messaging implements Parcelable {
  public static final Creator<Messaging> CREATOR = DeviceGroupParcel.CREATOR;
  public final String id;
  public final List<MessagingItem> itemList;

  public Messaging(String id, List<MessagingItem> itemList) {
    this.id = id;
    this.itemList = itemList;
  }

  @Override public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof Messaging)) return false;
    final Messaging other = (Messaging) o;
    if (this.id == null ? other.id != null : !this.id.equals(other.id)) return false;
    // List.equals compares items in order, so the same items in another order are not equal.
    if (this.itemList == null ? other.itemList != null : !this.itemList.equals(other.itemList))
      return false;
    return true;
  }

  @Override public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    result = result * PRIME + (this.id == null ? 43 : this.id.hashCode());
    result = result * PRIME + (this.itemList == null ? 43 : this.itemList.hashCode());
    return result;
  }

  @Override public String toString() {
    return "Messaging(id=" + this.id + ", itemList=" + this.itemList + ")";
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * DeviceGroupParcel also supplies CREATOR, so writeMessaging and that creator must keep the same
   * field order.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    DeviceGroupParcel.writeMessaging(this, dest, flags);
  }
}
