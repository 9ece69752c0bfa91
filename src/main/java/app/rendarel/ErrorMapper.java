/*
 * Turns any error from a Single into a failed Single with a fixed RuntimeException message, and
 * drops the incoming throwable.
 */
package app.rendarel;

import rx.Single;
import rx.functions.Func1;

public final class ErrorMapper<T, R> implements Func1 {
    public static final ErrorMapper INSTANCE = new ErrorMapper();

    @Override
    public final Object call(Object error) {
        Throwable throwable = (Throwable) error;
        return Single.error(new RuntimeException("Can't load notable events. Operation failed"));
    }
}
