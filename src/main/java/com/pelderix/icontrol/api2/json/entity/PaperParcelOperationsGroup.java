/*
 * Moves an OperationsGroup through an Android Parcel as its single list of Operation. An element
 * parceler built from Operation.CREATOR is wrapped into a list parceler, and both the creator and
 * writeToParcel use that list parceler.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.client.api.operations.model.Operation;

import c.a.a.a.u0.l.j1.a;

import k.b.b_2;
import k.b.d;

public final class PaperParcelOperationsGroup {

  /**
   * k.a is written with its package because the imported class a from c.a.a.a.u0.l.j1 would
   * otherwise clash with it.
   */
  public static final k.a<Operation> operationParceler = new d<>(Operation.CREATOR);

  /**
   * Declared after operationParceler because it is built from it during static initialisation.
   */
  public static final k.a<java.util.List<Operation>> operationListParceler = new b_2<>(operationParceler);

  public static final Parcelable.Creator<OperationsGroup> operationsGroupCreator = new Parcelable.Creator<OperationsGroup>() {
    @Override
    public OperationsGroup createFromParcel(Parcel source) {
      java.util.List<Operation> operationList;
      // Here a refers to the imported class from c.a.a.a.u0.l.j1, not to k.a.
      operationList = a.a(source, operationListParceler);
      return new OperationsGroup(operationList);
    }

    @Override
    public OperationsGroup[] newArray(int size) {
      return new OperationsGroup[size];
    }
  };

  public static void writeToParcel(OperationsGroup target, Parcel dest, int flags) {
    // The only value written, so the read side consumes exactly this list and nothing else.
    a.a(target.operationList, dest, flags, operationListParceler);
  }
}
