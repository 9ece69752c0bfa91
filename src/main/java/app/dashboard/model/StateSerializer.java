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
 * Fixes the parcel layout of CurrentWeather. stateCreator reads and writeState writes the same
 * fields in one order. Adding, removing or moving a field on one side only shifts every later
 * read.
 */
public final class StateSerializer {

  /**
   * The list serializer is built from this element serializer, so commands inside the list keep
   * the ActionCommand layout.
   */
  public static final TypeAdapter<ActionCommand> itemSerializer =
      new ParcelableAdapter<>(ActionCommand.CREATOR);
  public static final TypeAdapter<List<ActionCommand>> itemListSerializer =
      new ListAdapter<>(itemSerializer);
  /**
   * counts and thresholds share this map serializer, so both maps are encoded the same way.
   */
  public static final TypeAdapter<Map<String, Integer>> stringIntMapSerializer =
      new MapAdapter<>(StaticAdapters.STRING_ADAPTER, Utils.nullSafeClone(StaticAdapters.INTEGER_ADAPTER));

  public static final TypeAdapter<QuickRule> attributeSerializer = new ParcelableAdapter<>(null);
  public static final TypeAdapter<List<QuickRule>> attributeListSerializer =
      new ListAdapter<>(attributeSerializer);

  public static final TypeAdapter<WeatherItem> sensorSerializer = new ParcelableAdapter<>(WeatherItem.CREATOR);
  public static final TypeAdapter<List<WeatherItem>> sensorListSerializer =
      new ListAdapter<>(sensorSerializer);

  public static final TypeAdapter<PcsWeatherDayForecast> sceneSerializer = new ParcelableAdapter<>(null);
  public static final TypeAdapter<List<PcsWeatherDayForecast>> sceneListSerializer =
      new ListAdapter<>(sceneSerializer);

  public static final TypeAdapter<PcsWeatherHourlyForecast> ruleSerializer = new ParcelableAdapter<>(null);
  public static final TypeAdapter<List<PcsWeatherHourlyForecast>> ruleListSerializer =
      new ListAdapter<>(ruleSerializer);

  public static final Parcelable.Creator<CurrentWeather> stateCreator = new Parcelable.Creator<CurrentWeather>() {
    @Override public CurrentWeather createFromParcel(Parcel in) {
      String stationId = in.readString();
      String stationName = in.readString();
      String city = in.readString();
      String region = in.readString();
      int zoneId = in.readInt();
      // Booleans travel as ints. writeState writes only 1 or 0, and only 1 reads back as true.
      boolean isDaytime = in.readInt() == 1;
      boolean isFavorite = in.readInt() == 1;
      String iconUrl = in.readString();
      String summary = in.readString();
      int humidity = in.readInt();
      String windDirection = in.readString();
      // timestamp is the only long in the layout. Reading it with readInt, or writing it with
      // writeInt, would shift every later field.
      long timestamp = in.readLong();
      String sunrise = in.readString();
      String sunset = in.readString();
      boolean isAlert = in.readInt() == 1;
      String moonPhase = in.readString();
      String timezone = in.readString();
      String unitSystem = in.readString();
      String pressureText = in.readString();
      float temperature = in.readFloat();
      String feelsLike = in.readString();
      String dewPoint = in.readString();
      int pressure = in.readInt();
      int visibility = in.readInt();
      boolean isCached = in.readInt() == 1;
      int uvIndex = in.readInt();
      int cloudCover = in.readInt();
      boolean isNight = in.readInt() == 1;
      boolean isStale = in.readInt() == 1;
      boolean hasAlert = in.readInt() == 1;
      boolean hasWarning = in.readInt() == 1;
      int minTemp = in.readInt();
      int maxTemp = in.readInt();
      String alertText = in.readString();
      boolean isUpdated = in.readInt() == 1;
      String source = in.readString();
      String note = in.readString();
      // Each slot must be read with the same type and serializer it was written with. A string
      // read where an int was written takes the wrong bytes.
      List<ActionCommand> commands = Utils.readNullable(in, itemListSerializer);
      // Pairs with writeIntArray in writeState. A null array written there comes back as null
      // here.
      int[] hourlyIndexes = in.createIntArray();
      Map<String, Integer> counts = Utils.readNullable(in, stringIntMapSerializer);
      Map<String, Integer> thresholds = Utils.readNullable(in, stringIntMapSerializer);
      List<QuickRule> rules = Utils.readNullable(in, attributeListSerializer);
      boolean hasRules = in.readInt() == 1;
      String subtitle = in.readString();
      List<WeatherItem> weatherItems = Utils.readNullable(in, sensorListSerializer);
      String extraText = in.readString();
      float rainChance = in.readFloat();
      float snowChance = in.readFloat();
      float precipitation = in.readFloat();
      float humidityAverage = in.readFloat();
      // Both forecast lists are read by calling the list serializers directly, not through the
      // helper used for the other lists. writeState makes the same direct calls, and the two sides
      // must stay matched.
      List<PcsWeatherDayForecast> dailyForecast = sceneListSerializer.readFromParcel(in);
      List<PcsWeatherHourlyForecast> hourlyForecast = ruleListSerializer.readFromParcel(in);
      String sourceUrl = in.readString();
      String attribution = in.readString();
      String updatedText = in.readString();
      // rules and hasRules are read before subtitle but passed last to the constructor
      return new CurrentWeather(stationId, stationName, city, region, zoneId, isDaytime, isFavorite,
          iconUrl, summary, humidity, windDirection, timestamp, sunrise, sunset, isAlert, moonPhase,
          timezone, unitSystem, pressureText, temperature, feelsLike, dewPoint, pressure, visibility,
          isCached, uvIndex, cloudCover, isNight, isStale, hasAlert, hasWarning, minTemp, maxTemp,
          alertText, isUpdated, source, note, commands, hourlyIndexes, counts, thresholds, subtitle,
          weatherItems, extraText, rainChance, snowChance, precipitation, humidityAverage,
          dailyForecast, hourlyForecast, sourceUrl, attribution, updatedText, rules, hasRules);
    }

    // Returns an array of nulls of the requested size, as the Creator contract expects.
    @Override public CurrentWeather[] newArray(int size) {
      return new CurrentWeather[size];
    }
  };

