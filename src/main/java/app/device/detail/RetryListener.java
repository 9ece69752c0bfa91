/*
 * Declares one callback, retry, with no arguments and no result.
 */
package app.device.detail;

public interface RetryListener{
    void retry();
}
