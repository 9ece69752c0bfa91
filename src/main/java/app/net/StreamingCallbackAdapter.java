package app.net;

import app.model.streaming.NestCompleteData;
import app.nest.stream.NestDataListener;

import o.y.b_2;

/**
 * Routes NestDataListener callbacks: data goes to listener and error text goes to errorListener.
 */
public class StreamingCallbackAdapter implements NestDataListener
{
    public final b_2 errorListener;
    public final b_2 listener;
    
    /**
     * The NestCommandService argument is not stored.
     */
    public StreamingCallbackAdapter(final NestCommandService nestCommandService, final b_2 listener, final b_2 errorListener) {
        this.listener = listener;
        this.errorListener = errorListener;
    }
    
    @Override
    public void onSuccess(final NestCompleteData data) {
        final String message = "initRestStreaming() onSuccess " + data;
        this.listener.a(data);
    }
    
    @Override
    public void onError(final String error) {
        this.errorListener.a(error);
    }
}
