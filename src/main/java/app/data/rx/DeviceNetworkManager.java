package app.data.rx;

import android.content.Context;

import app.model.api.envelope.ClientCredentials;
import app.net.AppHolder;
import app.net.NetworkClient;
import app.parcel.PulseUserObject;

/**
 * Holds the PCS side of the session: the PCS client and the mobile credentials fetched after a
 * login.
 */
public final class DeviceNetworkManager
{
    private static DeviceNetworkManager instance;

    public Context context;
    public PulseUserObject userObject;
    public NetworkClient pcsClient;
    public boolean initialized;
    public boolean credentialsReceived;
    public boolean credentialsFailed;

    public static synchronized DeviceNetworkManager getInstance() {
        if (instance == null) {
            instance = new DeviceNetworkManager();
        }
        return instance;
    }

    /**
     * Needs AppHolder.init to have run, for the PCS client.
     */
    public void init(final Context context) {
        this.context = context.getApplicationContext();
        this.userObject = PulseUserObject.getInstance();
        this.pcsClient = AppHolder.instance.networkConfig;
        this.initialized = true;
    }

    /**
     * The session is active while the user is logged in.
     */
    public boolean isSessionActive() {
        return userObject.state.isLoggedIn;
    }

    public void onCredentialsLoaded(final ClientCredentials credentials) {
        userObject.state.pcsCredentials = credentials;
        credentialsReceived = true;
        credentialsFailed = false;
    }

    public void onCredentialsError(final String message) {
        credentialsReceived = false;
        credentialsFailed = true;
    }
}
