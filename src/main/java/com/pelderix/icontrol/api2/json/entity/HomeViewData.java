/*
 * Holds a home view's item list along with its id, timestamp and raw data string. Android
 * parceling is handed to PaperParcelHomeViewData, which writes all four values and rebuilds the
 * object from them.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.data.json.entity.item.ItemListEntity;
import app.common.data.json.entity.item.ListItem;

import java.io.Serializable;
import java.util.List;

import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import paperparcel.PaperParcel;

/**
 * With callSuper set, equals and hashCode also compare the inherited item list, not only the three
 * fields declared here.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@PaperParcel
public final class HomeViewData extends ItemListEntity implements Serializable {

    public static final Parcelable.Creator<HomeViewData> CREATOR = PaperParcelHomeViewData.CREATOR;

    public String id;

    public long timestamp;
    
    public String fullHvwData;

    @Builder
    public HomeViewData(List<ListItem> itemList, String id, long timestamp, String fullHvwData) {
        super(itemList);
        this.id = id;
        this.timestamp = timestamp;
        this.fullHvwData = fullHvwData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelHomeViewData.writeToParcel(this, dest, flags);
    }
}
