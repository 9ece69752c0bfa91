/*
 * Requests the client configuration when the fragment resumes and turns it into three results for
 * the attached listener: a minimum-client check, a config message and a server list. When the
 * response lacks the minimum-client or server part, that part falls back to values saved earlier
 * in encrypted preferences, and a failed request uses only saved values. Fresh values are written
 * back with the current time as their timestamp, and a zero timestamp on read means nothing was
 * saved. The user's server is matched from stored values and pushed into the shared session, API
 * and network clients. After a fresh list with no match, a selection dialog is shown and its
 * result comes back through onServerSelected.
 */
package app.login;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.device.ui.CollectionsKt;
import b.a.a.d.analytics.AnalyticsManager;
import app.prefs.PrefsStore;
import app.prefs.SecurePrefs;
import app.parcel.AppFlipResult;
import app.parcel.PulseUserData;
import app.parcel.PulseUserObject;
import app.net.ApiClient;
import app.net.AppHolder;
import app.net.NetworkClient;
import app.net.SessionSettings;
import app.net.TokenJsonRequest;
import app.model.api.envelope.MinClientVersion;
import app.model.api.envelope.PcsServerListObject;
import app.model.api.envelope.PcsServerObject;
import app.main.service.core.model.pcs.response.ClientConfig;
import app.main.service.core.model.pcs.response.ConfigDetail;
import app.main.service.core.model.pcs.response.PulseConfigResponse;
import app.util.StringUtils;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import rx.functions.Action1;

import com.pelderix.pulse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.atomic.AtomicBoolean;

public class StartupFragment extends Fragment implements ServerSelectionDialog.ServerSelectionListener {
    public static final String TAG = StartupFragment.class.getSimpleName();

    /**
     * Callbacks the attached context receives during startup; in each handled response or failure,
     * onConfigLoaded is sent after the other calls for that pass.
     */
    public interface StartupListener {
        void onClientChecked(boolean isClientUpdateNeeded);

        void onMinClientMissing();

        void onServerListUnavailable();

        void onServerListReady(PcsServerListObject serverList);
        
        void onNoConfig();
        
        void onConfigReady(AppFlipResult configMessage);

        void onConfigLoaded();
    }

    /**
     * Set in onAttach only when the context implements StartupListener and cleared in onDetach, so
     * every call site checks it for null.
     */
    public StartupListener listener;
    public SecurePrefs secureStorage;

    /**
     * Last response accepted while resumed; the process methods read its payload and detail.
     */
    public PulseConfigResponse pulseConfig;
    public NetworkClient configService;
    /**
     * True while a config request is queued; onResume sends no second request and
     * notifyListenerDone withholds onConfigLoaded while it is set.
     */
    public AtomicBoolean configInFlight;
    /**
     * Holds the latest server list, fresh from the response or read back from storage;
     * applyServerSelection searches it for the user's server.
     */
    public PcsServerListObject serverList;

