package app.device.ui;

/**
 * Store of simple keyed settings: booleans and strings are saved, read back with a fallback, and
 * removed one by one or all at once.
 */
public interface DialogCallback {
    void onToggle(String key, boolean value);

    void onSave(String key, String value);

    String resolveValue(String key, String original);

    boolean shouldRetry(String key, boolean original);

    void onSelect(String key);

    void onDismiss();
}
