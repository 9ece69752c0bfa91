package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This class is intended to provide an easy-to-use interface for storing app settings into
 * a secure disk cache
 */
public final class SecurePrefs {
    /**
     * Guards only the creation of the singleton in getInstance; init is synchronized on the
     * instance itself.
     */
    public static final Lock lock = new ReentrantLock();
    @SuppressLint("StaticFieldLeak")
    public static SecurePrefs instance = null;
    /**
     * Set only by init, to whether the device is rooted. While true, most getters return their default and most setters write
     * nothing.
     */
    public static boolean storageDisabled = false;

    public PrefsStore prefsStore;
    public Context    appContext = null;
    public KeyCipher  crypto;

    public SafetyNetResultStorage settingsProvider;

    /**
     * Creates the single instance lazily. The second null check under the lock stops two callers
     * that race past the first check from each creating one.
     */
    public static SecurePrefs getInstance() {
        if (instance == null) {
            lock.lock();
            try {
                if (instance == null) {
                    instance = new SecurePrefs();
                }
            } finally {
                lock.unlock();
            }
        }

        return instance;
    }

    /**
     * Initialize secure storage
     */
    public synchronized void init(Context context)
    {
        context.getClass().getSimpleName();

        // Only the first init builds the store, cipher and result storage. Later calls skip
        // straight to the root check.
        if(appContext == null) {
            // There is no context assigned, this will be our application object.
            instance.appContext = context.getApplicationContext();

            if(prefsStore == null) {
                // crypto is created in the same step, so it is non-null whenever prefsStore is.
                prefsStore = new PrefsStore(context);
                crypto = new KeyCipher(prefsStore);
            }

            settingsProvider = SafetyNetResultStorage.Companion.getInstance(context);
        }

        // Re-read on every init call, so storageDisabled can flip between calls. When it is true the
        // whole store is wiped at once.
        storageDisabled = RootDetector.getInstance(context).isRooted();

        if( storageDisabled ) {
            // Make sure everything is erased
            clear();
        }
    }

    /**
     * Stores an unencrypted string for the provided key.
     */
    public void putRawString(String key, String value)
    {
        // Not gated by storageDisabled. Example: key "a" is stored as "1010101_a".
        prefsStore.editor.putString(prefsStore.buildKey("1010101", key), value).apply();
    }

    /**
     * Decrypts the passed data
     */
    public final byte[] decrypt(byte[] data)
    {
        return crypto.decrypt(data);
    }

    /**
     * Encrypts the passed data
     */
    public byte[] encrypt(byte[] data)
    {
        return crypto.encrypt(data);
    }

    /**
     * Encrypts and saves the user's token.
     */
    public void storePassword(String token)
    {
        if( !storageDisabled ) {
            byte[] encrypted = encrypt(token.getBytes());
            // A null result from encrypt is stored as "", which getAuthToken treats as no token.
            prefsStore.editor.putString("1000110",
                    (null == encrypted) ? "" : Base64.encodeToString(encrypted, Base64.DEFAULT)).apply();
        }
    }

    public String getAuthToken()
    {
        if( !storageDisabled ) {
            String resultStr = prefsStore.preferences.getString("1000110", "");

            // A missing or empty entry returns "" without decoding or decrypting.
            if (!resultStr.isEmpty()) {
                // Decoded with the same Base64.DEFAULT flags used when encoding.
                byte[] decodedVal = Base64.decode(resultStr, Base64.DEFAULT);
                return new String(decrypt(decodedVal));
            }
        }

        return "";
    }

    public String getUserName()
    {
        if( !storageDisabled ) {
            String resultStr = prefsStore.preferences.getString("1000011", "");

            if (!resultStr.isEmpty()) {
                byte[] decodedVal = Base64.decode(resultStr, Base64.DEFAULT);
                return new String(decrypt(decodedVal));
            }
        }

        return "";
    }

    public String getUserEmail()
    {
        if( !storageDisabled ) {
            String resultStr = prefsStore.preferences.getString("1100011", "");

            if (!resultStr.isEmpty()) {
                byte[] decodedVal = Base64.decode(resultStr, Base64.DEFAULT);
                return new String(decrypt(decodedVal));
            }
        }

        return "";
    }

    public void setOwnerPushIntroDone(boolean bVal) {
        if( !storageDisabled ) {
            prefsStore.preferences.edit().putBoolean("00101000", bVal).apply();
        }
    }

