package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand;
import app.model.api.envelope.PcsWeatherDayForecast;
import app.model.api.envelope.PcsWeatherHourlyForecast;
import app.model.api.envelope.WeatherItem;

import java.util.List;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * The site's weather, shown as a dashboard tile: a DeviceItem with the current conditions and the
 * daily and hourly forecasts. Parcelling goes through StateSerializer.
 */
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public final class CurrentWeather extends DeviceItem {

    public static final Parcelable.Creator<CurrentWeather> CREATOR = StateSerializer.weatherCreator;

    public final String locationName;
    public final List<WeatherItem> weatherItems;
    public final String conditionText;
    public final float temperature;
    public final float lowTemperature;
    public final float highTemperature;
    public final float windSpeed;
    public final List<PcsWeatherDayForecast> dailyForecasts;
    public final List<PcsWeatherHourlyForecast> hourlyForecasts;
    public final String humidity;
    public final String precipitation;
    public final String type;

    public CurrentWeather(String id, String deviceIndex, String name, String tags, int zone,
            boolean isTripped, boolean isBypassed, String icon, String statusText, int sort,
            String lastEvent, long lastEventTimestamp, String activityText, String activity,
            boolean isOpen, String troubleText, String detailText, String shortUnitText,
            String longUnitText, float level, String thermostatMode, String thermostatFanMode,
            int setPointCooling, int setPointHeating, boolean isBusy, int clipChannel,
            int audioStreamsAvailable, boolean isNest, boolean hasEcoData, boolean hasLeaf,
            boolean isLocked, int nestMaxCoolValue, int nestMaxHeatValue, String structureState,
            boolean isCmdRespPending, String cmdPending, String cmdPendingText,
            List<ActionCommand> commandList, int[] liveVideoChannels,
            Map<String, Integer> heatValueRange, Map<String, Integer> coolValueRange,
            String locationName, List<WeatherItem> weatherItems, String conditionText,
            float temperature, float lowTemperature, float highTemperature, float windSpeed,
            List<PcsWeatherDayForecast> dailyForecasts, List<PcsWeatherHourlyForecast> hourlyForecasts,
            String humidity, String precipitation, String type,
            List<QuickRule> quickRules, boolean hasQuickRule) {
        super(id, deviceIndex, name, tags, zone, isTripped, isBypassed, icon, statusText,
                sort, lastEvent, lastEventTimestamp, activityText, activity, isOpen, troubleText,
                detailText, shortUnitText, longUnitText, level, thermostatMode, thermostatFanMode,
                setPointCooling, setPointHeating, isBusy, clipChannel, audioStreamsAvailable,
                isNest, hasEcoData, hasLeaf, isLocked, nestMaxCoolValue, nestMaxHeatValue, structureState,
                isCmdRespPending, cmdPending, cmdPendingText, commandList, liveVideoChannels, heatValueRange,
                coolValueRange, quickRules, hasQuickRule);
        this.locationName = locationName;
        this.weatherItems = weatherItems;
        this.conditionText = conditionText;
        this.temperature = temperature;
        this.lowTemperature = lowTemperature;
        this.highTemperature = highTemperature;
        this.windSpeed = windSpeed;
        this.dailyForecasts = dailyForecasts;
        this.hourlyForecasts = hourlyForecasts;
        this.humidity = humidity;
        this.precipitation = precipitation;
        this.type = type;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof CurrentWeather;
    }

    public String getType() {
        return type;
    }

    /**
     * A builder holding this weather's values; the fields it has no slot for stay at their
     * defaults.
     */
    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.type = tags;
        builder.kind = type;
        builder.name = name;
        builder.location = locationName;
        builder.weatherItems = weatherItems;
        builder.forecast = dailyForecasts;
        builder.hourlyForecast = hourlyForecasts;
        builder.temp = temperature;
        builder.tempMin = lowTemperature;
        builder.tempMax = highTemperature;
        builder.icon = icon;
        builder.windSpeed = windSpeed;
        builder.humidity = humidity;
        builder.condition = conditionText;
        builder.precipitation = precipitation;
        builder.stateText = statusText;
        builder.available = !isBypassed;
        return builder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        StateSerializer.writeWeather(this, dest, flags);
    }

    /**
     * Fields are set directly; type becomes the item's tags, which pick its tile. The state, when
     * given, is the tile's state icon (such as "devStatUnknown") and wins over icon; a weather that
     * is not available is marked bypassed.
     */
    public static final class Builder {
        public String id;
        public String type;
        public String kind;
        public String name;
        public String location;
        public List<WeatherItem> weatherItems;
        public List<PcsWeatherDayForecast> forecast;
        public List<PcsWeatherHourlyForecast> hourlyForecast;
        public float temp;
        public float tempMin;
        public float tempMax;
        public String icon;
        public float windSpeed;
        public String humidity;
        public String condition;
        public String precipitation;
        public String state;
        public String stateText;
        public boolean available = true;

        public CurrentWeather build() {
            return new CurrentWeather(id, null, name, type, 0, false, !available,
                    state != null ? state : icon, stateText, 0, null, 0L, null, null, false, null,
                    null, null, null, 0f, null, null, 0, 0, false, 0, 0, false, false, false, false,
                    0, 0, null, false, null, null, null, null, null, null,
                    location, weatherItems, condition, temp, tempMin, tempMax, windSpeed,
                    forecast, hourlyForecast, humidity, precipitation, kind, null, false);
        }
    }
}
