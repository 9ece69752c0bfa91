/*
 * Adapts the streaming data listener interface to two Rx actions: complete data goes to listener
 * and error text goes to errorListener. Each action runs on whatever thread the stream calls back
 * on.
 */
package app.net;

import app.model.streaming.NestCompleteData;
import app.nest.stream.NestDataListener;

import rx.functions.Action1;

public class StreamingCallbackAdapter implements NestDataListener
{
    public final Action1 errorListener;
    public final Action1 listener;
    
    /**
     * Only the two actions are stored.
     */
    public StreamingCallbackAdapter(final NestCommandService nestCommandService, final Action1 listener, final Action1 errorListener) {
        this.listener = listener;
        this.errorListener = errorListener;
    }
    
    @Override
    public void onSuccess(final NestCompleteData data) {
        final String message = "initRestStreaming() onSuccess " + data;
        this.listener.call(data);
    }
    
    @Override
    public void onError(final String error) {
        this.errorListener.call(error);
    }
}
