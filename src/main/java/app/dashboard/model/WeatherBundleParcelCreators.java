package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.api.envelope.PcsProviderListObject;

import n.a;
import n.b.d;

public final class WeatherBundleParcelCreators {
  public static final a<ThermostatGroup2> thermostatGroupKey = new d<>(ThermostatGroup2.CREATOR);
  public static final a<SensorGroup2> sensorGroupKey = new d<>(SensorGroup2.CREATOR);
  public static final a<DoorGroup2> doorGroupKey = new d<>(DoorGroup2.CREATOR);
  public static final a<LightingGroup2> lightingGroupKey = new d<>(LightingGroup2.CREATOR);
  public static final a<EnergyMeterGroup> energyMeterGroupKey = new d<>(EnergyMeterGroup.CREATOR);
  public static final a<CameraGroup> cameraGroupKey = new d<>(CameraGroup.CREATOR);
  public static final a<Summary2> summaryKey = new d<>(Summary2.CREATOR);
  public static final a<CurrentWeather> currentWeatherKey = new d<>(CurrentWeather.CREATOR);
  public static final a<PcsProviderListObject> pcsProviderListKey = new d<>(PcsProviderListObject.CREATOR);

  public static final Parcelable.Creator<DashboardObject> CREATOR = new Parcelable.Creator<DashboardObject>() {
    @Override
    public DashboardObject createFromParcel(Parcel p) {
      // Java evaluates arguments left to right, so the nine values are read in the order listed,
      // from thermostats first to pcs providers last. That order must match the order they were
      // written, and each position must match the DashboardObject constructor parameter it fills.
      DashboardObject obj = new DashboardObject(thermostatGroupKey.a(p), sensorGroupKey.a(p), doorGroupKey.a(p), lightingGroupKey.a(p), energyMeterGroupKey.a(p), cameraGroupKey.a(p), summaryKey.a(p), currentWeatherKey.a(p), pcsProviderListKey.a(p));
      return obj;
    }

    @Override
    public DashboardObject[] newArray(int size) {
      return new DashboardObject[size];
    }
  };
}
