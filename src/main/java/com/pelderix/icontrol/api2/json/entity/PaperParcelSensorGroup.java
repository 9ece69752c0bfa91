/*
 * Parcels a SensorGroup with the list of sensor keys first, then its id and name. It reads them
 * back in the same order straight into the constructor, whose parameters follow that order.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.core.api.model.paging.PageKey;

import java.util.List;

import k.a;
import k.b.b_2;
import k.b.d;
import k.b.e_2;

public final class PaperParcelSensorGroup {

	public static final a<PageKey> sensorGroupAdapter =
		new d<>(null);

	public static final a<List<PageKey>> sensorGroupListAdapter =
		new b_2<>(sensorGroupAdapter);

	public static void writeToParcel(SensorGroup value, Parcel dest, int flags) {
		// Unlike the other entities here, the list comes before the strings, so the reader must
		// start with sensorGroupListAdapter.
		sensorGroupListAdapter.a(value.sensors, dest, flags);
		e_2.d.a(value.id, dest, flags);
		e_2.d.a(value.name, dest, flags);
	}

	public static final Parcelable.Creator<SensorGroup> CREATOR =
		new Parcelable.Creator<SensorGroup>() {
			@Override
			public SensorGroup createFromParcel(Parcel source) {
				return new SensorGroup(
						sensorGroupListAdapter.a(source),
						e_2.d.a(source),
						e_2.d.a(source)
					);
			}

			@Override
			public SensorGroup[] newArray(int size) {
				return new SensorGroup[size];
			}
		};
}
