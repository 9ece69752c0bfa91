/*
 * Immutable time range handed to the fetchers, which send startTime and endTime as the startTs and
 * endTs request parameters.
 */
package app.detail.history;

public final class TimeInterval {
    public final long startTime;
    public final long endTime;

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TimeInterval) {
                TimeInterval interval = (TimeInterval) other;
                if (startTime == interval.startTime && endTime == interval.endTime) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines both bounds; for example, startTime 1 and endTime 2 give 1 * 31 + 2 = 33.
        return Long.hashCode(startTime) * 31 + Long.hashCode(endTime);
    }

    @Override
    public String toString() {
        return "TimeInterval(startTime=" + startTime + ", endTime=" + endTime + ")";
    }

    /**
     * Both bounds are stored unchanged, and the fetchers turn them into text with String.valueOf.
     */
    public TimeInterval(long startTime, long endTime) {
        super();
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
