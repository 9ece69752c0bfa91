package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand;
import app.model.api.envelope.PcsWeatherDayForecast;
import app.model.api.envelope.PcsWeatherHourlyForecast;
import app.model.api.envelope.WeatherItem;

import java.util.List;
import java.util.Map;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.MapAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

/**
 * Fixes the parcel layout of CurrentWeather. weatherCreator reads and writeWeather writes the same
 * fields in one order. Adding, removing or moving a field on one side only shifts every later
 * read.
 */
public final class StateSerializer {

  /**
   * The list serializer is built from this element serializer, so commands inside the list keep
   * the ActionCommand layout.
   */
  public static final TypeAdapter<ActionCommand> commandSerializer =
      new ParcelableAdapter<>(ActionCommand.CREATOR);
  public static final TypeAdapter<List<ActionCommand>> commandListSerializer =
      new ListAdapter<>(commandSerializer);
  /**
   * heatValueRange and coolValueRange share this map serializer, so both maps are encoded the
   * same way.
   */
  public static final TypeAdapter<Map<String, Integer>> stringIntMapSerializer =
      new MapAdapter<>(StaticAdapters.STRING_ADAPTER, Utils.nullSafeClone(StaticAdapters.INTEGER_ADAPTER));

  public static final TypeAdapter<QuickRule> quickRuleSerializer = new ParcelableAdapter<>(null);
  public static final TypeAdapter<List<QuickRule>> quickRuleListSerializer =
      new ListAdapter<>(quickRuleSerializer);

  public static final TypeAdapter<WeatherItem> weatherItemSerializer = new ParcelableAdapter<>(WeatherItem.CREATOR);
  public static final TypeAdapter<List<WeatherItem>> weatherItemListSerializer =
      new ListAdapter<>(weatherItemSerializer);

  public static final TypeAdapter<PcsWeatherDayForecast> dayForecastSerializer = new ParcelableAdapter<>(null);
  public static final TypeAdapter<List<PcsWeatherDayForecast>> dayForecastListSerializer =
      new ListAdapter<>(dayForecastSerializer);

  public static final TypeAdapter<PcsWeatherHourlyForecast> hourlyForecastSerializer = new ParcelableAdapter<>(null);
  public static final TypeAdapter<List<PcsWeatherHourlyForecast>> hourlyForecastListSerializer =
      new ListAdapter<>(hourlyForecastSerializer);

  public static final Parcelable.Creator<CurrentWeather> weatherCreator = new Parcelable.Creator<CurrentWeather>() {
    @Override public CurrentWeather createFromParcel(Parcel in) {
      String id = in.readString();
      String deviceIndex = in.readString();
      String name = in.readString();
      String tags = in.readString();
      int zone = in.readInt();
      // Booleans travel as ints. writeWeather writes only 1 or 0, and only 1 reads back as true.
      boolean isTripped = in.readInt() == 1;
      boolean isBypassed = in.readInt() == 1;
      String icon = in.readString();
      String statusText = in.readString();
      int sort = in.readInt();
      String lastEvent = in.readString();
      // lastEventTimestamp is the only long in the layout. Reading it with readInt, or writing it
      // with writeInt, would shift every later field.
      long lastEventTimestamp = in.readLong();
      String activityText = in.readString();
      String activity = in.readString();
      boolean isOpen = in.readInt() == 1;
      String troubleText = in.readString();
      String detailText = in.readString();
      String shortUnitText = in.readString();
      String longUnitText = in.readString();
      float level = in.readFloat();
      String thermostatMode = in.readString();
      String thermostatFanMode = in.readString();
      int setPointCooling = in.readInt();
      int setPointHeating = in.readInt();
      boolean isBusy = in.readInt() == 1;
      int clipChannel = in.readInt();
      int audioStreamsAvailable = in.readInt();
      boolean isNest = in.readInt() == 1;
      boolean hasEcoData = in.readInt() == 1;
      boolean hasLeaf = in.readInt() == 1;
      boolean isLocked = in.readInt() == 1;
      int nestMaxCoolValue = in.readInt();
      int nestMaxHeatValue = in.readInt();
      String structureState = in.readString();
      boolean isCmdRespPending = in.readInt() == 1;
      String cmdPending = in.readString();
      String cmdPendingText = in.readString();
      // Each slot must be read with the same type and serializer it was written with. A string
      // read where an int was written takes the wrong bytes.
      List<ActionCommand> commandList = Utils.readNullable(in, commandListSerializer);
      // Pairs with writeIntArray in writeWeather. A null array written there comes back as null
      // here.
      int[] liveVideoChannels = in.createIntArray();
      Map<String, Integer> heatValueRange = Utils.readNullable(in, stringIntMapSerializer);
      Map<String, Integer> coolValueRange = Utils.readNullable(in, stringIntMapSerializer);
      List<QuickRule> quickRules = Utils.readNullable(in, quickRuleListSerializer);
      boolean hasQuickRule = in.readInt() == 1;
      String locationName = in.readString();
      List<WeatherItem> weatherItems = Utils.readNullable(in, weatherItemListSerializer);
      String conditionText = in.readString();
      float temperature = in.readFloat();
      float lowTemperature = in.readFloat();
      float highTemperature = in.readFloat();
      float windSpeed = in.readFloat();
      // Both forecast lists are read by calling the list serializers directly, not through the
      // helper used for the other lists. writeWeather makes the same direct calls, and the two sides
      // must stay matched.
      List<PcsWeatherDayForecast> dailyForecasts = dayForecastListSerializer.readFromParcel(in);
      List<PcsWeatherHourlyForecast> hourlyForecasts = hourlyForecastListSerializer.readFromParcel(in);
      String humidity = in.readString();
      String precipitation = in.readString();
      String type = in.readString();
      // quickRules and hasQuickRule are read before locationName but passed last to the
      // constructor
      return new CurrentWeather(id, deviceIndex, name, tags, zone, isTripped, isBypassed, icon,
          statusText, sort, lastEvent, lastEventTimestamp, activityText, activity, isOpen,
          troubleText, detailText, shortUnitText, longUnitText, level, thermostatMode,
          thermostatFanMode, setPointCooling, setPointHeating, isBusy, clipChannel,
          audioStreamsAvailable, isNest, hasEcoData, hasLeaf, isLocked, nestMaxCoolValue,
          nestMaxHeatValue, structureState, isCmdRespPending, cmdPending, cmdPendingText,
          commandList, liveVideoChannels, heatValueRange, coolValueRange, locationName,
          weatherItems, conditionText, temperature, lowTemperature, highTemperature, windSpeed,
          dailyForecasts, hourlyForecasts, humidity, precipitation, type, quickRules, hasQuickRule);
    }

    // Returns an array of nulls of the requested size, as the Creator contract expects.
    @Override public CurrentWeather[] newArray(int size) {
      return new CurrentWeather[size];
    }
  };

