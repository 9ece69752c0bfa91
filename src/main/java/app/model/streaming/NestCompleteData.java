/*
 * Models the top-level Nest JSON payload as three sections, devices, structures and metadata,
 * which Gson fills by the annotated keys and which Android can pass between components in a
 * Parcel. Each section is written by its own helper from CompositeCreators, and rebuilding is
 * delegated to that class's shared CREATOR, so the two sides must agree on which helper handles
 * which section.
 */
package app.model.streaming;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;

/**
 * Contains the full complement of Nest data: devices, structures and metadata.
 */
@EqualsAndHashCode
public final class NestCompleteData implements Parcelable {

    @SerializedName("devices")
    public NestDevices devices;

    @SerializedName("structures")
    public NestStructureGroup structures;

    @SerializedName("metadata")
    public NestMetaData metadata;

    public NestCompleteData(NestDevices nestDevicesObject, NestStructureGroup nestStructureGrpObject,
                            NestMetaData nestMetaDataObject) {
        this.devices = nestDevicesObject;
        this.structures = nestStructureGrpObject;
        this.metadata = nestMetaDataObject;
    }

    @Override
    public String toString() {
        return "NestCompleteDataObject(nestDevicesObject=" + devices + ", nestStructureGrpObject=" + structures
                + ", nestMetaDataObject=" + metadata + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The sections go in a fixed order: devices, then structures, then metadata. A Parcel
        // stores no field names, so the CREATOR has to read them back in this same order.
        CompositeCreators.objectReader.writeToParcel(devices, parcel, flags);
        CompositeCreators.structureGroupReader.writeToParcel(structures, parcel, flags);
        CompositeCreators.metaDataReader.writeToParcel(metadata, parcel, flags);
    }

    @Override
    public int describeContents() {
        // Zero means the object carries no file descriptors.
        return 0;
    }

    public static final Creator<NestCompleteData> CREATOR = CompositeCreators.CREATOR;
}
