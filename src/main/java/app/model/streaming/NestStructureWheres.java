/*
 * Names one "where" inside a structure by an id and a name, and is parcelled through PairParcel.
 * NestStructure keeps these in its wheres map, keyed by string.
 */
package app.model.streaming;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;

/**
 * Where data for a Nest structure.
 */
@EqualsAndHashCode
public final class NestStructureWheres implements Parcelable {

    public String whereId;

    public String name;

    /**
     * Both arguments are stored as given, and null is accepted for either.
     */
    public NestStructureWheres(String whereId, String name){
        this.whereId=whereId;
        this.name=name;
    }

    @Override
    public String toString() {
        return "NestStructureWheres(whereId=" + whereId + ", name=" + name + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        PairParcel.writePair(this, parcel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NestStructureWheres> CREATOR = PairParcel.CREATOR;
}
