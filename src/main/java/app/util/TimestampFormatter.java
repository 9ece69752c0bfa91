/*
 * Turns one device history record into a display item tagged with a source name. The item carries
 * the device name and event label, a long date, a short date, a clock time and a timestamp string.
 */
package app.util;

import android.content.Context;

import app.dashboard.model.HistoryEventsList;
import app.model.api.envelope.PcsProviderDeviceHistory;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class TimestampFormatter {
    /**
     * These formatters are instance state that buildItem changes on each call, and
     * SimpleDateFormat is not thread-safe, so one instance should not format from several threads
     * at once.
     */
    public final SimpleDateFormat fullDateFormat = new SimpleDateFormat("EEEE, MMM d, y", Locale.US);
    public final SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM/dd", Locale.US);
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.US);
    public final Context context;
    public final String sourceName;

    public TimestampFormatter(Context context, String sourceName) {
        this.context = context;
        this.sourceName = sourceName;
    }
    public HistoryEventsList buildItem(PcsProviderDeviceHistory pcsProviderDeviceHistory) {
        HistoryEventsList.HistoryEventsListBuilder builder = HistoryEventsList.builder();
        builder.tags(sourceName);
        // The event must not be null. "door:opened" becomes "OPENED", while text without a colon
        // is kept exactly as it is, case included.
        String txt = pcsProviderDeviceHistory.event;
        if (txt.contains(":")) {
            List<String> items = Arrays.asList(txt.split(":"));
            // A bare ":" splits into an empty array, so the isEmpty check leaves the text as ":"
            // instead of reading index -1.
            if (items != null && !items.isEmpty())
                txt = items.get(items.size() - 1).toUpperCase(Locale.US);
        }

        builder.historyTxt(pcsProviderDeviceHistory.deviceName + " " + txt);
        // The zones are reset to the current default on every call, so a zone change between calls
        // shows up in the formatted dates.
        fullDateFormat.setTimeZone(TimeZone.getDefault());
        shortDateFormat.setTimeZone(TimeZone.getDefault());
        timeFormat.setTimeZone(TimeZone.getDefault());
        builder.longDateTxt(fullDateFormat.format(Long.valueOf(pcsProviderDeviceHistory.createdTimeMillis)));
        builder.shortDateTxt(shortDateFormat.format(Long.valueOf(pcsProviderDeviceHistory.createdTimeMillis)));
        builder.timeTxt(timeFormat.format(Long.valueOf(pcsProviderDeviceHistory.createdTimeMillis)));
        long timeSinceEpoch =  pcsProviderDeviceHistory.createdTimeMillis;
        // shifted by the default zone's raw offset (no daylight saving)
        long millisUnderAll = timeSinceEpoch + TimeZone.getDefault().getRawOffset();
        // With a raw offset of -18000000 ms, a creation time of 1000000000000 gives
        // "999982000000".
        builder.ts(Long.toString(millisUnderAll));
        return builder.build();
    }
}
