/*
 * Rx action that takes each emitted PcsProviderDeviceHistoryList and passes it to the success
 * callback of the ResultCallbacks given at construction.
 */
package app.data.rx;

import app.data.store.dispatch.ResultCallbacks;
import app.model.api.envelope.PcsProviderDeviceHistoryList;

import rx.functions.Action1;

public final class ResultForwarder implements Action1
{
    private final ResultCallbacks dispatcher;

    public ResultForwarder(final ResultCallbacks dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void call(final Object value) {
        final ResultCallbacks callbacks = this.dispatcher;
        final PcsProviderDeviceHistoryList pcsProviderDeviceHistoryList = (PcsProviderDeviceHistoryList) value;
        // The cast throws ClassCastException for any other emitted type, before the callback is
        // reached.
        callbacks.onSuccess.invoke(pcsProviderDeviceHistoryList);
    }
}
