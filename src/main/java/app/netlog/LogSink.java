/*
 * Empty interface for network log sinks, with no members to implement.
 */
package app.netlog;

public interface LogSink {
}
