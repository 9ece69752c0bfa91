/*
 * Pairs a success callback and an error callback for one asynchronous request; the constructor
 * requires both and keeps them as final fields.
 */
package app.data.store.dispatch;

import androidx.annotation.NonNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResultCallbacks<T> {

    @NonNull
    public final Function1<T, Unit> onSuccess;

    @NonNull
    public final Function1<Throwable, Unit> onError;

    /**
     * A null callback throws IllegalArgumentException naming it; the wildcard parameter types are
     * cast to the exact field types.
     */
    public ResultCallbacks(@NonNull Function1<? super T, Unit> onSuccess, @NonNull Function1<? super Throwable, Unit> onError) {
        super();
        if(onSuccess == null) {
            throw new IllegalArgumentException("onSuccess");
        } else if (onError == null) {
            throw new IllegalArgumentException("onError");
        } else {
            this.onSuccess = (Function1<T, Unit>) onSuccess;
            this.onError = (Function1<Throwable, Unit>) onError;
        }
    }

    /**
     * Passes a non-null error to onError; a null error throws before any callback runs.
     */
    public final void fail(@NonNull Throwable error) {
        if (error == null) {
            throw new IllegalArgumentException("error");
        } else {
            this.onError.invoke(error);
        }
    }
}
