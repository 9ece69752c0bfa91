/*
 * Immutable list entry for a notable event, holding a title, a display line of date and time, and
 * a numeric timestamp. fromHistoryEvent builds one from a server history record. Equality and
 * hashing cover all three fields, so the adapter's diff can detect changed rows.
 */
package app.rendarel;

import app.dashboard.model.HistoryEventsList;


import kotlin.jvm.internal.Intrinsics;

public final class NotableEvent {
    public final String title;
    public final String timeData;
    public final long timestamp;

    public NotableEvent(String title, String timeData, long timestamp) {
        // A null title or timeData is rejected before any field is set, so a constructed instance
        // holds non-null strings.
        if (title == null) {
            Intrinsics.checkParameterIsNotNull(title, "title");
            throw null;
        }
        if (timeData == null) {
            Intrinsics.checkParameterIsNotNull(timeData, "timeData");
            throw null;
        }
        this.title = title;
        this.timeData = timeData;
        this.timestamp = timestamp;
    }

    public static final NotableEvent fromHistoryEvent(HistoryEventsList historyEvent) {
        if (historyEvent == null) {
            Intrinsics.checkParameterIsNotNull(historyEvent, "historyEvent");
            throw null;
        }
        String historyTxt = historyEvent.historyTxt;
        // Date and time text are joined by two spaces, so date text D and time text T give "D  T".
        String timeData = historyEvent.longDateTxt + "  " + historyEvent.timeTxt;
        Intrinsics.checkExpressionValueIsNotNull(historyTxt, "title");
        String ts = historyEvent.ts;
        Intrinsics.checkExpressionValueIsNotNull(ts, "historyEvent.ts");
        // The record's ts string must be a decimal number, or Long.parseLong throws
        // NumberFormatException.
        long timestamp = Long.parseLong(ts);
        return new NotableEvent(historyTxt, timeData, timestamp);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof NotableEvent) {
                NotableEvent that = (NotableEvent) other;
                if (Intrinsics.areEqual(title, that.title) && Intrinsics.areEqual(timeData, that.timeData)
                        && (timestamp == that.timestamp ? 1 : 0) != 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String title = this.title;
        int result = (title != null ? title.hashCode() : 0) * 31;
        String timeData = this.timeData;
        // Combines title, timeData and timestamp with the usual 31 multiplier, which are the same
        // fields that equals compares.
        return (result + (timeData != null ? timeData.hashCode() : 0)) * 31 + Long.hashCode(timestamp);
    }

    @Override
    public String toString() {
        return new StringBuilder("NotableEvent(title=").append(title).append(", timeData=").append(timeData)
                .append(", ts=").append(timestamp).append(")").toString();
    }
}
