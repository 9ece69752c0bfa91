package app.ui;

/**
 * Driven by FFmpegToolbox.IncomingHandler. The error text passed from there is never null.
 */
public interface TaskResultListener {
    void onProgress();

    void onError(String message);

    void onSuccess();
}