    public boolean isRegistered(boolean defResult) {

        // While storageDisabled this is false whatever defResult is.
        return !storageDisabled && prefsStore.preferences.getBoolean("00101000", defResult);
    }

    public void setCounter(int btnCount)
    {
        if( !storageDisabled ) {
            prefsStore.editor.putInt("1011101", btnCount).apply();
        }
    }

    public final String buildKey(String format, String key)
    {
        // Example: buildKey("x", "k") gives "x_k".
        return String.format("%s_%s", format, key);
    }

    public void setEncryptedValue(String key, String value)
    {
        if( !storageDisabled ) {
            byte[] encryptedVal = encrypt(value.getBytes());

            // Writing "" rather than skipping overwrites any earlier value under this key.
            if (null == encryptedVal) {
                // Encryption failed, store an empty value
                prefsStore.editor.putString(prefsStore.buildKey("1010110", key), "").apply();
            } else {
                prefsStore.editor.putString(prefsStore.buildKey("1010110", key),
                        Base64.encodeToString(encryptedVal, Base64.DEFAULT)).apply();
            }
        }
    }

    public void putMappedString(String table, String key, String value)
    {
        if( !storageDisabled ) {
            // A null value is stored as "" and is never passed to encrypt.
            if (null == value) {
                // Nothing to encrypt, store an empty value
                prefsStore.editor.putString(prefsStore.buildKey("POS_MAP", table, key), "").apply();
            } else {
                byte[] encryptedVal = encrypt(value.getBytes());
                prefsStore.editor.putString(prefsStore.buildKey("POS_MAP", table, key),
                        (null == encryptedVal) ? "" : Base64.encodeToString(encryptedVal, Base64.DEFAULT)).apply();
            }
        }
    }

    public String getMappedString(String table, String key)
    {
        String val = "";

        if( !storageDisabled ) {
            String resultStr = prefsStore.preferences.getString(prefsStore.buildKey("1001101", table, key), "");

            // A missing or empty entry returns "".
            if (!resultStr.isEmpty()) {
                byte[] decodedVal = Base64.decode(resultStr, Base64.DEFAULT);
                val = new String(decrypt(decodedVal));
            }
        }

        return val;
    }

    /**
     * Stores a local preference flag.
     */
    public void putStoredBoolean(String key, boolean value)
    {
        if( !storageDisabled ) {
            prefsStore.editor.putBoolean(buildKey("00101011", key), value).apply();
        }
    }

    /**
     * Gets local preference flags.
     */
    public boolean getStoredBoolean(String key)
    {
        // A missing key reads as false, and while storageDisabled the result is always false.
        return !storageDisabled && prefsStore.preferences.getBoolean(buildKey("00101011", key), false);
    }

    /**
     * Verifies if key exists or not
     *
     * @param key The key to verify
     * @return true if the key is existent
     */
    public boolean hasKey(String key)
    {
        // Uses the "00101010" prefix shared with readBoolean and removeKey.
        return !storageDisabled && prefsStore.preferences.contains(buildKey("00101010", key));
    }

    /**
     * Gets local preference flags.
     */
    public boolean readBoolean(String key)
    {
        return !storageDisabled && prefsStore.preferences.getBoolean(
                buildKey("00101010", key), false);
    }

    public boolean getOtherFlag(boolean defResult) {
        // Not gated by storageDisabled.
        return prefsStore.preferences.getBoolean("00101005", defResult);
    }

    public void setUserPushIntroPending(boolean bVal) {
        if( !storageDisabled ) {
            prefsStore.preferences.edit().putBoolean("00101001", bVal).apply();
        }
    }

    public void setUserPushIntroDone(boolean bVal) {
        if( !storageDisabled ) {
            prefsStore.preferences.edit().
                putBoolean("0110111", bVal)
                .apply();
        }
    }

    public void removeKey(String key)
    {
        if( !storageDisabled ) {
            String buildKey = buildKey("00101010", key);

            if (prefsStore.preferences.contains(buildKey)) {
                // commit writes synchronously, unlike apply, so the key is gone from disk when
                // this returns.
                prefsStore.editor.remove(buildKey).commit();
            }

        }
    }

    /**
     * Clears all local storage. This is intended for fast local wipe.
     */
    public void clear()
    {
        // Not gated by storageDisabled. Because commit is synchronous, a wipe triggered from init finishes
        // before init returns.
        prefsStore.editor.clear();
        prefsStore.editor.commit();
    }
}
