package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand;

import java.util.List;
import rx.functions.Action1;
import app.util.StringUtils;

/**
 * Holds a labelled command list with tags. It turns a security command result into an
 * OperationItem handed to a callback.
 */
public final class SecurityItem implements Parcelable {
  public static final String TAG = SecurityItem.class.getSimpleName();
  public static final Creator<SecurityItem> CREATOR = QuickRuleParcels.QUICK_RULE_CREATOR;
  public final String label;
  public final List<ActionCommand> commandList;
  public final String tags;

  public SecurityItem(String label, String tags, List<ActionCommand> commandList) {
    this.label = label;
    this.commandList = commandList;
    this.tags = tags;
  }

  /**
   * Gives an empty string for null tags, so OperationItems built here never carry null tags.
   */
  public String getTags() {
    return tags == null ? "" : tags;
  }

  /**
   * commandList is compared with List.equals, which checks elements in order.
   */
  @Override public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof SecurityItem)) return false;
    final SecurityItem other = (SecurityItem) o;
    if (this.label == null ? other.label != null : !this.label.equals(other.label)) return false;
    if (this.commandList == null ? other.commandList != null : !this.commandList.equals(other.commandList))
      return false;
    if (this.tags == null ? other.tags != null : !this.tags.equals(other.tags)) return false;
    return true;
  }

  @Override public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    result = result * PRIME + (this.label == null ? 43 : this.label.hashCode());
    result = result * PRIME + (this.commandList == null ? 43 : this.commandList.hashCode());
    result = result * PRIME + (this.tags == null ? 43 : this.tags.hashCode());
    return result;
  }

  @Override public String toString() {
    return "SecurityItem(label=" + this.label + ", commandList=" + this.commandList
        + ", tags=" + this.tags + ")";
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    QuickRuleParcels.writeQuickRule(this, dest, flags);
  }

  /**
   * A null response produces no callback. A non-null response reaches the callback only when its
   * status passes the "pending" check.
   */
  public void dispatchSuccess(OperationItem.Category category, String locationId, String locationName,
      Action1 callback, ActionCommandAcknowledgement response) {
    String message = "executeSecurityCmd.onSuccess() " + response;
    if (response != null) {
      if (StringUtils.equalsIgnoreCaseNullSafe("pending", response.status)) {
        OperationItem item =
            new OperationItem(response.id, response.timestamp, response.status,
                response.statusTxt, category, "ARM_DISARM_ID", label,
                getTags(), locationId, locationName, null);
        // A null callback drops the built item silently.
        if (callback != null) callback.call(item);
      }
    }
  }

  public void dispatchFailure(OperationItem.Category category, String locationId, String locationName,
      Action1 callback, String error) {
    // On failure the item has a fixed id "onFailure", timestamp 0 and status "failed", and carries
    // the error as status text.
    OperationItem item =
        new OperationItem("onFailure", 0L, "failed", error, category, "ARM_DISARM_ID",
            label, getTags(), locationId, locationName, null);
    if (callback != null) callback.call(item);
  }
}
