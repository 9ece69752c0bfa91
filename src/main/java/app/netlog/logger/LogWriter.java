package app.netlog.logger;

/**
 * log writer
 */
public interface LogWriter {
}
