package app.data.rx;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.account.json.ClientDeserializer;
import app.account.json.IntegrationDeserializer;
import app.account.json.ServiceGroupDeserializer;
import app.account.json.WeatherResponseParser;
import app.dashboard.model.CurrentWeather;
import app.dashboard.model.PcsProviderDevice;
import app.dashboard.model.PcsProviderDeviceList;
import app.model.api.envelope.ClientCredentials;
import app.model.api.envelope.PartnerList;
import app.model.api.envelope.PcsPartnerObject;
import app.model.api.envelope.PcsProviderConnectObject;
import app.model.api.envelope.PcsProviderListObject;
import app.model.api.envelope.PcsServiceProfileObject;
import app.model.api.envelope.PcsTokenObject;
import app.net.AppHolder;
import app.net.NetworkClient;
import app.net.TokenJsonRequest;
import app.parcel.PulseUserObject;
import app.util.StringUtils;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.functions.Action1;
import timber.log.Timber;

/**
 * Holds the PCS side of the session: the PCS client, the mobile credentials fetched after a
 * login, and the partner side (partner apps, providers and their devices) kept in the user object.
 */
public final class DeviceNetworkManager
{
    /** Told how a partner deauthorization ended. */
    public interface PartnerListener {
        void onDeauthResult(boolean success);
    }

    /** Told how a removal of a provider's devices ended. */
    public interface PartnerCallback {
        void onProviderRemoved(boolean success);
    }

    private static DeviceNetworkManager instance;

    public Context context;
    public PulseUserObject userObject;
    public NetworkClient pcsClient;
    public NetworkClient tokenService;
    public boolean initialized;
    public boolean loggedIn;
    public boolean credentialsReceived;
    public boolean credentialsFailed;
    public final List<PartnerListener> partnerListeners = new CopyOnWriteArrayList<>();
    public final List<PartnerCallback> resultListeners = new CopyOnWriteArrayList<>();

