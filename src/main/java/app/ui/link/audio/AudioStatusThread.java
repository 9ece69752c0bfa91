/*
 * Runs audio error handling on its own looper. On an upstream error it posts the TaskChain
 * listener's pending task, delayed by that task's delayMillis, and after the task runs it forwards
 * the error so the chain moves on. A status change with ordinal 1 cancels posted work and forwards
 * the status, which rewinds the chain. release clears the chain's pointers and detaches the
 * listener, and quit, quitSafely and interrupt all call it.
 */
package app.ui.link.audio;

import android.os.Handler;
import android.os.HandlerThread;

import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;

public class AudioStatusThread extends HandlerThread implements VideoPlayerInterfaces.AudioStatusListener, VideoPlayerInterfaces.AudioErrorListener {

    public static final String tag = AudioStatusThread.class.getSimpleName();
    public DelayedTask currentTask;
    public AudioEventListener listener;
    public Handler handler;

    public AudioStatusThread(AudioEventListener listener){
        super(tag + "#0");
        this.listener = listener;
    }

    @Override public void interrupt() {
        super.interrupt();
        release();
    }

    @Override public void onError(VideoPlayerInterfaces.AudioErrorCode errorCode) {
        String message = "DBC: Audio Upstream error: " + errorCode;
        TaskChain errorListener = (TaskChain) listener;
        // The listener must be a TaskChain. currentTask stops the same pending task from being
        // posted again while it waits, because the chain only advances inside the posted runnable.
        if (errorListener != null && errorListener.pendingTask != null && currentTask != errorListener.pendingTask) {
            DelayedTask currentErrorTask = errorListener.pendingTask;
            Runnable nextTask = () -> {
                currentErrorTask.run();
                if (listener != null) listener.onError(errorCode);
            };
            // Built on first use from this thread's looper, so the thread must be started before
            // an error arrives.
            if (handler == null) {
                handler = new Handler(getLooper());
            }
            if (currentErrorTask.delayMillis > 0) {
                handler.postDelayed(nextTask, currentErrorTask.delayMillis);
            } else {
                handler.post(nextTask);
            }
            currentTask = currentErrorTask;
        }
    }

    @Override public void onStatusChange(VideoPlayerInterfaces.AudioStatusCode statusCode) {
        if (statusCode.ordinal() == 1) {
            currentTask = null;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (listener != null) listener.onStatusChange(statusCode);
        }
    }

    @Override public boolean quit() {
        release();
        return super.quit();
    }

    @Override public boolean quitSafely() {
        release();
        return super.quitSafely();
    }

    public final void release(){
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        TaskChain errorListener = (TaskChain) listener;
        if (errorListener == null) return;
        errorListener.initialTask = null;
        errorListener.pendingTask = null;
        listener = null;
    }
}