  /**
   * Writes fields in exactly the order weatherCreator reads them. Keep the two in step whenever
   * CurrentWeather gains or loses a field.
   */
  public static void writeWeather(CurrentWeather weather, Parcel parcel, int flags) {
    parcel.writeString(weather.id);
    parcel.writeString(weather.deviceIndex);
    parcel.writeString(weather.name);
    parcel.writeString(weather.tags);
    parcel.writeInt(weather.zone);
    parcel.writeInt(weather.isTripped ? 1 : 0);
    parcel.writeInt(weather.isBypassed ? 1 : 0);
    parcel.writeString(weather.icon);
    parcel.writeString(weather.statusText);
    parcel.writeInt(weather.sort);
    parcel.writeString(weather.lastEvent);
    parcel.writeLong(weather.lastEventTimestamp);
    parcel.writeString(weather.activityText);
    parcel.writeString(weather.activity);
    parcel.writeInt(weather.isOpen ? 1 : 0);
    parcel.writeString(weather.troubleText);
    parcel.writeString(weather.detailText);
    parcel.writeString(weather.shortUnitText);
    parcel.writeString(weather.longUnitText);
    parcel.writeFloat(weather.level);
    parcel.writeString(weather.thermostatMode);
    parcel.writeString(weather.thermostatFanMode);
    parcel.writeInt(weather.setPointCooling);
    parcel.writeInt(weather.setPointHeating);
    parcel.writeInt(weather.isBusy ? 1 : 0);
    parcel.writeInt(weather.clipChannel);
    parcel.writeInt(weather.audioStreamsAvailable);
    parcel.writeInt(weather.isNest ? 1 : 0);
    parcel.writeInt(weather.hasEcoData ? 1 : 0);
    parcel.writeInt(weather.hasLeaf ? 1 : 0);
    parcel.writeInt(weather.isLocked ? 1 : 0);
    parcel.writeInt(weather.nestMaxCoolValue);
    parcel.writeInt(weather.nestMaxHeatValue);
    parcel.writeString(weather.structureState);
    parcel.writeInt(weather.isCmdRespPending ? 1 : 0);
    parcel.writeString(weather.cmdPending);
    parcel.writeString(weather.cmdPendingText);
    // Lists and maps are passed to the same helper with the same serializer instance that
    // weatherCreator reads them with.
    Utils.writeNullable(weather.commandList, parcel, flags, commandListSerializer);
    parcel.writeIntArray(weather.liveVideoChannels);
    Utils.writeNullable(weather.heatValueRange, parcel, flags, stringIntMapSerializer);
    Utils.writeNullable(weather.coolValueRange, parcel, flags, stringIntMapSerializer);
    // quickRules and hasQuickRule are written here, between coolValueRange and locationName,
    // because this is where weatherCreator reads them.
    Utils.writeNullable(weather.quickRules, parcel, flags, quickRuleListSerializer);
    parcel.writeInt(weather.hasQuickRule ? 1 : 0);
    parcel.writeString(weather.locationName);
    Utils.writeNullable(weather.weatherItems, parcel, flags, weatherItemListSerializer);
    parcel.writeString(weather.conditionText);
    parcel.writeFloat(weather.temperature);
    parcel.writeFloat(weather.lowTemperature);
    parcel.writeFloat(weather.highTemperature);
    parcel.writeFloat(weather.windSpeed);
    // These direct serializer calls mirror the direct reads in weatherCreator. Switching one side to
    // the helper alone would break the pairing.
    dayForecastListSerializer.writeToParcel(weather.dailyForecasts, parcel, flags);
    hourlyForecastListSerializer.writeToParcel(weather.hourlyForecasts, parcel, flags);
    parcel.writeString(weather.humidity);
    parcel.writeString(weather.precipitation);
    parcel.writeString(weather.type);
  }


}
