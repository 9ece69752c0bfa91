/*
 * Holds one weather reading, with current conditions, temperature range, wind, forecasts and
 * location, on top of the shared page-key fields it inherits from PageKey. The constructor passes
 * the page-key values to the superclass and then stores the weather values. It swaps null lists
 * for empty ones, so weather, forecast and hourlyForecast are never null afterwards. All fields
 * are final, so a changed reading needs a new instance. Lombok's generated equals, hashCode and
 * toString include superclass state, and parcelling is delegated to the generated
 * PaperParcelPcsWeatherObject class.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.client.api.json.entity.PageKey;

import com.pelderix.icontrol.api2.json.command.ActionCommand;
import com.pelderix.icontrol.api2.json.entity.pcs.PcsWeatherItemObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.NonNull;

import paperparcel.PaperParcel;

@PaperParcel
@lombok.EqualsAndHashCode(callSuper = true )
@lombok.ToString(callSuper = true)
public final class PcsWeatherObject extends PageKey {

    public final String wxId;

    public final List<PcsWeatherItemObject> weather;

    public final String humidity;

    public final float temp;

    public final float tempMin;

    public final float tempMax;

    public final float windSpeed;

    @NonNull
    public final List<Object> forecast;

    @NonNull
    public final List<Object> hourlyForecast;

    public final String condition;

    public final String precipitation;

    public final String location;



    /**
     * Callers pass arguments by position, so they must follow this order. quickRules and
     * isAuxState come after the weather parameters here, yet they are forwarded as the last two
     * superclass arguments.
     */
    public PcsWeatherObject(String id, String title, String subtitle, String description, int priority, boolean enabled,
            boolean hidden, String image, String name, int status, String version, long syncCount, String inputValue,
            String accountId, boolean favorite, String alias, String address, String cameraIp, String transport,
            float level, String gatewayName, String collectionName, int port, int activeOrder, boolean isActive,
            int showLightState, int zone, boolean isPublic, boolean isBypassed, boolean isTrouble, boolean isTampered,
            int batteryLevel, int signalStrength, String scenePersonId, boolean isPrimary, String roomName,
            String iconName, List<ActionCommand> actionCommands, int[] extraData, Map<String, Integer> intExtraData,
            Map<String, Integer> intMaps, String wxId, List<PcsWeatherItemObject> weather, String humidity, float temp,
            float tempMin, float tempMax, float windSpeed, List<Object> forecast, List<Object> hourlyForecast,
            String condition, String precipitation, String location, List<QuickRule> quickRules, boolean isAuxState) {
        super(id, title, subtitle, description, priority, enabled, hidden, image, name, status, version, syncCount,
                inputValue, accountId, favorite, alias, address, cameraIp, transport, level, gatewayName,
                collectionName, port, activeOrder, isActive, showLightState, zone, isPublic, isBypassed, isTrouble,
                isTampered, batteryLevel, signalStrength, scenePersonId, isPrimary, roomName, iconName, actionCommands,
                extraData, intExtraData, intMaps, quickRules, isAuxState);
        this.wxId = wxId;
        // A null list becomes a new empty ArrayList. A non-null list is stored as the same
        // reference, so later changes made through the caller's list show up here.
        this.weather = weather != null ? weather : new ArrayList<>();
        this.humidity = humidity;
        this.temp = temp;
        this.tempMin = tempMin;
        this.tempMax = tempMax;
        this.windSpeed = windSpeed;
        // forecast and hourlyForecast get the same null-to-empty default. Their elements are plain
        // Object, so readers must cast each entry themselves.
        this.forecast = forecast != null ? forecast : new ArrayList<>();
        this.hourlyForecast = hourlyForecast != null ? hourlyForecast : new ArrayList<>();
        this.condition = condition;
        this.precipitation = precipitation;
        this.location = location;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The generated class decides which fields are written and in what order. CREATOR below
        // reads them back the same way.
        PaperParcelPcsWeatherObject.writeToParcel(this, parcel, flags);
    }

    /**
     * Reusing the generated creator keeps unparcelling in step with writeToParcel above.
     */
    public static final Parcelable.Creator<PcsWeatherObject> CREATOR = PaperParcelPcsWeatherObject.CREATOR;
}
