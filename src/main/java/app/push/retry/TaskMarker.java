package app.push.retry;

/**
 * Marker interface without members.
 */
public interface TaskMarker {
}
