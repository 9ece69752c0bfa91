/*
 * Adds an id and a name to the page-key list that State holds, and takes part in State's equality
 * scheme. equals first requires the other object to be a SensorGroup, then checks symmetry through
 * canEqual, then calls State.equals before comparing id and name. hashCode starts from State's
 * hash in the same way.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.client.api.model.item.PageKey;
import app.net.client.api.model.item.State;

import java.io.Serializable;
import java.util.List;

import paperparcel.PaperParcel;

@PaperParcel
public final class SensorGroup extends State implements Serializable {
  public static final Parcelable.Creator<SensorGroup> CREATOR = PaperParcelSensorGroup.CREATOR;

  public String id;
  public String name;

  /**
   * Hands the page-key list to State, then stores id and name.
   */
  public SensorGroup(List<PageKey> pageKeyList, String id, String name) {
    super(pageKeyList);
    this.id = id;
    this.name = name;
  }

  /**
   * Calls other.canEqual(this) before super.equals, so a subclass that narrows canEqual can refuse
   * to match a plain SensorGroup and keep equals symmetric.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SensorGroup)) return false;
    final SensorGroup other = (SensorGroup) o;
    if (!other.canEqual((Object) this)) return false;
    if (!super.equals(o)) return false;
    final Object this$id = this.id;
    final Object other$id = other.id;
    if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
    final Object this$name = this.name;
    final Object other$name = other.name;
    if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
    return true;
  }

  @Override
  public boolean canEqual(Object other) {
    return other instanceof SensorGroup;
  }

  /**
   * Seeds result with State's hashCode rather than 1, so two groups with the same id and name but
   * different inherited state usually hash differently.
   */
  @Override
  public int hashCode() {
    final int PRIME = 59;
    int result = super.hashCode();
    final Object $id = this.id;
    result = result * PRIME + ($id == null ? 43 : $id.hashCode());
    final Object $name = this.name;
    result = result * PRIME + ($name == null ? 43 : $name.hashCode());
    return result;
  }

  /**
   * Prints only id and name; the inherited State fields do not appear here.
   */
  @Override
  public String toString() {
    return "SensorGroup(id=" + this.id + ", name=" + this.name + ")";
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    PaperParcelSensorGroup.writeToParcel(this, dest, flags);
  }
}
