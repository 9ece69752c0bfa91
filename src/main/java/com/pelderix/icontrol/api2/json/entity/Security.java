/*
 * Holds a security entry as public mutable fields: an id, a name, a label, disabled and busy
 * flags, a list of Strings in protestList, and a list of SecurityItem entries. Outside code
 * creates it with the public no-argument constructor and fills the fields afterwards, because the
 * all-argument constructor is private. equals and hashCode cover all seven fields, and parcelling
 * goes through PaperParcelSecurity.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import paperparcel.PaperParcel;

@PaperParcel
public final class Security implements Parcelable {
  public static final Parcelable.Creator<Security> CREATOR = PaperParcelSecurity.CREATOR;

  public String id;
  public String name;
  public String label;
  public boolean isDisabled;
  public boolean isBusy;
  /**
   * Both lists are stored by reference, so a caller that keeps and changes a list also changes
   * this object and its hashCode.
   */
  public List<String> protestList;
  public List<SecurityItem> itemList;

  /**
   * Private, so it is reachable only from code with access to this class; everything else must use
   * the empty constructor and assign the fields.
   */
  private Security(String id, String name, String label, boolean isDisabled, boolean isBusy, List<String> protestList, List<SecurityItem> itemList) {
    this.id = id;
    this.name = name;
    this.label = label;
    this.isDisabled = isDisabled;
    this.isBusy = isBusy;
    this.protestList = protestList;
    this.itemList = itemList;
  }

  public Security() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Compares ids, names and labels null-safely, then both flags, then both lists with List.equals.
   * That comparison is element by element and order-sensitive, and uses SecurityItem.equals for
   * itemList.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof Security)) return false;
    final Security other = (Security) o;
    final Object this$id = this.id;
    final Object other$id = other.id;
    if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
    final Object this$name = this.name;
    final Object other$name = other.name;
    if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
    final Object this$label = this.label;
    final Object other$label = other.label;
    if (this$label == null ? other$label != null : !this$label.equals(other$label)) return false;
    if (this.isDisabled != other.isDisabled) return false;
    if (this.isBusy != other.isBusy) return false;
    final Object this$protestList = this.protestList;
    final Object other$protestList = other.protestList;
    if (this$protestList == null ? other$protestList != null : !this$protestList.equals(other$protestList)) return false;
    final Object this$itemList = this.itemList;
    final Object other$itemList = other.itemList;
    if (this$itemList == null ? other$itemList != null : !this$itemList.equals(other$itemList)) return false;
    return true;
  }

  /**
   * Uses the same 59-fold with 43 for null and 79 or 97 for booleans. With every field null or
   * false: id gives 102, name 6061, label 357642, and isDisabled false gives
   * 357642*59+97=21100975.
   */
  @Override
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final Object $id = this.id;
    result = result * PRIME + ($id == null ? 43 : $id.hashCode());
    final Object $name = this.name;
    result = result * PRIME + ($name == null ? 43 : $name.hashCode());
    final Object $label = this.label;
    result = result * PRIME + ($label == null ? 43 : $label.hashCode());
    result = result * PRIME + (this.isDisabled ? 79 : 97);
    result = result * PRIME + (this.isBusy ? 79 : 97);
    final Object $protestList = this.protestList;
    result = result * PRIME + ($protestList == null ? 43 : $protestList.hashCode());
    final Object $itemList = this.itemList;
    result = result * PRIME + ($itemList == null ? 43 : $itemList.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "Security(id=" + this.id + ", name=" + this.name + ", label=" + this.label + ", isDisabled=" + this.isDisabled + ", isBusy=" + this.isBusy + ", protestList=" + this.protestList + ", itemList=" + this.itemList + ")";
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    PaperParcelSecurity.writeToParcel(this, dest, flags);
  }
}