    /** PCS answers: partner clients, provider devices and device lists, the site's weather. */
    public final Gson gson = new GsonBuilder()
            .registerTypeAdapter(CurrentWeather.class, new WeatherResponseParser())
            .registerTypeAdapter(PcsPartnerObject.class, new ClientDeserializer())
            .registerTypeAdapter(PcsProviderDevice.class, new IntegrationDeserializer())
            .registerTypeAdapter(PcsProviderDeviceList.class, new ServiceGroupDeserializer())
            .create();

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
        this.tokenService = this.pcsClient;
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
        loggedIn = isSessionActive();
        refresh();
    }

    public void onCredentialsError(final String message) {
        credentialsReceived = false;
        credentialsFailed = true;
        loggedIn = false;
    }

    /**
     * The PCS token is valid while it is set and its expiry lies ahead.
     */
    public boolean hasValidToken() {
        final PcsTokenObject token = userObject.state.pcsToken;
        return token != null && !TextUtils.isEmpty(token.token) && token.expiresAtMilliseconds > System.currentTimeMillis();
    }

    /**
     * Reloads the partner list, the site's service profile, weather and providers with their devices,
     * renewing the PCS token first when needed. Every path of the refresh is built from the site
     * current when it starts, which a site switch clears before the answers come.
     */
    public void refresh() {
        if (initialized && loggedIn) {
            final String siteId = userObject.getCurrentSiteId();
            if (!hasValidToken()) {
                tokenService.refreshToken(userObject.state.pcsToken, token -> onRefreshTokenRefreshed(siteId, token), this::onRefreshTokenError);
            } else {
                requestPartnerData(siteId);
            }
        }
    }

    public void requestPartnerData(final String siteId) {
        refreshPartnerList();
        send(Request.Method.GET, sitePath(siteId, "serviceProfile"), PcsServiceProfileObject.class,
                (PcsServiceProfileObject profile) -> userObject.setPcsServiceProfile(profile), message -> Timber.e("serviceProfile %s", message));
        send(Request.Method.GET, sitePath(siteId, "weather"), CurrentWeather.class,
                (CurrentWeather weather) -> userObject.setPanelSettings(weather), message -> Timber.e("weather %s", message));
        refreshProviderList(siteId);
    }

    public void onRefreshTokenRefreshed(final String siteId, final PcsTokenObject token) {
        userObject.setPcsToken(token);
        requestPartnerData(siteId);
    }

    public void onRefreshTokenError(final String message) {
        Timber.e("refresh() token %s", message);
    }

    public void refreshPartnerList() {
        send(Request.Method.GET, "oauth/partners", PartnerList.class,
                (PartnerList partners) -> userObject.setPcsPartners(partners), message -> Timber.e("partners %s", message));
    }

    /**
     * Each provider's connect page (where devices are added) is loaded, and the device list of
     * each provider the user has authenticated; the others are emptied. Nest devices come with
     * the portal's thermostats.
     */
    public void refreshProviderList() {
        refreshProviderList(userObject.getCurrentSiteId());
    }

    public void refreshProviderList(final String siteId) {
        send(Request.Method.GET, sitePath(siteId, "providers"), PcsProviderListObject.class, (PcsProviderListObject providers) -> {
            userObject.setPcsProviders(providers);
            for (final String name : new String[] {"Ring", "Nest", "Pelvovik", "Pelvovik Staging"}) {
                send(Request.Method.GET, sitePath(siteId, "providers/" + Uri.encode(name) + "/connect"), PcsProviderConnectObject.class,
                        (PcsProviderConnectObject connect) -> setProviderConnect(name, connect), message -> Timber.e("connect %s", message));
                if (name.equals("Nest")) {
                    continue;
                }
                if (providers.isProviderAuthenticated(name)) {
                    send(Request.Method.GET, sitePath(siteId, "providers/" + Uri.encode(name) + "/devices"), PcsProviderDeviceList.class,
                            (PcsProviderDeviceList devices) -> setProviderDevices(name, devices), message -> Timber.e("devices %s", message));
                } else {
                    setProviderDevices(name, PcsProviderDeviceList.empty());
                }
            }
        }, message -> Timber.e("providers %s", message));
    }

    public void setProviderDevices(final String providerName, final PcsProviderDeviceList devices) {
        switch (providerName) {
            case "Ring":
                userObject.setPcsRingDevices(devices);
                break;
            case "Pelvovik":
                userObject.setDashboardGroup(devices);
                break;
            default:
                userObject.setPcsPelvovikStagingDevices(devices);
                break;
        }
    }

    public void setProviderConnect(final String providerName, final PcsProviderConnectObject connect) {
        switch (providerName) {
            case "Ring":
                userObject.state.pcsRingConnect = connect;
                break;
            case "Nest":
                userObject.state.pcsNestConnect = connect;
                break;
            case "Pelvovik":
                userObject.state.pcsPelvovikConnect = connect;
                break;
            default:
                userObject.state.pcsPelvovikStagingConnect = connect;
                break;
        }
    }

    /**
     * Revokes the authorization of the partner client whose name matches, then reloads the
     * partner list.
     */
    public void deauthorizePartner(final String name) {
        if (!hasValidToken()) {
            tokenService.refreshToken(userObject.state.pcsToken, token -> onDeauthTokenRefreshed(name, token), message -> onDeauthTokenError(name, message));
            return;
        }
        final PartnerList partners = userObject.state.pcsPartners;
        if (partners != null && partners.partners != null) {
            for (final PcsPartnerObject partner : partners.partners) {
                if (partner != null && StringUtils.equalsIgnoreCaseNullSafe(partner.clientName, name)) {
                    send(Request.Method.DELETE, "oauth/partners/" + Uri.encode(partner.clientId), String.class, response -> {
                        notifyDeauthResult(true);
                        refreshPartnerList();
                    }, message -> notifyDeauthResult(false));
                    return;
                }
            }
        }
        notifyDeauthResult(false);
    }

    public void onDeauthTokenRefreshed(final String name, final PcsTokenObject token) {
        userObject.setPcsToken(token);
        deauthorizePartner(name);
    }

    public void onDeauthTokenError(final String name, final String message) {
        notifyDeauthResult(false);
    }

    /**
     * Removes the provider's devices from the site, then reloads the provider list.
     */
    public void removeProviderDevices(final String name) {
        if (!hasValidToken()) {
            tokenService.refreshToken(userObject.state.pcsToken, token -> onRemoveTokenRefreshed(name, token), message -> onRemoveTokenError(name, message));
            return;
        }
        send(Request.Method.DELETE, sitePath("providers/" + Uri.encode(name) + "/devices"), String.class, response -> {
            notifyProviderRemoved(true);
            refreshProviderList();
        }, message -> notifyProviderRemoved(false));
    }

    public void onRemoveTokenRefreshed(final String name, final PcsTokenObject token) {
        userObject.setPcsToken(token);
        removeProviderDevices(name);
    }

    public void onRemoveTokenError(final String name, final String message) {
        notifyProviderRemoved(false);
    }

    public void notifyDeauthResult(final boolean success) {
        for (final PartnerListener listener : partnerListeners) {
            listener.onDeauthResult(success);
        }
    }

    public void notifyProviderRemoved(final boolean success) {
        for (final PartnerCallback listener : resultListeners) {
            listener.onProviderRemoved(success);
        }
    }

    public String sitePath(final String path) {
        return sitePath(userObject.getCurrentSiteId(), path);
    }

    public String sitePath(final String siteId, final String path) {
        return "sites/" + Uri.encode(siteId) + "/" + path;
    }

    /**
     * A PCS call on baseUrl with the user's PCS token; failures reach onError as the error's
     * details.
     */
    public <T> void send(final int method, final String path, final Type type, final Action1<T> onResult, final Action1<String> onError) {
        final PcsTokenObject token = userObject.state.pcsToken;
        final TokenJsonRequest<T> request = new TokenJsonRequest<>(method, pcsClient.baseUrl + path, type, gson,
                onResult::call, error -> NetworkClient.deliverError(onError, error),
                token.tokenType + " " + token.token, "application/json", "application/json");
        pcsClient.enqueue(request, path);
    }
}