    /**
     * True between onResume and onPause; a response that arrives while false is dropped, and the
     * next onResume asks again because the handler has cleared the in-flight flag.
     */
    public boolean resumed = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StartupListener) {
            this.listener = (StartupListener) context;
        }
        this.secureStorage = SecurePrefs.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHolder appholder = AppHolder.instance;
        this.configService = appholder.networkConfig;
        // A new fragment instance starts with the flag cleared, so its first onResume always tries
        // to send a request.
        this.configInFlight = new AtomicBoolean(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_startup, container, false);
    }

    @Override
    public void onDestroy() {
        // Resets the flag on destroy; nothing here cancels the queued request, so its handler may
        // still run and then finds resumed false.
        this.configInFlight.set(false);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        this.listener = null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        this.resumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
        // At most one config request is outstanding; a resume during a request only waits for that
        // request's result.
        if (!this.configInFlight.get()) {
            Action1<PulseConfigResponse> onConfigSuccess = configResponse -> {
                AnalyticsManager.getInstance().logEvent(
                        "pcs",
                        "pcs_get_pulse_config_success",
                        "success",
                        1L);

                // The flag is cleared before processing so that notifyListenerDone, called at the
                // end, sees no request outstanding and sends onConfigLoaded.
                this.configInFlight.set(false);
                if (this.resumed) {
                    this.pulseConfig = configResponse;
                    // Minimum client, config detail and server list are handled in this order,
                    // each reporting to the listener on its own before the final done call.
                    processMinClientConfig();
                    processConfigDetail();
                    processServerList();
                    notifyListenerDone();
                }
            };

            Action1<String> onConfigError = errorMessage -> {
                AnalyticsManager.getInstance().logEvent(
                        "pcs",
                        "pcs_get_pulse_config_fail",
                        errorMessage,
                        1L);

                this.configInFlight.set(false);
                if (this.resumed) {
                    // On failure the minimum client and server list come from storage; the config
                    // message has no stored copy, so onNoConfig is reported directly.
                    loadMinClientFromStorage();
                    if (listener != null) {
                        listener.onNoConfig();
                    }
                    loadServerListFromStorage();
                    notifyListenerDone();
                }
            };

            // Adapts the Rx actions to Volley's listener types; errors go through
            // NetworkClient.deliverError together with onConfigError.
            Response.Listener<PulseConfigResponse> responseListener = onConfigSuccess::call;
            Response.ErrorListener errorListener = error -> NetworkClient.deliverError(onConfigError, error);
            // Method code 0 is Volley's GET.
            TokenJsonRequest<PulseConfigResponse> request = new TokenJsonRequest<>(0,
                    "https://api.config-service.example/v1/internal/config/client", PulseConfigResponse.class,
                    new Gson(), responseListener, errorListener, null, "application/json", null);
            // With no request queue nothing is sent, the flag stays false and neither handler
            // runs, so this resume produces no listener calls.
            RequestQueue queue = this.configService.context.requestQueue;
            if (queue != null) {
                queue.add(request);
            }
            // Set only when the request was queued. It stays true until the success or error
            // callback clears it, which blocks further requests from onResume.
            this.configInFlight.set(queue != null);

            // When no user is logged in, cookies are cleared each time a request is issued.
            if (!PulseUserObject.getInstance().state.isLoggedIn) {
                AppHolder.instance.clearCookies();
            }
        } else {
            this.configInFlight.get();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView version = view.findViewById(R.id.version_text);
        if (version != null) {
            // The label shows the same version literal that the minimum-client checks compare
            // against.
            version.setText(getString(R.string.version_name, "8.9.4"));
        }
    }

    /**
     * Both response handlers clear the flag before calling this, so onConfigLoaded fires at the
     * end of each handled response.
     */
    public final void notifyListenerDone() {
        if (!this.configInFlight.get()) {
            if (this.listener != null) {
                this.listener.onConfigLoaded();
            }
        } else {
            this.configInFlight.get();
        }
    }

    /**
     * Builds a MinClientVersion from the response's client config, stores it in shared user state
     * and secure storage, and reports the result of isOlderThan as onClientChecked. A missing
     * payload or client config falls back to the stored copy.
     */
    private void processMinClientConfig() {
        if (this.pulseConfig.payload == null) {
            loadMinClientFromStorage();
            return;
        }
        ClientConfig clientConfig = this.pulseConfig.payload.clientConfig;
        if (clientConfig == null) {
            loadMinClientFromStorage();
            return;
        }
        MinClientVersion.MinClientVersionBuilder builder = MinClientVersion.builder();
        builder.minVerAndroid = clientConfig.minVerAndroid;
        builder.minVerIos = clientConfig.minVerIos;
        builder.minVerIos$set = true;
        builder.minVerAmazon = clientConfig.minVerAmazon;
        // The current time marks a fresh value. The stored copy uses a nonzero timestamp as its
        // presence test.
        builder.timestamp = System.currentTimeMillis();
        MinClientVersion minClient = builder.build();
        PulseUserObject.getInstance().state.minClientVerObject = minClient;
        saveMinClient(minClient);

        // The comparison uses the same version literal as the version label.
        boolean isClientUpdateNeeded = minClient.isOlderThan("8.9.4");
        if (this.listener != null) {
            this.listener.onClientChecked(isClientUpdateNeeded);
        }
    }


    /**
     * Rebuilds a MinClientVersion from the stored Android minimum and timestamp; only the Android
     * field is restored. With no secure storage or with storage disabled the timestamp is 0, so
     * onMinClientMissing is reported instead of onClientChecked.
     */
    public final void loadMinClientFromStorage() {
        MinClientVersion minClient;
        MinClientVersion.MinClientVersionBuilder builder = MinClientVersion.builder();
        if (this.secureStorage != null) {
            String minVerAndroid = "";
            if (!SecurePrefs.storageDisabled) {
                String stored = this.secureStorage.prefsStore.preferences.getString("00000001", "");
                if (!stored.isEmpty()) {
                    // Stored values are Base64 text of encrypted bytes, the reverse of
                    // saveMinClient; the decrypted bytes become a String in the platform default
                    // charset.
                    minVerAndroid = new String(this.secureStorage.decrypt(Base64.decode(stored, 0)));
                }
            }
            builder.minVerAndroid = minVerAndroid;
            builder.timestamp = !SecurePrefs.storageDisabled
                    ? this.secureStorage.prefsStore.preferences.getLong("00000010", 0L) : 0L;
            minClient = builder.build();
            String message = "getMinClientFromStorage() " + minClient;
        } else {
            builder.minVerAndroid = "";
            builder.timestamp = 0L;
            minClient = builder.build();
            String message = "getMinClientFromStorage() No secure storage manager: " + minClient;
        }

        // Example: on first launch the timestamp key is absent, getLong returns 0 and the listener
        // gets onMinClientMissing.
        if (minClient.timestamp > 0L) {
            PulseUserObject.getInstance().state.minClientVerObject = minClient;
            boolean isClientUpdateNeeded = minClient.isOlderThan("8.9.4");
            if (this.listener != null) {
                this.listener.onClientChecked(isClientUpdateNeeded);
            }
        } else {
            if (this.listener != null) {
                this.listener.onMinClientMissing();
            }
        }
    }

    /**
     * Wraps the response detail in an AppFlipResult stamped with the current time, stores it in
     * shared user state and sends onConfigReady; with no response or no detail it sends
     * onNoConfig.
     */
    private void processConfigDetail() {
        if (this.pulseConfig != null && this.pulseConfig.detail != null) {
            ConfigDetail config = this.pulseConfig.detail;
            AppFlipResult configMessage = new AppFlipResult(
                    config.first,
                    config.second,
                    config.third,
                    config.fourth,
                    (config.flag != null) ? config.flag : true,
                    System.currentTimeMillis());
            PulseUserObject.getInstance().state.pulseConfigMessage = configMessage;

            String message = "Config message: " + configMessage;

            if (this.listener != null) {
                this.listener.onConfigReady(configMessage);
            }
        } else {
            if (this.listener != null) {
                this.listener.onNoConfig();
            }
        }
    }

    /**
     * Copies the non-null server records into a new list, saves it, resolves the user's server,
     * may ask the user to pick one, then sends onServerListReady. A missing payload or an empty or
     * null list falls back to storage. Example: records A, null and B give a list of two, saved
     * with count 2 at indices 0 and 1.
     */
    private void processServerList() {
        if (this.pulseConfig.payload == null) {
            loadServerListFromStorage();
            return;
        }
        List<PcsServerObject> pcsServers = this.pulseConfig.payload.servers;
        if (pcsServers == null || pcsServers.isEmpty()) {
            loadServerListFromStorage();
            return;
        }

        List<PcsServerObject> serverObjects = new ArrayList<>();
        for (PcsServerObject serverRecord : pcsServers) {
            if (serverRecord == null) continue;
            PcsServerObject serverObject = newServerObject(serverRecord.name, serverRecord.description,
                    serverRecord.url, serverRecord.partner, serverRecord.realm, serverRecord.rraVersion);
            serverObjects.add(serverObject);
        }

        String message = "Server list: " + serverObjects;
        this.serverList = new PcsServerListObject(serverObjects, System.currentTimeMillis());
        PulseUserObject.getInstance().state.serverListObject = this.serverList;
        this.saveServerList(this.serverList);
        // Runs before the dialog check because it sets selectedServerObject, which decides whether
        // the user must choose.
        applyServerSelection();
        // With no stored choice the user picks a server; Save stores it under the key read below.
        if (PulseUserObject.getInstance().state.selectedServerObject == null && !serverObjects.isEmpty()) {
            Bundle args = new Bundle();
            args.putString("PARAM_TITLE", getString(R.string.server));
            args.putParcelableArrayList("PARAM_LIST", new ArrayList<>(serverObjects));
            ServerSelectionDialog dialog = new ServerSelectionDialog();
            dialog.setArguments(args);
            dialog.serverKey = "1100011";
            // Targets this fragment, which implements ServerSelectionListener, so the chosen
            // server comes back to onServerSelected.
            dialog.setTargetFragment(this, 0);
            dialog.show(getParentFragmentManager(), ServerSelectionDialog.TAG);
        }

        // Sent even while the dialog is open, so selectedServerObject may still be null when the
        // listener reads it.
        if (this.listener != null) {
            this.listener.onServerListReady(this.serverList);
        }
    }

    /**
     * Reads the stored count and timestamp, then decrypts six fields for each index; a field that
     * is absent reads as an empty string. A timestamp of 0 reports onServerListUnavailable; on
     * this path no selection dialog is offered.
     */
    public final void loadServerListFromStorage() {
        long timestamp = 0;
        List<PcsServerObject> temp = new ArrayList<>();

        String name;
        String description;
        String url;
        String partner;
        String realm;
        String rraVersion;

        if (this.secureStorage != null) {
            timestamp = !SecurePrefs.storageDisabled
                    ? this.secureStorage.prefsStore.preferences.getLong("00001001", 0L) : 0L;
            int count = !SecurePrefs.storageDisabled
                    ? this.secureStorage.prefsStore.preferences.getInt("00001000", 0) : 0;
            // The stored count bounds the loop; saveServerList overwrites only indices below the
            // new size, so entries left from a longer earlier list are never read.
            for (int x = 0; x < count; x++) {

                name = "";
                if (!SecurePrefs.storageDisabled) {
                    PrefsStore prefs = this.secureStorage.prefsStore;
                    // Each field key is built by buildKey from the field's prefix and the server
                    // index, matching the keys written in saveServerList.
                    String stored = prefs.preferences.getString(prefs.buildKey("00001010", Integer.toString(x)), "");
                    if (!stored.isEmpty()) {
                        name = new String(this.secureStorage.decrypt(Base64.decode(stored, 0)));
                    }
                }

                description = "";
                if (!SecurePrefs.storageDisabled) {
                    PrefsStore prefs = this.secureStorage.prefsStore;
                    String stored = prefs.preferences.getString(prefs.buildKey("00001011", Integer.toString(x)), "");
                    if (!stored.isEmpty()) {
                        description = new String(this.secureStorage.decrypt(Base64.decode(stored, 0)));
                    }
                }

                url = "";
                if (!SecurePrefs.storageDisabled) {
                    PrefsStore prefs = this.secureStorage.prefsStore;
                    String stored = prefs.preferences.getString(prefs.buildKey("00001100", Integer.toString(x)), "");
                    if (!stored.isEmpty()) {
                        url = new String(this.secureStorage.decrypt(Base64.decode(stored, 0)));
                    }
                }

                partner = "";
                if (!SecurePrefs.storageDisabled) {
                    PrefsStore prefs = this.secureStorage.prefsStore;
                    String stored = prefs.preferences.getString(prefs.buildKey("00001101", Integer.toString(x)), "");
                    if (!stored.isEmpty()) {
                        partner = new String(this.secureStorage.decrypt(Base64.decode(stored, 0)));
                    }
                }

                realm = "";
                if (!SecurePrefs.storageDisabled) {
                    PrefsStore prefs = this.secureStorage.prefsStore;
                    String stored = prefs.preferences.getString(prefs.buildKey("00001110", Integer.toString(x)), "");
                    if (!stored.isEmpty()) {
                        realm = new String(this.secureStorage.decrypt(Base64.decode(stored, 0)));
                    }
                }

                rraVersion = "";
                if (!SecurePrefs.storageDisabled) {
                    PrefsStore prefs = this.secureStorage.prefsStore;
                    String stored = prefs.preferences.getString(prefs.buildKey("00001111", Integer.toString(x)), "");
                    if (!stored.isEmpty()) {
                        rraVersion = new String(this.secureStorage.decrypt(Base64.decode(stored, 0)));
                    }
                }

                PcsServerObject temp_sc = newServerObject(name, description, url, partner, realm, rraVersion);
                temp.add(temp_sc);
            }
        }

        PcsServerListObject stored_server_list = new PcsServerListObject(temp, timestamp);
        String message = "serverListUnavailable() stored: " + stored_server_list;
        // A nonzero timestamp with a count of 0 still reports a ready, empty list.
        if (stored_server_list.timestamp > 0L) {
            this.serverList = stored_server_list;
            PulseUserObject.getInstance().state.serverListObject = this.serverList;
            applyServerSelection();

            if (this.listener != null) {
                this.listener.onServerListReady(this.serverList);
            }
        } else {
            if (this.listener != null) {
                this.listener.onServerListUnavailable();
            }
        }
    }

    /**
     * Writes the timestamp, the count and then six encrypted fields per server. A null field is
     * stored as an empty string, and so is a field whose encryption returns null, which the reader
     * then treats as absent. Each apply call queues an asynchronous preferences write.
     */
    private void saveServerList(PcsServerListObject serverListObject) {
        if (this.secureStorage != null) {
            long timestamp = serverListObject.timestamp;
            List<PcsServerObject> servers = serverListObject.serverObjectList;
            int size = servers.size();
            if (!SecurePrefs.storageDisabled) {
                // Nothing is written when storage is disabled, so a later read sees timestamp 0
                // and reports the list unavailable.
                this.secureStorage.prefsStore.editor.putLong("00001001", timestamp).apply();
            }
            if (!SecurePrefs.storageDisabled) {
                this.secureStorage.prefsStore.editor.putInt("00001000", size).apply();
            }
            // Each server field is stored encrypted under a key derived from the server's index.
            ListIterator<PcsServerObject> iterator = servers.listIterator(0);
            while (iterator.hasNext()) {
                int index = iterator.nextIndex();
                PcsServerObject server = iterator.next();
                String name = server.name != null ? server.name : "";
                String description = server.description != null ? server.description : "";
                String url = server.url != null ? server.url : "";
                String partner = server.partner != null ? server.partner : "";
                String realm = server.realm != null ? server.realm : "";
                String rraVersion = server.rraVersion != null ? server.rraVersion : "";

                if (!SecurePrefs.storageDisabled) {
                    byte[] encrypted = this.secureStorage.encrypt(name.getBytes());
                    PrefsStore prefs = this.secureStorage.prefsStore;
                    String key = prefs.buildKey("00001010", Integer.toString(index));
                    prefs.editor.putString(key, encrypted == null ? "" : Base64.encodeToString(encrypted, 0)).apply();
                }
                if (!SecurePrefs.storageDisabled) {
                    byte[] encrypted = this.secureStorage.encrypt(description.getBytes());
                    PrefsStore prefs = this.secureStorage.prefsStore;
                    String key = prefs.buildKey("00001011", Integer.toString(index));
                    prefs.editor.putString(key, encrypted == null ? "" : Base64.encodeToString(encrypted, 0)).apply();
                }
                if (!SecurePrefs.storageDisabled) {
                    byte[] encrypted = this.secureStorage.encrypt(url.getBytes());
                    PrefsStore prefs = this.secureStorage.prefsStore;
                    String key = prefs.buildKey("00001100", Integer.toString(index));
                    prefs.editor.putString(key, encrypted == null ? "" : Base64.encodeToString(encrypted, 0)).apply();
                }
                if (!SecurePrefs.storageDisabled) {
                    byte[] encrypted = this.secureStorage.encrypt(partner.getBytes());
                    PrefsStore prefs = this.secureStorage.prefsStore;
                    String key = prefs.buildKey("00001101", Integer.toString(index));
                    prefs.editor.putString(key, encrypted == null ? "" : Base64.encodeToString(encrypted, 0)).apply();
                }
                if (!SecurePrefs.storageDisabled) {
                    byte[] encrypted = this.secureStorage.encrypt(realm.getBytes());
                    PrefsStore prefs = this.secureStorage.prefsStore;
                    String key = prefs.buildKey("00001110", Integer.toString(index));
                    prefs.editor.putString(key, encrypted == null ? "" : Base64.encodeToString(encrypted, 0)).apply();
                }
                if (!SecurePrefs.storageDisabled) {
                    byte[] encrypted = this.secureStorage.encrypt(rraVersion.getBytes());
                    PrefsStore prefs = this.secureStorage.prefsStore;
                    String key = prefs.buildKey("00001111", Integer.toString(index));
                    prefs.editor.putString(key, encrypted == null ? "" : Base64.encodeToString(encrypted, 0)).apply();
                }
            }
        }
    }

    /**
     * Stores the encrypted Android minimum and the timestamp; a null minimum is saved as an empty
     * string.
     */
    private void saveMinClient(MinClientVersion minClient) {
        if (this.secureStorage != null) {
            String message = "saveMinClient() " + minClient;
            String minVersion = "";
            if (minClient.minVerAndroid != null) {
                minVersion = minClient.minVerAndroid;
            }
            if (!SecurePrefs.storageDisabled) {
                byte[] encrypted = this.secureStorage.encrypt(minVersion.getBytes());
                // A failed encryption stores an empty string, which loadMinClientFromStorage reads
                // back as an empty minimum while the timestamp is still kept.
                if (encrypted == null) {
                    this.secureStorage.prefsStore.editor.putString("00000001", "").apply();
                } else {
                    this.secureStorage.prefsStore.editor.putString("00000001", Base64.encodeToString(encrypted, 0)).apply();
                }
            }
            if (!SecurePrefs.storageDisabled) {
                this.secureStorage.prefsStore.editor.putLong("00000010", minClient.timestamp).apply();
            }
        }
    }

    /**
     * Stores the chosen server's name, encrypted and Base64-encoded, under the key the dialog
     * supplies, then reruns applyServerSelection to refresh user state and the selected server.
     */
    @Override
    public void onServerSelected(PcsServerObject server, String key) {
        if (!SecurePrefs.storageDisabled) {
            byte[] encrypted = this.secureStorage.encrypt(server.name.getBytes());
            this.secureStorage.prefsStore.editor.putString(key, encrypted == null ? "" : Base64.encodeToString(encrypted, 0)).apply();
        }
        applyServerSelection();
    }

    /**
     * Copies the stored username, auth token and mapped token into shared user state, then picks
     * the first server whose name equals the value from getUserEmail, ignoring case. A server is
     * searched for only once a list is loaded; no match sets the selection to null. For example, a
     * stored value "east" matches a server named "East".
     */
    public final void applyServerSelection() {
        String username = this.secureStorage.getUserName();
        String password = this.secureStorage.getAuthToken();
        String partner = this.secureStorage.getUserEmail();
        String token = this.secureStorage.getMappedString(partner, username);
        PulseUserObject mUserObject = PulseUserObject.getInstance();
        PulseUserData state = mUserObject.state;
        state.username = username;
        state.password = password;
        state.securityToken = token;
        if (this.serverList != null) {
            PcsServerObject server = CollectionsKt.firstOrNull(this.serverList.serverObjectList,
                    pcsServerObject -> StringUtils.equalsIgnoreCaseNullSafe(partner, pcsServerObject.name));
            mUserObject.state.selectedServerObject = server;
            String message = "updateUserObjectFromSecureStorage() server:" + server;
            // Only a matched server updates the clients, and each client is updated only when
            // present: partner and URL go to the session and API clients, and the realm goes to
            // the network client.
            if (server != null) {
                AppHolder appholder = AppHolder.instance;
                SessionSettings sessionSettings = appholder.sessionSettings;
                ApiClient serviceConfig = appholder.serviceConfig;
                NetworkClient networkConfig = appholder.networkConfig;

                if (sessionSettings != null) {
                    sessionSettings.setToken(server.partner);
                    sessionSettings.setLogin(server.url);
                }
                if (serviceConfig != null) {
                    serviceConfig.setPartner(server.partner);
                    serviceConfig.setUrl(server.url);
                    // The API client's version is set to "6.0" on every successful match.
                    serviceConfig.version = "6.0";
                }
                if (networkConfig != null) {
                    networkConfig.setRealm(server.realm);
                }
            }
        }
    }

    /**
     * Builds a server record from its fields, in the order the list stores them.
     */
    private static PcsServerObject newServerObject(String name, String description, String url,
                                                   String partner, String realm, String rraVersion) {
        return new PcsServerObject(name, description, url, partner, realm, rraVersion);
    }
}
