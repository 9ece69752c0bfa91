/*
 * Process-wide registry that hands out one AccountPrefs per account key, all backed by the single
 * store created in initialize. getInstance builds the singleton lazily: it takes the lock only
 * while no instance exists, and checks again inside the lock so that concurrent first calls create
 * just one. initialize must run before the first getAccountPrefs, because each cached entry keeps
 * the store it was built with.
 */
package app.settings;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.device.ui.DialogCallback;
import app.device.ui.PreferencesStore;
import app.parcel.PulseUserObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class AccountPrefsRegistry {

    @NonNull
    public static final Lock instanceLock = new ReentrantLock();

    @Nullable
    public static AccountPrefsRegistry instance;

    @NonNull
    public static AccountPrefsRegistry getInstance() {
        if (instance == null) {
            instanceLock.lock();

            try {
                if (instance == null) {
                    instance = new AccountPrefsRegistry();
                }
            } finally {
                instanceLock.unlock();
            }
        }

        return instance;
    }

    @Nullable
    public DialogCallback prefsStore;

    @NonNull
    public final Map<String, AccountPrefs> accountsByKey = new HashMap<>();

    /**
     * Initialize AccountPrefs registry.
     *
     * @param context context for the preferences store
     */
    public synchronized void initialize(@NonNull Context context) {
        prefsStore = new PreferencesStore(context);
    }

    @NonNull
    public AccountPrefs getAccountPrefs(@NonNull String accountKey) {
        // An entry is created on the first request for a key and reused afterwards, so repeated
        // calls with the same key return the same object.
        AccountPrefs accountPrefs = accountsByKey.get(accountKey);

        if (accountPrefs == null) {
            accountPrefs = new AccountPrefs(accountKey, prefsStore);
            accountsByKey.put(accountKey, accountPrefs);
        }

        return accountPrefs;
    }

    @NonNull
    public AccountPrefs getCurrentAccountPrefs() {
        // The current user's username is the account key, so it also becomes the prefix of every
        // preference key for that account.
        return getAccountPrefs(PulseUserObject.getInstance().state.username);
    }
}
