package app.device.ui;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Quick rule times: the server keeps a time of day as milliseconds after midnight, in a string;
 * the screens show it on a 12-hour clock.
 */
public final class TimeFormatUtils {

    public static final TimeFormatUtils INSTANCE = new TimeFormatUtils();

    public static final class HourMin {
        public final int hour;
        public final int minute;

        public HourMin(int hour, int minute) {
            this.hour = hour;
            this.minute = minute;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof HourMin && ((HourMin) o).hour == hour && ((HourMin) o).minute == minute;
        }

        @Override
        public int hashCode() {
            return hour * 60 + minute;
        }

        @Override
        public String toString() {
            return "HourMin(hour=" + hour + ", minute=" + minute + ")";
        }
    }

    /** A missing or unreadable value counts as midnight. */
    public static HourMin toHourMin(String millis) {
        long value;
        try {
            value = millis == null ? 0L : Long.parseLong(millis.trim());
        } catch (NumberFormatException e) {
            value = 0L;
        }
        long minutes = TimeUnit.MILLISECONDS.toMinutes(value) % (24 * 60);
        return new HourMin((int) (minutes / 60), (int) (minutes % 60));
    }

    public static String toMillis(int hour, int minute) {
        return String.valueOf(TimeUnit.HOURS.toMillis(hour) + TimeUnit.MINUTES.toMillis(minute));
    }

    public static String formatHourMinute(int hour, int minute) {
        int twelve = hour % 12 == 0 ? 12 : hour % 12;
        return String.format(Locale.US, "%d:%02d %s", twelve, minute, hour < 12 ? "AM" : "PM");
    }

    public static String formatTwelveHour(HourMin hourMin) {
        return formatHourMinute(hourMin.hour, hourMin.minute);
    }

    public static String millisToTime(String millis) {
        return formatTwelveHour(toHourMin(millis));
    }
}
