/*
 * Describes a security panel by id, name and label, with disabled and busy flags, a list of
 * strings and a list of SecurityItem entries. Lombok generates the constructors, builder, getters,
 * equality and toString, and both parceling directions delegate to PanelParcels.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Builder(toBuilder = true)
@AllArgsConstructor
@NoArgsConstructor
@Getter
@ToString
@EqualsAndHashCode
public final class Security implements Parcelable  {
    public String id;
    public String name;
    public String label;
    public boolean isDisabled;
    public boolean isBusy;
    public List<String> protestList;
    public List<SecurityItem> itemList;

    public static final Creator<Security> CREATOR = PanelParcels.PANEL_CREATOR;
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel out, int flags) { PanelParcels.writePanel(this, out, flags); }
}
