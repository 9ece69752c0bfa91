package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.api.envelope.PcsProviderListObject;

import paperparcel.TypeAdapter;
import paperparcel.internal.ParcelableAdapter;

public final class WeatherBundleParcelCreators {
  public static final TypeAdapter<ThermostatGroup2> thermostatGroupKey = new ParcelableAdapter<>(ThermostatGroup2.CREATOR);
  public static final TypeAdapter<SensorGroup2> sensorGroupKey = new ParcelableAdapter<>(SensorGroup2.CREATOR);
  public static final TypeAdapter<DoorGroup2> doorGroupKey = new ParcelableAdapter<>(DoorGroup2.CREATOR);
  public static final TypeAdapter<LightingGroup2> lightingGroupKey = new ParcelableAdapter<>(LightingGroup2.CREATOR);
  public static final TypeAdapter<EnergyMeterGroup> energyMeterGroupKey = new ParcelableAdapter<>(EnergyMeterGroup.CREATOR);
  public static final TypeAdapter<CameraGroup> cameraGroupKey = new ParcelableAdapter<>(CameraGroup.CREATOR);
  public static final TypeAdapter<Summary2> summaryKey = new ParcelableAdapter<>(Summary2.CREATOR);
  public static final TypeAdapter<CurrentWeather> currentWeatherKey = new ParcelableAdapter<>(CurrentWeather.CREATOR);
  public static final TypeAdapter<PcsProviderListObject> pcsProviderListKey = new ParcelableAdapter<>(PcsProviderListObject.CREATOR);

  public static final Parcelable.Creator<DashboardObject> CREATOR = new Parcelable.Creator<DashboardObject>() {
    @Override
    public DashboardObject createFromParcel(Parcel p) {
      // Java evaluates arguments left to right, so the nine values are read in the order listed,
      // from thermostats first to pcs providers last. That order must match the order they were
      // written, and each position must match the DashboardObject constructor parameter it fills.
      DashboardObject obj = new DashboardObject(thermostatGroupKey.readFromParcel(p), sensorGroupKey.readFromParcel(p), doorGroupKey.readFromParcel(p), lightingGroupKey.readFromParcel(p), energyMeterGroupKey.readFromParcel(p), cameraGroupKey.readFromParcel(p), summaryKey.readFromParcel(p), currentWeatherKey.readFromParcel(p), pcsProviderListKey.readFromParcel(p));
      return obj;
    }

    @Override
    public DashboardObject[] newArray(int size) {
      return new DashboardObject[size];
    }
  };
}
