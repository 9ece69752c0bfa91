/*
 * Holds a process-wide instance whose unbindCallback is run when an FFmpeg task ends, plus a
 * Handler that turns task messages into TaskResultListener calls. For codes 3 and 4 the handler
 * first invokes the shared unbindCallback if set, then reports success or the error; code 2 only
 * reports progress.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shared FFmpeg helper; holds the callback that unbinds FFmpeg once a task has finished.
 */
public final class FFmpegToolbox {
    public static final FFmpegToolbox instance = new FFmpegToolbox();
    /**
     * Set from outside and read by IncomingHandler through the static instance; null means there
     * is nothing to unbind.
     */
    public Function0<Unit> unbindCallback;
    
    public FFmpegToolbox() {
        super();
    }
    
    /**
     * Relays task messages to the listener: 2 reports progress, 3 success and 4 an error.
     */
    public static final class IncomingHandler extends Handler {
        public final TaskResultListener listener;
        
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            String log = "handleMessage: " + message;
            // A null message maps to a null code, so it matches no branch and is ignored.
            Integer what = message != null ? message.what : null;
            if (what != null && what == 2) {
                if (listener != null) {
                    listener.onProgress();
                }
            } else if (what != null && what == 3) {
                Function0<Unit> unbind = instance.unbindCallback;
                if (unbind != null) {
                    unbind.invoke();
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            } else if (what != null && what == 4) {
                Function0<Unit> unbind = instance.unbindCallback;
                if (unbind != null) {
                    unbind.invoke();
                }
                // Missing extra_error text becomes "Unknown error", so the listener is never given
                // null.
                String error = message.getData().getString("extra_error");
                if (error == null) {
                    error = "Unknown error";
                }
                if (listener != null) {
                    listener.onError(error);
                }
            }
        }
        
        public IncomingHandler(TaskResultListener listener) {
            this.listener = listener;
        }
    }
}
