package app.ui;

/**
 * Hears how an FFmpeg task goes: progress when it starts running, then success or an error text.
 */
public interface TaskResultListener {
    void onProgress();

    void onSuccess();

    void onError(String error);
}
