/*
 * Immutable pairing of an amount with its TimeUnit, e.g. 30 with SECONDS.
 */
package app.device.ui;

import java.util.concurrent.TimeUnit;

public final class Timeout {
    public final long duration;

    public final TimeUnit unit;

    public Timeout(long duration,  TimeUnit unit) {
        this.duration = duration;
        this.unit = unit;
    }
}
