/*
 * Pairs a list of structure ids with a list of NestStructure objects and parcels both through
 * ListsParcel. Nothing here ties the two lists together: their sizes and order are never checked
 * against each other.
 */
package app.model.streaming;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.EqualsAndHashCode;

/**
 * POJO for the Nest structures attribute (a list of structures).
 */
@EqualsAndHashCode
public final class NestStructureGroup implements Parcelable {

    public List<String> structureIds;

    public List<NestStructure> structures;

    /**
     * The lists are stored as the references given, without copying, and either may be null.
     */
    public NestStructureGroup(List<String> structureIdList, List<NestStructure> structureList){
        this.structureIds=structureIdList;
        this.structures=structureList;
    }

    @Override
    public String toString() {
        return "NestStructureGrpObject(structureIdList=" + structureIds + ", structureList=" + structures + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ListsParcel.writeLists(this, parcel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NestStructureGroup> CREATOR = ListsParcel.CREATOR;
}
