/*
 * Declares one ParcelableAdapter for each part of a DashboardObject, each built on that part's own
 * CREATOR. It also declares a CREATOR that rebuilds a DashboardObject by reading the nine parts
 * from a Parcel in a fixed order. Whatever writes a DashboardObject has to write the parts in that
 * same order, with matching adapters.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.api.envelope.PcsProviderListObject;

import paperparcel.TypeAdapter;
import paperparcel.internal.ParcelableAdapter;

public final class WeatherBundleParcelCreators {
  public static final TypeAdapter<ThermostatGroup> thermostatGroupKey = new ParcelableAdapter<>(ThermostatGroup.CREATOR);
  public static final TypeAdapter<SensorGroup> sensorGroupKey = new ParcelableAdapter<>(SensorGroup.CREATOR);
  public static final TypeAdapter<DoorGroup> doorGroupKey = new ParcelableAdapter<>(DoorGroup.CREATOR);
  public static final TypeAdapter<LightingGroup> lightingGroupKey = new ParcelableAdapter<>(LightingGroup.CREATOR);
  public static final TypeAdapter<EnergyMeterGroup> energyMeterGroupKey = new ParcelableAdapter<>(EnergyMeterGroup.CREATOR);
  public static final TypeAdapter<CameraGroup> cameraGroupKey = new ParcelableAdapter<>(CameraGroup.CREATOR);
  public static final TypeAdapter<Summary> summaryKey = new ParcelableAdapter<>(Summary.CREATOR);
  public static final TypeAdapter<CurrentWeather> currentWeatherKey = new ParcelableAdapter<>(CurrentWeather.CREATOR);
  public static final TypeAdapter<PcsProviderListObject> pcsProviderListKey = new ParcelableAdapter<>(PcsProviderListObject.CREATOR);

  public static final Parcelable.Creator<DashboardObject> CREATOR = new Parcelable.Creator<DashboardObject>() {
    @Override
    public DashboardObject createFromParcel(Parcel p) {
      // Java evaluates the arguments left to right, so the parcel is read as thermostat, sensor,
      // door, lighting, energy meter, camera, summary, current weather and then provider list.
      // This order must match both the constructor's parameters and the writer.
      return new DashboardObject(thermostatGroupKey.readFromParcel(p), sensorGroupKey.readFromParcel(p), doorGroupKey.readFromParcel(p), lightingGroupKey.readFromParcel(p), energyMeterGroupKey.readFromParcel(p), cameraGroupKey.readFromParcel(p), summaryKey.readFromParcel(p), currentWeatherKey.readFromParcel(p), pcsProviderListKey.readFromParcel(p));
    }

    @Override
    public DashboardObject[] newArray(int size) {
      // newArray returns an array of nulls of the requested size.
      return new DashboardObject[size];
    }
  };
}
