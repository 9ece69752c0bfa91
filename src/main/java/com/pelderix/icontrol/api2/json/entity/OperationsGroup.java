package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.json.model.Operation;

import java.util.ArrayList;
import java.util.List;

import paperparcel.PaperParcel;

/**
 * <p>
 * Model object that holds a list of operations.
 * </p>
 *
 * @see  PaperParcelOperationsGroup
 */
@PaperParcel
public final class OperationsGroup implements Parcelable {

    public static final String TAG = OperationsGroup.class.getSimpleName();

    /**
     * Backed by PaperParcelOperationsGroup.operationsGroupCreator and exposed as CREATOR, the name
     * Android looks up when unparcelling.
     */
    public final static Creator<OperationsGroup> CREATOR = PaperParcelOperationsGroup.operationsGroupCreator;

    /**
     * Starts with an empty ArrayList, so a group made this way never has a null operationList.
     */
    public OperationsGroup ( ) {
        this.operationList   = new ArrayList<Operation>();
    }

    /**
     * {@link Operation} items of this group.
     */
    public List<Operation> operationList;

    /**
     * Keeps the list as passed, without copying it. A null argument is accepted, and equals and
     * hashCode then treat it as null.
     */
    public OperationsGroup(List<Operation> operationList) {
        this.operationList = operationList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @java.lang.Override
    public boolean equals(final java.lang.Object o) {
        if (o == this) return true;
        if (!(o instanceof OperationsGroup)) return false;
        final OperationsGroup other = (OperationsGroup) o;
        final java.lang.Object this$operationList = this.operationList;
        final java.lang.Object other$operationList = other.operationList;
        if (this$operationList == null ? other$operationList != null : !this$operationList.equals(other$operationList))
            return false;
        return true;
    }

    /**
     * Example: an empty list gives 1 * 59 + 1 = 60, while a null list gives 1 * 59 + 43 = 102.
     */
    @java.lang.Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final java.lang.Object $operationList = this.operationList;
        result = result * PRIME + ($operationList == null ? 43 : $operationList.hashCode());
        return result;
    }

    @java.lang.Override
    public java.lang.String toString() {
        return "OperationsGroup(operationList=" + this.operationList + ")";
    }

    /**
     * write model data to {@link Parcel}
     * @param dest the Parcel in which the object should be written.
     * @param flags additional flags about how the object should be written. May be 0 or {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelOperationsGroup.writeToParcel(this, dest, flags);
    }
}
