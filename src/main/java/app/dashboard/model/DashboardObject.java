/*
 * Holds one immutable snapshot of dashboard data (device groups, summary, weather and provider
 * list) and moves it through Android Parcels. Each field is written by its own adapter held in
 * WeatherBundleParcelCreators, and reading back goes through that class's CREATOR. The write order
 * in writeToParcel is therefore the format that the reading side must follow. Lombok generates
 * equality, toString and a builder over the same nine fields.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.api.envelope.PcsProviderListObject;

@lombok.EqualsAndHashCode
@lombok.ToString
public final class DashboardObject implements Parcelable {

    /**
     * The fields are public final and set only in the constructor. The constructor passes its
     * arguments through without checks, so any field may be null.
     */
    public final ThermostatGroup thermostatGroup;
    public final SensorGroup sensorGroup;
    public final DoorGroup door;
    public final LightingGroup lightingGroup;
    public final EnergyMeterGroup energyMeter;
    public final CameraGroup camera;
    public final Summary summary;
    public final CurrentWeather pcsWeather;
    public final PcsProviderListObject pcsProviders;

    /**
     * The builder calls this constructor, so builder property names follow these parameter names,
     * for example door and energyMeter rather than the group type names.
     */
    @lombok.Builder(builderClassName = "DashboardObjectBuilder")
    public DashboardObject(ThermostatGroup thermostatGroup,
                           SensorGroup sensorGroup,
                           DoorGroup door,
                           LightingGroup lightingGroup,
                           EnergyMeterGroup energyMeter,
                           CameraGroup camera,
                           Summary summary,
                           CurrentWeather pcsWeather,
                           PcsProviderListObject pcsProviders) {
        this.thermostatGroup = thermostatGroup;
        this.sensorGroup = sensorGroup;
        this.door = door;
        this.lightingGroup = lightingGroup;
        this.energyMeter = energyMeter;
        this.camera = camera;
        this.summary = summary;
        this.pcsWeather = pcsWeather;
        this.pcsProviders = pcsProviders;
    }

    /**
     * Reconstruction comes from WeatherBundleParcelCreators. A change to the field list here must
     * be mirrored on its reading side as well as in writeToParcel.
     */
    public static final Creator<DashboardObject> CREATOR =
            WeatherBundleParcelCreators.CREATOR;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is the wire format. A parcel holds no field names, so swapping two lines, or
        // adding a field without changing the reader, shifts every later value into the wrong
        // field.
        WeatherBundleParcelCreators.thermostatGroupKey.writeToParcel(thermostatGroup, dest, flags);
        WeatherBundleParcelCreators.sensorGroupKey.writeToParcel(sensorGroup, dest, flags);
        WeatherBundleParcelCreators.doorGroupKey.writeToParcel(door, dest, flags);
        WeatherBundleParcelCreators.lightingGroupKey.writeToParcel(lightingGroup, dest, flags);
        WeatherBundleParcelCreators.energyMeterGroupKey.writeToParcel(energyMeter, dest, flags);
        WeatherBundleParcelCreators.cameraGroupKey.writeToParcel(camera, dest, flags);
        WeatherBundleParcelCreators.summaryKey.writeToParcel(summary, dest, flags);
        WeatherBundleParcelCreators.currentWeatherKey.writeToParcel(pcsWeather, dest, flags);
        WeatherBundleParcelCreators.pcsProviderListKey.writeToParcel(pcsProviders, dest, flags);
    }

    @Override
    public int describeContents() {
        // Zero says the parcelled contents carry no special objects such as file descriptors.
        return 0;
    }

}
