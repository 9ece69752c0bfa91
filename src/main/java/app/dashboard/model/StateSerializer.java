package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand2;
import app.model.api.envelope.PcsWeatherDayForecast;
import app.model.api.envelope.PcsWeatherHourlyForecast;
import app.model.api.envelope.WeatherItem;

import java.util.List;
import java.util.Map;

import n.a;
import n.b.b_2;
import n.b.c;
import n.b.d;
import n.b.f;
import n.b.g_2;

/**
 * Fixes the parcel layout of CurrentWeather. stateCreator reads and writeState writes the same
 * fields in one order. Adding, removing or moving a field on one side only shifts every later
 * read.
 */
public final class StateSerializer {

  /**
   * The list serializer is built from this element serializer, so commands inside the list keep
   * the ActionCommand2 layout.
   */
  public static final a<ActionCommand2> itemSerializer =
      new d<>(ActionCommand2.CREATOR);
  public static final a<List<ActionCommand2>> itemListSerializer =
      new b_2<>(itemSerializer);
  /**
   * counts and thresholds share this map serializer, so both maps are encoded the same way.
   */
  public static final a<Map<String, Integer>> stringIntMapSerializer =
      new c<>(f.c, new g_2(f.a));

  public static final a<QuickRule> attributeSerializer = new d<>(null);
  public static final a<List<QuickRule>> attributeListSerializer =
      new b_2<>(attributeSerializer);

  public static final a<WeatherItem> sensorSerializer = new d<>(WeatherItem.CREATOR);
  public static final a<List<WeatherItem>> sensorListSerializer =
      new b_2<>(sensorSerializer);

  public static final a<PcsWeatherDayForecast> sceneSerializer = new d<>(null);
  public static final a<List<PcsWeatherDayForecast>> sceneListSerializer =
      new b_2<>(sceneSerializer);

  public static final a<PcsWeatherHourlyForecast> ruleSerializer = new d<>(null);
  public static final a<List<PcsWeatherHourlyForecast>> ruleListSerializer =
      new b_2<>(ruleSerializer);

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
      List<ActionCommand2> commands = e.a.a.a.u0.l.j1.a.a(in, itemListSerializer);
      // Pairs with writeIntArray in writeState. A null array written there comes back as null
      // here.
      int[] hourlyIndexes = in.createIntArray();
      Map<String, Integer> counts = e.a.a.a.u0.l.j1.a.a(in, stringIntMapSerializer);
      Map<String, Integer> thresholds = e.a.a.a.u0.l.j1.a.a(in, stringIntMapSerializer);
      List<QuickRule> rules = e.a.a.a.u0.l.j1.a.a(in, attributeListSerializer);
      boolean hasRules = in.readInt() == 1;
      String subtitle = in.readString();
      List<WeatherItem> weatherItems = e.a.a.a.u0.l.j1.a.a(in, sensorListSerializer);
      String extraText = in.readString();
      float rainChance = in.readFloat();
      float snowChance = in.readFloat();
      float precipitation = in.readFloat();
      float humidityAverage = in.readFloat();
      // Both forecast lists are read by calling the list serializers directly, not through the
      // helper used for the other lists. writeState makes the same direct calls, and the two sides
      // must stay matched.
      List<PcsWeatherDayForecast> dailyForecast = sceneListSerializer.a(in);
      List<PcsWeatherHourlyForecast> hourlyForecast = ruleListSerializer.a(in);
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
    parcel.writeString(obj.stationId);
    parcel.writeString(obj.stationName);
    parcel.writeString(obj.city);
    parcel.writeString(obj.region);
    parcel.writeInt(obj.zoneId);
    parcel.writeInt(obj.isDaytime ? 1 : 0);
    parcel.writeInt(obj.isFavorite ? 1 : 0);
    parcel.writeString(obj.iconUrl);
    parcel.writeString(obj.summary);
    parcel.writeInt(obj.humidity);
    parcel.writeString(obj.windDirection);
    parcel.writeLong(obj.timestamp);
    parcel.writeString(obj.sunrise);
    parcel.writeString(obj.sunset);
    parcel.writeInt(obj.isAlert ? 1 : 0);
    parcel.writeString(obj.moonPhase);
    parcel.writeString(obj.timezone);
    parcel.writeString(obj.unitSystem);
    parcel.writeString(obj.pressureText);
    parcel.writeFloat(obj.temperature);
    parcel.writeString(obj.feelsLike);
    parcel.writeString(obj.dewPoint);
    parcel.writeInt(obj.pressure);
    parcel.writeInt(obj.visibility);
    parcel.writeInt(obj.isCached ? 1 : 0);
    parcel.writeInt(obj.uvIndex);
    parcel.writeInt(obj.cloudCover);
    parcel.writeInt(obj.isNight ? 1 : 0);
    parcel.writeInt(obj.isStale ? 1 : 0);
    parcel.writeInt(obj.hasAlert ? 1 : 0);
    parcel.writeInt(obj.hasWarning ? 1 : 0);
    parcel.writeInt(obj.minTemp);
    parcel.writeInt(obj.maxTemp);
    parcel.writeString(obj.alertText);
    parcel.writeInt(obj.isUpdated ? 1 : 0);
    parcel.writeString(obj.source);
    parcel.writeString(obj.note);
    // Lists and maps are passed to the same helper with the same serializer instance that
    // stateCreator reads them with.
    e.a.a.a.u0.l.j1.a.a(obj.commands, parcel, flags, itemListSerializer);
    parcel.writeIntArray(obj.hourlyIndexes);
    e.a.a.a.u0.l.j1.a.a(obj.counts, parcel, flags, stringIntMapSerializer);
    e.a.a.a.u0.l.j1.a.a(obj.thresholds, parcel, flags, stringIntMapSerializer);
    // rules and hasRules are written here, between thresholds and subtitle, because this is where
    // stateCreator reads them.
    e.a.a.a.u0.l.j1.a.a(obj.rules, parcel, flags, attributeListSerializer);
    parcel.writeInt(obj.hasRules ? 1 : 0);
    parcel.writeString(obj.subtitle);
    e.a.a.a.u0.l.j1.a.a(obj.weatherItems, parcel, flags, sensorListSerializer);
    parcel.writeString(obj.extraText);
    parcel.writeFloat(obj.rainChance);
    parcel.writeFloat(obj.snowChance);
    parcel.writeFloat(obj.precipitation);
    parcel.writeFloat(obj.humidityAverage);
    // These direct serializer calls mirror the direct reads in stateCreator. Switching one side to
    // the helper alone would break the pairing.
    sceneListSerializer.a(obj.dailyForecast, parcel, flags);
    ruleListSerializer.a(obj.hourlyForecast, parcel, flags);
    parcel.writeString(obj.sourceUrl);
    parcel.writeString(obj.attribution);
    parcel.writeString(obj.updatedText);
  }


}
