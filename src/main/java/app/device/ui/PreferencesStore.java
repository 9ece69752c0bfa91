/*
 * Implements DialogCallback on the default SharedPreferences. Saves write a boolean or string
 * under the key, and the two lookups return the stored value or the given fallback. onSelect
 * deletes one key, and onDismiss wipes every key in that preferences file. Writes use apply, which
 * updates memory at once and disk in the background.
 */
package app.device.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * DialogCallback backed by the default shared preferences.
 *
 */
public final class PreferencesStore implements DialogCallback {

    public final SharedPreferences preferences;
    /**
     * This editor is created once and reused by onToggle and onSave, while onSelect and onDismiss
     * open a fresh editor on each call.
     */
    public final SharedPreferences.Editor editor;

    public PreferencesStore(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.editor = preferences.edit();
    }

    /**
     * Stores a boolean preference.
     */
    @Override
    public void onToggle(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    /**
     * Stores a String preference.
     *
     * @param key   the preference name.
     * @param value the new value.
     */
    @Override
    public void onSave(String key, String value) {
        editor.putString(key, value).apply();
    }

    @Override
    public String resolveValue(String key, String original) {
        return preferences.getString(key, original);
    }

    @Override
    public boolean shouldRetry(String key, boolean original) {
        return preferences.getBoolean(key, original);
    }

    @Override
    public void onSelect(String key) {
        preferences.edit().remove(key).apply();
    }

    @Override
    public void onDismiss() {
        // Clears every entry in the default preferences file, not only keys written through this
        // class.
        preferences.edit().clear().apply();
    }
}
