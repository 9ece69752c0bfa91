/*
 * Rebuilds a NestCompleteData from a Parcel by reading its three parts one after another, each
 * through a PaperParcel TypeAdapter that wraps that part's own CREATOR.
 */
package app.model.streaming;

import android.os.Parcel;
import android.os.Parcelable;
import paperparcel.TypeAdapter;

public final class CompositeCreators {
    public static final TypeAdapter<NestDevices> objectReader = new paperparcel.internal.ParcelableAdapter<>(NestDevices.CREATOR);
    public static final TypeAdapter<NestStructureGroup> structureGroupReader = new paperparcel.internal.ParcelableAdapter<>(NestStructureGroup.CREATOR);
    public static final TypeAdapter<NestMetaData> metaDataReader = new paperparcel.internal.ParcelableAdapter<>(NestMetaData.CREATOR);

    public static final Parcelable.Creator<NestCompleteData> CREATOR = new Parcelable.Creator<NestCompleteData>() {
        @Override
        public NestCompleteData createFromParcel(Parcel in) {
            // Parcel reads are positional, so this order (devices, then structure group, then
            // metadata) has to match the order the parts were written in.
            NestDevices object = objectReader.readFromParcel(in);
            NestStructureGroup structureGroup = structureGroupReader.readFromParcel(in);
            NestMetaData metaData = metaDataReader.readFromParcel(in);
            return new NestCompleteData(object, structureGroup, metaData);
        }

        @Override
        public NestCompleteData[] newArray(int size) {
            return new NestCompleteData[size];
        }
    };
}