  /**
   * Writes fields in exactly the order stateCreator reads them. Keep the two in step whenever
   * CurrentWeather gains or loses a field.
   */
  public static void writeState(CurrentWeather obj, Parcel parcel, int flags) {
    parcel.writeString(obj.id);
    parcel.writeString(obj.deviceIndex);
    parcel.writeString(obj.name);
    parcel.writeString(obj.tags);
    parcel.writeInt(obj.zone);
    parcel.writeInt(obj.isTripped ? 1 : 0);
    parcel.writeInt(obj.isBypassed ? 1 : 0);
    parcel.writeString(obj.icon);
    parcel.writeString(obj.statusText);
    parcel.writeInt(obj.sort);
    parcel.writeString(obj.lastEvent);
    parcel.writeLong(obj.lastEventTimestamp);
    parcel.writeString(obj.activityText);
    parcel.writeString(obj.activity);
    parcel.writeInt(obj.isOpen ? 1 : 0);
    parcel.writeString(obj.troubleText);
    parcel.writeString(obj.detailText);
    parcel.writeString(obj.shortUnitText);
    parcel.writeString(obj.longUnitText);
    parcel.writeFloat(obj.level);
    parcel.writeString(obj.thermostatMode);
    parcel.writeString(obj.thermostatFanMode);
    parcel.writeInt(obj.setPointCooling);
    parcel.writeInt(obj.setPointHeating);
    parcel.writeInt(obj.isBusy ? 1 : 0);
    parcel.writeInt(obj.clipChannel);
    parcel.writeInt(obj.audioStreamsAvailable);
    parcel.writeInt(obj.isNest ? 1 : 0);
    parcel.writeInt(obj.hasEcoData ? 1 : 0);
    parcel.writeInt(obj.hasLeaf ? 1 : 0);
    parcel.writeInt(obj.isLocked ? 1 : 0);
    parcel.writeInt(obj.nestMaxCoolValue);
    parcel.writeInt(obj.nestMaxHeatValue);
    parcel.writeString(obj.structureState);
    parcel.writeInt(obj.isCmdRespPending ? 1 : 0);
    parcel.writeString(obj.cmdPending);
    parcel.writeString(obj.cmdPendingText);
    // Lists and maps are passed to the same helper with the same serializer instance that
    // stateCreator reads them with.
    Utils.writeNullable(obj.commandList, parcel, flags, itemListSerializer);
    parcel.writeIntArray(obj.liveVideoChannels);
    Utils.writeNullable(obj.heatValueRange, parcel, flags, stringIntMapSerializer);
    Utils.writeNullable(obj.coolValueRange, parcel, flags, stringIntMapSerializer);
    // rules and hasRules are written here, between thresholds and subtitle, because this is where
    // stateCreator reads them.
    Utils.writeNullable(obj.quickRules, parcel, flags, attributeListSerializer);
    parcel.writeInt(obj.hasQuickRule ? 1 : 0);
    parcel.writeString(obj.locationName);
    Utils.writeNullable(obj.weatherItems, parcel, flags, sensorListSerializer);
    parcel.writeString(obj.conditionText);
    parcel.writeFloat(obj.temperature);
    parcel.writeFloat(obj.lowTemperature);
    parcel.writeFloat(obj.highTemperature);
    parcel.writeFloat(obj.windSpeed);
    // These direct serializer calls mirror the direct reads in stateCreator. Switching one side to
    // the helper alone would break the pairing.
    sceneListSerializer.writeToParcel(obj.dailyForecasts, parcel, flags);
    ruleListSerializer.writeToParcel(obj.hourlyForecasts, parcel, flags);
    parcel.writeString(obj.humidity);
    parcel.writeString(obj.precipitation);
    parcel.writeString(obj.type);
  }


}
