package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrapper around the SharedPreferences file used by SecurePrefs
 */
public final class PrefsStore {

    /**
     * SettingsFragment.launchCameraPicker opens this same file by name.
     */
    private static final String PREFS_ACCOUNT_FILE_NAME = "1000001";

    public SharedPreferences.Editor editor = null;
    public SharedPreferences preferences = null;

    public PrefsStore(Context context)
    {
        preferences = context.getSharedPreferences(PREFS_ACCOUNT_FILE_NAME, Context.MODE_PRIVATE);
        // One editor per store, reused by SecurePrefs for every write.
        editor = preferences.edit();
    }

    /**
     * Opens a preferences file with the given name instead of the default one.
     * @param context - application context
     * @param accountId - name of the preferences file
     */
    @SuppressLint("CommitPrefEdits")
    public PrefsStore(Context context, String accountId)
    {
        preferences = context.getSharedPreferences(accountId, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public final String buildKey(String format, String key, String name)
    {
        // Example: buildKey("P", "t", "k") gives "P_t_k".
        return String.format("%s_%s_%s", format, key, name);
    }

    public final String buildKey(String format, String key)
    {
        return String.format("%s_%s", format, key);
    }

    /**
     * Gets the string stored under the key with the suffix appended, or the default value
     * if it does not exist.
     * @param key The key without suffix
     */
    public String readValue(final String key, final String defaultValue)
    {
        // The suffix is appended with no separator. Example: "abc" reads "abc1101010".
        return preferences.getString(key + "1101010", defaultValue);
    }
}
