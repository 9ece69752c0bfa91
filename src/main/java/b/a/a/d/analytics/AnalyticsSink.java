/*
 * The four calls each analytics backend implements, and which AnalyticsManager forwards to every
 * tracker in its list.
 */
package b.a.a.d.analytics;

public interface AnalyticsSink {
    void trackScreen(String description);
    void logEvent(String category, String action, String label, long value);
    void logException(String description, boolean isFatal);
    void setUserId(String userId);
}
