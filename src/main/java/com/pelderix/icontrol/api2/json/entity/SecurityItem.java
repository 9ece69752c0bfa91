/*
 * Describes one security action target, with a label, an optional tags String and a list of
 * ActionCommand, and turns command outcomes into ActionResult objects. A caller runs a command
 * elsewhere and then calls onSuccess with the returned acknowledgement or onFailure with an error
 * message. Both methods build an ActionResult from the callback's values plus this item's label
 * and tags, and hand it to the ActionCallback if one is given. Parcelling goes through
 * PaperParcelSecurityItem.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.client.api.model.item.ActionResult;

import com.pelderix.icontrol.api2.json.command.ActionCommand;

import common.callback.ActionCallback;

import e.a.b.a.a;

import java.util.List;

import paperparcel.PaperParcel;

@PaperParcel
public final class SecurityItem implements Parcelable {
  public static final String TAG = SecurityItem.class.getSimpleName();
  public static final Parcelable.Creator<SecurityItem> CREATOR = PaperParcelSecurityItem.CREATOR;

  public final String label;
  public final String tags;
  public final List<ActionCommand> commandList;

  /**
   * Builds and delivers a result only when ack is non-null and the a.a check against "pending" and
   * ack.status passes. In every other case, including a null ack, no callback is made.
   */
  public void onSuccess(ActionResult.ResultListener resultListener, String param, String paramVal, ActionCallback cb, ActionCommandAcknowledgement ack) {
    String message = "executeSecurityCmd.onSuccess() " + ack;
    if ((ack != null) && a.a("pending", ack.status)) {
      // Copies the acknowledgement's id, timestamp, status and status text into the result, along
      // with the fixed "ARM_DISARM_ID" value, this item's label, its tags with null turned into
      // "", and the caller's param and paramVal.
      ActionResult result = new ActionResult(ack.id, ack.timestamp, ack.status, ack.statusTxt, resultListener,
              "ARM_DISARM_ID", this.label, this.getTags(), param, paramVal, null);
      if (cb != null) {
        cb.onResult(result);
      }
    }
  }

  /**
   * Unlike onSuccess, this always builds a result: the id is "onFailure", the timestamp 0, the
   * status "failed" and the text is msg. It is delivered only if cb is non-null.
   */
  public void onFailure(ActionResult.ResultListener resultListener, String param, String paramVal, ActionCallback cb, String msg) {
    ActionResult result = new ActionResult("onFailure", 0L, "failed", msg, resultListener, "ARM_DISARM_ID",
            this.label, this.getTags(), param, paramVal, null);
    if (cb != null) {
      cb.onResult(result);
    }
  }

  public SecurityItem(String label, String tags, List<ActionCommand> commandList) {
    this.label = label;
    this.commandList = commandList;
    this.tags = tags;
  }

  /**
   * Returns "" in place of null, so neither ActionResult built here ever receives null tags.
   */
  public String getTags() {
    return (this.tags != null) ? (this.tags) : "";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Compares the raw tags field rather than getTags(), so an item with null tags does not equal
   * one with "" tags, even though getTags() returns "" for both.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SecurityItem)) return false;
    final SecurityItem other = (SecurityItem) o;
    final Object this$label = this.label;
    final Object other$label = other.label;
    if (this$label == null ? other$label != null : !this$label.equals(other$label)) return false;
    final Object this$commandList = this.commandList;
    final Object other$commandList = other.commandList;
    if (this$commandList == null ? other$commandList != null : !this$commandList.equals(other$commandList)) return false;
    final Object this$tags = this.tags;
    final Object other$tags = other.tags;
    if (this$tags == null ? other$tags != null : !this$tags.equals(other$tags)) return false;
    return true;
  }

  /**
   * With label, commandList and tags all null, the result goes 1*59+43=102, then 102*59+43=6061,
   * then 6061*59+43=357642.
   */
  @Override
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final Object $label = this.label;
    result = result * PRIME + ($label == null ? 43 : $label.hashCode());
    final Object $commandList = this.commandList;
    result = result * PRIME + ($commandList == null ? 43 : $commandList.hashCode());
    final Object $tags = this.tags;
    result = result * PRIME + ($tags == null ? 43 : $tags.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "SecurityItem(label=" + this.label + ", commandList=" + this.commandList + ", tags=" + this.tags + ")";
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    PaperParcelSecurityItem.writeToParcel(this, dest, flags);
  }
}
