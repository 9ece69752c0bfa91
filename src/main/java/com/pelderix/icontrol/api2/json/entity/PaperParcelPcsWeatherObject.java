/*
 * Moves a PcsWeatherObject through an Android Parcel as 55 values. Both createFromParcel and
 * writeToParcel handle them in the same order, from id to location. The values mix Strings, ints,
 * a long, floats, booleans stored as 1 or 0, an int array, two String-to-Integer maps and five
 * lists. Each map and list uses one of the static parcelers declared above the creator. The
 * creator gathers every value into locals and then passes them to a single constructor call, whose
 * argument order differs from the parcel order at one point.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelderix.icontrol.api2.json.command.ActionCommand;
import com.pelderix.icontrol.api2.json.entity.pcs.PcsWeatherItemObject;

import k.b.b_2;
import k.b.c_2;
import k.b.d;
import k.b.e_2;
import k.b.f_2;

public final class PaperParcelPcsWeatherObject {

  /**
   * Element and list parcelers for ActionCommand; the list parceler depends on the element one
   * being initialised first.
   */
  public static final k.a<ActionCommand> actionCommandParceler = new d<>(ActionCommand.CREATOR);

  public static final k.a<java.util.List<ActionCommand>> actionCommandListParceler = new b_2<>(actionCommandParceler);

  /**
   * One map parceler serves both conditionCounts and precipitationCounts. Its key side is e_2.d
   * and its value side is f_2 wrapped around e_2.a.
   */
  public static final k.a<java.util.Map<java.lang.String, java.lang.Integer>> stringIntMapParceler = new c_2<>(
          e_2.d,
          new f_2<Integer>(e_2.a)
  );

  /**
   * The QuickRule, forecast and hourly forecast element parcelers are built from null, not from a
   * creator.
   */
  public static final k.a<QuickRule> quickRuleParceler = new d<QuickRule>(null);

  public static final k.a<java.util.List<QuickRule>> quickRuleListParceler = new b_2<>(quickRuleParceler);

  /**
   * Wraps PcsWeatherItemObject.CREATOR so the weather list reuses the item's own creator for each
   * element.
   */
  public static final k.a<PcsWeatherItemObject> pcsWeatherItemParceler = new d<>(PcsWeatherItemObject.CREATOR);

  public static final k.a<java.util.List<PcsWeatherItemObject>> pcsWeatherItemListParceler = new b_2<>(pcsWeatherItemParceler);

  public static final k.a<Object> forecastParceler = new d<Object>(null);

  public static final k.a<java.util.List<Object>> forecastListParceler = new b_2<>(forecastParceler);

  public static final k.a<Object> hourlyForecastParceler = new d<Object>(null);

  public static final k.a<java.util.List<Object>> hourlyForecastListParceler = new b_2<>(hourlyForecastParceler);

  public static final Parcelable.Creator<PcsWeatherObject> CREATOR = new Parcelable.Creator<PcsWeatherObject>() {
    @Override
    public PcsWeatherObject createFromParcel(Parcel source) {
      java.lang.String id;
      id = e_2.d.a(source);

      java.lang.String name;
      name = e_2.d.a(source);

      java.lang.String region;
      region = e_2.d.a(source);

      java.lang.String countryCode;
      countryCode = e_2.d.a(source);

      int sortOrder;
      // Numeric fields are read with the Parcel primitive that matches their write call. Mixing
      // readInt with writeFloat, or readLong with writeInt, would shift every later value.
      sortOrder = source.readInt();

      boolean isFavorite;
      // Booleans read as true only when the stored int is 1.
      isFavorite = source.readInt() == 1;

      boolean isCurrent;
      isCurrent = source.readInt() == 1;

      java.lang.String stationId;
      stationId = e_2.d.a(source);

      java.lang.String stationName;
      stationName = e_2.d.a(source);

      int pollingInterval;
      pollingInterval = source.readInt();

      java.lang.String updatedAt;
      updatedAt = e_2.d.a(source);

      long lastUpdated;
      // lastUpdated is the only long, and the only value written with writeLong, at position 12 of
      // the 55.
      lastUpdated = source.readLong();

      java.lang.String timeZone;
      timeZone = e_2.d.a(source);

      java.lang.String zone;
      zone = e_2.d.a(source);

      boolean isValid;
      isValid = source.readInt() == 1;

      java.lang.String sunrise;
      sunrise = e_2.d.a(source);

      java.lang.String sunset;
      sunset = e_2.d.a(source);

      java.lang.String moonPhase;
      moonPhase = e_2.d.a(source);

      java.lang.String uvIndexText;
      uvIndexText = e_2.d.a(source);

      float pressure;
      pressure = source.readFloat();

      java.lang.String visibility;
      visibility = e_2.d.a(source);

      java.lang.String conditionCode;
      conditionCode = e_2.d.a(source);

      int windDirectionDegrees;
      windDirectionDegrees = source.readInt();

      int windGust;
      windGust = source.readInt();

      boolean isRaining;
      isRaining = source.readInt() == 1;

      int dewPoint;
      dewPoint = source.readInt();

      int feelsLike;
      feelsLike = source.readInt();

      boolean isSnowing;
      isSnowing = source.readInt() == 1;

      boolean isHail;
      isHail = source.readInt() == 1;

      boolean isThunder;
      isThunder = source.readInt() == 1;

      boolean isFog;
      isFog = source.readInt() == 1;

      int precipitationProbability;
      precipitationProbability = source.readInt();

      int cloudCover;
      cloudCover = source.readInt();

      java.lang.String sourceText;
      sourceText = e_2.d.a(source);

      boolean isAlert;
      isAlert = source.readInt() == 1;

      java.lang.String alertTitle;
      alertTitle = e_2.d.a(source);

      java.lang.String alertMessage;
      alertMessage = e_2.d.a(source);

      java.util.List<ActionCommand> actionCommands;
      // Collections start here at position 38, and from this point on the order continues as the
      // action commands, the int array, the two maps, the QuickRule list and then isDefault.
      actionCommands = c.a.a.a.u0.l.j1.a.a(source, actionCommandListParceler);

      int[] intervals;
      // The int array goes through e_2.c on both sides, not through the c.a.a.a.u0.l.j1 helper
      // used for lists and maps.
      intervals = e_2.c.a(source);

      java.util.Map<java.lang.String, java.lang.Integer> conditionCounts;
      // conditionCounts is read before precipitationCounts with the same parceler. Swapping them
      // would exchange the two maps without any error.
      conditionCounts = c.a.a.a.u0.l.j1.a.a(source, stringIntMapParceler);

      java.util.Map<java.lang.String, java.lang.Integer> precipitationCounts;
      precipitationCounts = c.a.a.a.u0.l.j1.a.a(source, stringIntMapParceler);

      java.util.List<QuickRule> quickRules;
      quickRules = c.a.a.a.u0.l.j1.a.a(source, quickRuleListParceler);

      boolean isDefault;
      isDefault = source.readInt() == 1;

      java.lang.String wxId;
      wxId = e_2.d.a(source);

      java.util.List<PcsWeatherItemObject> weather;
      weather = c.a.a.a.u0.l.j1.a.a(source, pcsWeatherItemListParceler);

      java.lang.String humidity;
      humidity = e_2.d.a(source);

      float temp;
      temp = source.readFloat();

      float tempMin;
      tempMin = source.readFloat();

      float tempMax;
      tempMax = source.readFloat();

      float windSpeed;
      windSpeed = source.readFloat();

      java.util.List<Object> forecast;
      // The two forecast lists are read by calling the list parcelers' own a method directly. The
      // write side calls a on the same parcelers, so the pair stays symmetric.
      forecast = forecastListParceler.a(source);

      java.util.List<Object> hourlyForecast;
      hourlyForecast = hourlyForecastListParceler.a(source);

      java.lang.String condition;
      condition = e_2.d.a(source);

      java.lang.String precipitation;
      precipitation = e_2.d.a(source);

      java.lang.String location;
      location = e_2.d.a(source);
      // quickRules and isDefault come off the parcel at positions 42 and 43 but are passed as the
      // last two constructor arguments. A reordering of the reads needs the constructor call
      // checked separately.
      return new PcsWeatherObject(id, name, region, countryCode, sortOrder, isFavorite, isCurrent, stationId, stationName, pollingInterval, updatedAt, lastUpdated, timeZone, zone, isValid, sunrise, sunset, moonPhase, uvIndexText, pressure, visibility, conditionCode, windDirectionDegrees, windGust, isRaining, dewPoint, feelsLike, isSnowing, isHail, isThunder, isFog, precipitationProbability, cloudCover, sourceText, isAlert, alertTitle, alertMessage, actionCommands, intervals, conditionCounts, precipitationCounts, wxId, weather, humidity, temp, tempMin, tempMax, windSpeed, forecast, hourlyForecast, condition, precipitation, location, quickRules, isDefault);
    }

    @Override
    public PcsWeatherObject[] newArray(int size) {
      return new PcsWeatherObject[size];
    }
  };

  /**
   * Writes the same 55 values in the same order as createFromParcel reads them, so any new field
   * has to be added at the same position in both methods.
   */
  public static void writeToParcel(PcsWeatherObject target, Parcel dest, int flags) {
    e_2.d.a(target.id, dest, flags);
    e_2.d.a(target.name, dest, flags);
    e_2.d.a(target.region, dest, flags);
    e_2.d.a(target.countryCode, dest, flags);
    dest.writeInt(target.sortOrder);
    dest.writeInt((target.isFavorite ? 1 : 0));
    dest.writeInt((target.isCurrent ? 1 : 0));
    e_2.d.a(target.stationId, dest, flags);
    e_2.d.a(target.stationName, dest, flags);
    dest.writeInt(target.pollingInterval);
    e_2.d.a(target.updatedAt, dest, flags);
    dest.writeLong(target.lastUpdated);
    e_2.d.a(target.timeZone, dest, flags);
    e_2.d.a(target.zone, dest, flags);
    dest.writeInt((target.isValid ? 1 : 0));
    e_2.d.a(target.sunrise, dest, flags);
    e_2.d.a(target.sunset, dest, flags);
    e_2.d.a(target.moonPhase, dest, flags);
    e_2.d.a(target.uvIndexText, dest, flags);
    dest.writeFloat(target.pressure);
    e_2.d.a(target.visibility, dest, flags);
    e_2.d.a(target.conditionCode, dest, flags);
    dest.writeInt(target.windDirectionDegrees);
    dest.writeInt(target.windGust);
    dest.writeInt((target.isRaining ? 1 : 0));
    dest.writeInt(target.dewPoint);
    dest.writeInt(target.feelsLike);
    dest.writeInt((target.isSnowing ? 1 : 0));
    dest.writeInt((target.isHail ? 1 : 0));
    dest.writeInt((target.isThunder ? 1 : 0));
    dest.writeInt((target.isFog ? 1 : 0));
    dest.writeInt(target.precipitationProbability);
    dest.writeInt(target.cloudCover);
    e_2.d.a(target.sourceText, dest, flags);
    dest.writeInt((target.isAlert ? 1 : 0));
    e_2.d.a(target.alertTitle, dest, flags);
    e_2.d.a(target.alertMessage, dest, flags);
    c.a.a.a.u0.l.j1.a.a(target.actionCommands, dest, flags, actionCommandListParceler);
    // The int array is written right after the action command list, matching the read at that
    // position.
    e_2.c.a(target.intervals, dest, flags);
    c.a.a.a.u0.l.j1.a.a(target.conditionCounts, dest, flags, stringIntMapParceler);
    c.a.a.a.u0.l.j1.a.a(target.precipitationCounts, dest, flags, stringIntMapParceler);
    c.a.a.a.u0.l.j1.a.a(target.quickRules, dest, flags, quickRuleListParceler);
    dest.writeInt((target.isDefault ? 1 : 0));
    e_2.d.a(target.wxId, dest, flags);
    c.a.a.a.u0.l.j1.a.a(target.weather, dest, flags, pcsWeatherItemListParceler);
    e_2.d.a(target.humidity, dest, flags);
    dest.writeFloat(target.temp);
    dest.writeFloat(target.tempMin);
    dest.writeFloat(target.tempMax);
    dest.writeFloat(target.windSpeed);
    // Calls the list parcelers directly, mirroring the direct reads for forecast and
    // hourlyForecast.
    forecastListParceler.a(target.forecast, dest, flags);
    hourlyForecastListParceler.a(target.hourlyForecast, dest, flags);
    e_2.d.a(target.condition, dest, flags);
    e_2.d.a(target.precipitation, dest, flags);
    e_2.d.a(target.location, dest, flags);
  }
}
