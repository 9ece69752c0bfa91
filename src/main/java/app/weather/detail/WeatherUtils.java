/*
 * Static helpers for the weather screens: two tables map icon names to drawable resources,
 * formatHour turns a 24-hour value into a 12-hour label, currentDate builds the header date, and
 * currentWeatherIcon and iconForCondition resolve an icon name, using the "unknown" drawable as
 * fallback. The tables are filled once in static blocks when the class loads and are then read by
 * the lookups.
 */
package app.weather.detail;

import android.util.ArrayMap;

import app.dashboard.model.DeviceItem;
import app.device.ui.DeviceState;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class WeatherUtils {

    /**
     * Keyed by a two-digit code plus a d or n suffix; the d and n variants of several codes share
     * one drawable.
     */
    @Deprecated
    public static final Map<String, Integer> iconsByCode = new ArrayMap<>();
    static {
        iconsByCode.put("04d", R.drawable.ic_broken_clouds);
        iconsByCode.put("04n", R.drawable.ic_broken_clouds);
        iconsByCode.put("01d", R.drawable.ic_clear_sky_day);
        iconsByCode.put("01n", R.drawable.ic_clear_sky_night);
        iconsByCode.put("02d", R.drawable.ic_few_clouds_day);
        iconsByCode.put("02n", R.drawable.ic_few_clouds_night);
        iconsByCode.put("50d", R.drawable.ic_mist);
        iconsByCode.put("50n", R.drawable.ic_mist);
        iconsByCode.put("10d", R.drawable.ic_rain_day);
        iconsByCode.put("10n", R.drawable.ic_rain_night);
        iconsByCode.put("03d", R.drawable.ic_scattered_clouds);
        iconsByCode.put("03n", R.drawable.ic_scattered_clouds);
        iconsByCode.put("09d", R.drawable.ic_shower_rain);
        iconsByCode.put("09n", R.drawable.ic_shower_rain);
        iconsByCode.put("13d", R.drawable.ic_snow);
        iconsByCode.put("13n", R.drawable.ic_snow);
        iconsByCode.put("11d", R.drawable.ic_thunderstorm);
        iconsByCode.put("11n", R.drawable.ic_thunderstorm);
        iconsByCode.put("devStatUnknown", R.drawable.ic_unknown);
    }

    /**
     * Keys are matched exactly and case-sensitively, and names with and without the nt_ prefix
     * often map to the same drawable. The "unknown" entry must stay, because both lookups unbox it
     * as the fallback and would throw without it.
     */
    public static final Map<String, Integer> iconsByCondition = new ArrayMap<>();
    static {
        iconsByCondition.put("cloudy", R.drawable.ic_cloudy);
        iconsByCondition.put("nt_cloudy", R.drawable.ic_cloudy);
        iconsByCondition.put("clear", R.drawable.ic_clear);
        iconsByCondition.put("nt_clear", R.drawable.ic_nt_clear);
        iconsByCondition.put("partlycloudy", R.drawable.ic_mostlysunny);
        iconsByCondition.put("nt_partlycloudy", R.drawable.ic_nt_partlycloudy);
        iconsByCondition.put("mostlycloudy", R.drawable.ic_partlysunny);
        iconsByCondition.put("nt_mostlycloudy", R.drawable.ic_nt_partlysunny);
        iconsByCondition.put("rain", R.drawable.ic_rain);
        iconsByCondition.put("nt_rain", R.drawable.ic_rain);
        iconsByCondition.put("snow", R.drawable.ic_snow);
        iconsByCondition.put("nt_snow", R.drawable.ic_snow);
        iconsByCondition.put("tstorms", R.drawable.ic_tstorms);
        iconsByCondition.put("nt_tstorms", R.drawable.ic_tstorms);
        iconsByCondition.put("chanceflurries", R.drawable.ic_chancesnow);
        iconsByCondition.put("nt_chanceflurries", R.drawable.ic_chancesnow);
        iconsByCondition.put("chancerain", R.drawable.ic_chancerain);
        iconsByCondition.put("nt_chancerain", R.drawable.ic_chancerain);
        iconsByCondition.put("chancesleet", R.drawable.ic_chancesleet);
        iconsByCondition.put("nt_chancesleet", R.drawable.ic_chancesleet);
        iconsByCondition.put("chancesnow", R.drawable.ic_chancesnow);
        iconsByCondition.put("nt_chancesnow", R.drawable.ic_chancesnow);
        iconsByCondition.put("chancetstorms", R.drawable.ic_chancetstorms);
        iconsByCondition.put("nt_chancetstorms", R.drawable.ic_chancetstorms);
        iconsByCondition.put("flurries", R.drawable.ic_snow);
        iconsByCondition.put("nt_flurries", R.drawable.ic_snow);
        iconsByCondition.put("fog", R.drawable.ic_fog);
        iconsByCondition.put("nt_fog", R.drawable.ic_fog);
        iconsByCondition.put("hazy", R.drawable.ic_hazy);
        iconsByCondition.put("nt_hazy", R.drawable.ic_nt_hazy);
        iconsByCondition.put("mostlysunny", R.drawable.ic_mostlysunny);
        iconsByCondition.put("nt_mostlysunny", R.drawable.ic_nt_partlysunny);
        iconsByCondition.put("partlysunny", R.drawable.ic_partlysunny);
        iconsByCondition.put("nt_partlysunny", R.drawable.ic_nt_partlysunny);
        iconsByCondition.put("sleet", R.drawable.ic_sleet);
        iconsByCondition.put("nt_sleet", R.drawable.ic_sleet);
        iconsByCondition.put("sunny", R.drawable.ic_clear);
        iconsByCondition.put("nt_sunny", R.drawable.ic_nt_clear);
        iconsByCondition.put("unknown", R.drawable.ic_unknown);
        iconsByCondition.put("devStatUnknown", R.drawable.ic_unknown);
    }

    /**
     * Parses the hour as an HH string and reformats it as "h a", e.g. 0 becomes "12 AM" and 13
     * becomes "1 PM". Both formatters are created on every call. On a ParseException the stack
     * trace is printed and an empty string is returned.
     */
    public static String formatHour(int hour) {
        String outputFormattedTime = "";
        String inputTime = "" + hour;

        // Locale.US keeps the AM/PM markers in English whatever the device locale.
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH", Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat("h a", Locale.US);

        try {
            Date date = inputFormat.parse(inputTime);
            outputFormattedTime = outputFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outputFormattedTime;
    }

    public static int currentWeatherIcon() {
        DeviceItem currentWeather = PulseUserObject.getInstance().state.pcsWeather;
        // A missing weather object or icon is treated as the "unknown" name, which maps to the
        // fallback drawable.
        String iconName = (currentWeather != null && currentWeather.icon != null) ? currentWeather.icon : "unknown";
        // Names absent from the table also fall back, so get is never asked for a missing key and
        // never returns null here.
        if (iconsByCondition.containsKey(iconName)) {
            return iconsByCondition.get(iconName);
        }
        return iconsByCondition.get("unknown");
    }

    public static String currentDate() {
        // Phones get the weekday and omit the year; other devices get month, day and year. Names
        // are in US English.
        String dateFormat = DeviceState.getInstance().isPhone ? "EEEE, MMMM d" : "MMMM d, yyyy";

        // Calendar and SimpleDateFormat both use the device's default time zone.
        Date currentDate = Calendar.getInstance().getTime();
        DateFormat df = new SimpleDateFormat(dateFormat, Locale.US);
        return df.format(currentDate);
    }

    public static int iconForCondition(String condition) {
        // Fetched up front on every call, so the unknown entry must exist or unboxing throws, even
        // when condition matches.
        int defaultResource = iconsByCondition.get("unknown");
        // Null or unmatched names, such as "Rain" differing only by case, return the unknown
        // drawable.
        return iconsByCondition.containsKey(condition) ? iconsByCondition.get(condition) : defaultResource;
    }
}
