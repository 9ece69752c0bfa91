/*
 * Runs the sign-in sequence. login() posts the username and password to the partner login
 * endpoint. On success, onLoginSuccess() stores the token and credentials in the shared user
 * state, the API client and encrypted preferences, then requests the UI updates feed. The updates
 * handler copies each update object into the PulseUserObject singleton, sets the client's action
 * URI and the analytics user ID, starts a mobile credentials request and reports success through
 * loginCallback. A failed login or updates call becomes a dialog title and message for
 * loginCallback.onError, and each stage is timed with performance traces. The username and
 * password set by login() are read later by onLoginSuccess(), so login() must run first.
 */
package app.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.accessibility.AccessibilityManager;

import app.device.ui.DeviceState;
import b.a.a.d.analytics.AnalyticsManager;
import b.a.a.d.analytics.PerformanceTraces;
import app.data.rx.DeviceNetworkManager;
import app.net.ApiClient;
import app.net.AppHolder;
import app.net.AuthenticatedJsonRequest;
import app.net.ClientErrorAbortRetryPolicy;
import app.net.NetworkClient;
import app.net.SessionSettings;
import app.net.TokenJsonRequest;
import app.command.parameter.ActionCommand;
import app.command.parameter.Caption;
import app.command.parameter.LabelValueOption;
import app.parser.UpdateObjectListDeserializer;
import app.parser.UserDeserializer;
import app.parser.json.ActionCommandDeserializer;
import app.parser.json.CaptionDeserializer;
import app.parser.json.LabelValueOptionDeserializer;
import app.dashboard.model.LoginObject;
import app.dashboard.model.PulseApiError;
import app.dashboard.model.UpdateObject;
import app.dashboard.model.UpdateObjectList;
import app.dashboard.model.User;
import app.model.api.envelope.ClientCredentials;
import app.util.NullSafeListener;
import app.parcel.PulseUserData;
import app.parcel.PulseUserObject;
import app.parcel.UpdateData;
import app.prefs.PrefsStore;
import app.prefs.SecurePrefs;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.pelderix.pulse.R;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.List;

import rx.functions.Action1;

/**
 * Encapsulate the login process and callback. Provides forgot password support.
 */
public final class LoginManager
{

    public final AnalyticsManager analytics = AnalyticsManager.getInstance();

    /**
     * Receives the final result of login(); when null, results are only traced and logged to
     * analytics.
     */
    public LoginCallback loginCallback;
    /**
     * Receives the result passed to onForgotPasswordSuccess or onForgotPasswordError; may be null.
     */
    public ForgotPasswordCallback forgotPasswordCallback;
    /**
     * Used to resolve the localized titles and messages for error dialogs.
     */
    public Context context;
    public SessionSettings userSession;
    /**
     * Shared client taken from AppHolder; onLoginSuccess writes the username, token and action URI
     * into it, so later requests through it carry the new session.
     */
    public ApiClient loginClient;
    /**
     * Process-wide user state singleton; onLoginSuccess fills it with credentials and resets it
     * before the updates call refills it.
     */
    public PulseUserObject userDataStore;
    public SecurePrefs credentialStore;
    /**
     * Runs the mobile credentials request once updates succeed; that request's success and failure
     * go to this manager, not to loginCallback.
     */
    public DeviceNetworkManager sessionManager;

    /**
     * Set by login() and read later by onLoginSuccess(), which copies them into shared state and
     * storage.
     */
    public String username;
    public String password;
    /**
     * Both are cleared by login(). The updates success handler sets both true; the updates error
     * handler sets updateFinished true and loggedIn false.
     */
    public boolean updateFinished;
    public boolean loggedIn;
    /**
     * Select which analytics event onLoginSuccess logs. login() sets isLoginFlow true and
     * isTokenRefresh false, so a plain login logs the login success event.
     */
    public boolean isLoginFlow;
    public boolean isTokenRefresh;

    /**
     * Pulls the session settings and API client from AppHolder.instance, plus the user, prefs and
     * network singletons, so AppHolder must be set up before this runs.
     */
    public LoginManager(Context context)
    {
        super();

        this.context = context;

        final AppHolder appHolder = AppHolder.instance;
        userSession = appHolder.sessionSettings;
        loginClient = appHolder.serviceConfig;

        userDataStore = PulseUserObject.getInstance();
        credentialStore = SecurePrefs.getInstance();

        sessionManager = DeviceNetworkManager.getInstance();
    }

    /**
     * Records the credentials, resets the flow flags, starts two timing traces and queues a POST
     * to the login endpoint. The result arrives later, through onLoginSuccess on success or the
     * local error handler on failure.
     */
    public void login(final String username, final String password, String species)
    {
        this.username = username;
        this.password = password;

        // The cookie store is replaced only when AppHolder holds a network stack; otherwise the
        // current default CookieHandler stays in place.
        if (AppHolder.instance.networkStack != null)
        {
            // Each login starts with a fresh cookie store
            CookieManager cookieMonster = new CookieManager();
            CookieHandler.setDefault(cookieMonster);
        }

        // Cleared so a repeated login does not report the previous flow's outcome before the
        // updates call answers again.
        updateFinished = false;
        loggedIn = false;

        // start trace for login timing
        PerformanceTraces.startTrace("login_overall");

        // start trace for first call (password / token)
        PerformanceTraces.startTrace("login_rra_password");

        // With these values, onLoginSuccess logs the login success event rather than one of the
        // token refresh events.
        isLoginFlow = true;
        isTokenRefresh = false;

        // 1) Login first with user/pw
        final ApiClient client = loginClient;
        // Copied into final locals so the response lambda uses this call's credentials even if the
        // fields are overwritten before the answer arrives.
        final String requestUsername = this.username;
        final String requestPassword = this.password;

        Action1<String> onSuccess = this::onLoginSuccess;
        // Maps a login failure to a title, message and auth flag. Checks run in order: 5xx first,
        // then 4xx, then a server message, then the network error flag, then one exact
        // null-response text. Anything else keeps the generic login_null message. For example, a
        // 401 becomes login_auth_fail with isAuthError true, and a 404 with an empty server
        // message becomes login_user_details_unexpected formatted with 404.
        Action1<PulseApiError> onError = pulseError ->
        {
            pulseError.formatDetails();

            analytics.logEvent("login", "rest_client_fail", pulseError.formatDetails(), 1);

            String dialogTitle = context.getString(R.string.login_failure);
            String errorMsg = context.getString(R.string.login_null);
            boolean isAuthError = false;

            if (pulseError.statusCode >= 500)
            {
                // 500 and 503 have their own strings. Any other code from 501 upward, such as 502,
                // is formatted into the generic 5xx message.
                if (pulseError.statusCode == 500)
                {
                    errorMsg = context.getString(R.string.login_http_500);
                }
                else if (pulseError.statusCode == 503)
                {
                    errorMsg = context.getString(R.string.login_http_503);
                }
                else
                {
                    errorMsg = context.getString(R.string.login_http_5xx, pulseError.statusCode);
                }
            }
            else if (pulseError.statusCode >= 400)
            {
                // Starts from the server text, so a 4xx other than 401 shows that text when it is
                // present.
                String rraErrorMsg = pulseError.rraErrorMsg;

                // A 401 always replaces the server text with the fixed auth failure string, so the
                // empty-message fallback below never applies to it. 401 and 403 both set
                // isAuthError so the caller can treat them as credential problems.
                if (pulseError.statusCode == 401)
                {
                    rraErrorMsg = context.getString(R.string.login_auth_fail, pulseError.statusCode);
                    isAuthError = true;
                }
                else if (pulseError.statusCode == 403)
                {
                    isAuthError = true;
                }

                // Server supplied message wins over the generic one
                if (!TextUtils.isEmpty(rraErrorMsg))
                {
                    errorMsg = rraErrorMsg;
                }
                else
                {
                    errorMsg = context.getString(R.string.login_user_details_unexpected, pulseError.statusCode);
                }
            }
            else if (!TextUtils.isEmpty(pulseError.rraErrorMsg))
            {
                errorMsg = pulseError.rraErrorMsg;
            }
            else if (pulseError.isNetworkError)
            {
                dialogTitle = context.getString(R.string.network_error);
                errorMsg = context.getString(R.string.please_check_internet);
            }
            else if ("Failed to authorize. Got NULL response from server".equals(pulseError.errorMsg))
            {
                errorMsg = context.getString(R.string.login_no_msg);
            }

            // end trace for login flow
            PerformanceTraces.stopTrace("login_rra_password");    // end trace
            PerformanceTraces.stopTrace("login_overall");          // end trace

            if (loginCallback != null)
            {
                loginCallback.onError(dialogTitle, errorMsg, isAuthError);
            }
        };

        String partner = client.partner;
        // Replaces the [partner] placeholder with the client's partner, or a fixed default when
        // partner is null. For partner "x", the path after the base URL becomes
        // /ng/rest/x/access/login.
        String loginUrl = client.baseUrl + "/ng/rest/[partner]/access/login".replaceAll("\\[partner\\]", partner == null ? "adt" : partner);
        // Passes the parsed LoginObject, the captured credentials and onSuccess to the client,
        // which decides whether onSuccess runs and with which token.
        Response.Listener<LoginObject> responseListener = response -> client.handleLoginResponse(requestUsername, requestPassword, onSuccess, response);
        Response.ErrorListener errorListener = error -> ApiClient.deliverLoginError(onError, error);
        // The second argument is a fallback that calls ApiClient.reportNullResponse with
        // errorListener, so that case also ends in the error path.
        NullSafeListener nullSafeListener = new NullSafeListener<>(responseListener, () -> ApiClient.reportNullResponse(errorListener));
        Gson gson = new Gson();
        // Method 1 is Volley's POST; the request carries the captured username and password and
        // parses the reply into LoginObject with a plain Gson.
        Request<LoginObject> request = new AuthenticatedJsonRequest<LoginObject>(1, loginUrl, LoginObject.class, gson, nullSafeListener, errorListener, requestUsername, requestPassword, null);
        // 60 second timeout with zero retries, so a slow login is never sent a second time.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0.0F));
        RequestQueue requestQueue = client.context.requestQueue;
        // With no request queue nothing is sent and neither handler runs.
        if (requestQueue != null)
        {
            requestQueue.add(request);
        }
    }

    /**
     * Builds the dialog for a failed forgot password call. A network error gets the network title
     * and the check-connection message; anything else gets the generic failure message under the
     * forgot password title. The chosen message is also appended to the details logged to
     * analytics.
     */
    public void onForgotPasswordError(PulseApiError error)
    {
        String dialogTitle = context.getString(R.string.login_forgot_password_action);

        String errorMsg;

        if (error.isNetworkError)
        {
            dialogTitle = context.getString(R.string.network_error);
            errorMsg = context.getString(R.string.please_check_internet);
        }
        else
        {
            errorMsg = context.getString(R.string.login_forgot_password_failed);
        }

        error.formatDetailsWithSuffix(errorMsg);
        analytics.logEvent("forgot_password", "rest_client_fail", error.formatDetailsWithSuffix(errorMsg), 1);

        if (forgotPasswordCallback != null)
        {
            forgotPasswordCallback.onError(dialogTitle, errorMsg);
        }
    }

    /**
     * Second stage of the flow, called with the token from the first call. It stores the
     * credentials and token in memory and in encrypted prefs, resets the user state, then queues
     * the updates request. That request's handlers end the flow on loginCallback.
     */
    public final void onLoginSuccess(final String securityToken)
    {
        // Both first-stage trace names are stopped here, whichever one was started for this flow.
        PerformanceTraces.stopTrace("login_rra_password");     // end trace
        PerformanceTraces.stopTrace("login_rra_token");        // end trace

        // Exactly one event is logged: the login flow takes precedence, then a still-valid
        // refresh, and otherwise a refresh success.
        if (isLoginFlow)
        {
            analytics.logEvent("login", "rest_client_success", "success", 1);
        }
        else if (isTokenRefresh)
        {
            analytics.logEvent("token_refresh", "still_valid", "success", 1);
        }
        else
        {
            analytics.logEvent("token_refresh", "rest_client_success", "success", 1);
        }

        // 2) Update user data object singleton
        PulseUserData userData = userDataStore.state;
        userData.username = username;
        userData.password = password;
        userData.securityToken = securityToken;

        // Later requests made through the shared client use this username and token.
        loginClient.username = username;
        loginClient.securityToken = securityToken;

        // 3) Update secure prefs storage
        if (!SecurePrefs.storageDisabled)
        {
            // The username is encrypted and saved Base64-encoded under a fixed key. If encryption
            // returns null, an empty string is written instead, overwriting any earlier value.
            byte[] encryptedUsername = credentialStore.encrypt(username.getBytes());
            PrefsStore prefsStore = credentialStore.prefsStore;
            String value = encryptedUsername == null ? "" : Base64.encodeToString(encryptedUsername, Base64.DEFAULT);
            prefsStore.editor.putString("1000011", value).apply();
        }

        // Called outside the storageDisabled check, unlike the two direct writes around it.
        credentialStore.storePassword(password);

        // The token key is built from a fixed prefix, the stored user email and the username, so
        // the entry depends on both the email and the username.
        String userEmail = credentialStore.getUserEmail();
        if (!SecurePrefs.storageDisabled)
        {
            byte[] encryptedToken = credentialStore.encrypt(securityToken.getBytes());
            PrefsStore prefsStore = credentialStore.prefsStore;
            // A failed encryption still writes an empty value under the same key, so an earlier
            // token stored there is replaced.
            if (encryptedToken == null)
            {
                String key = prefsStore.buildKey("1001101", userEmail, username);
                prefsStore.editor.putString(key, "").apply();
            }
            else
            {
                String value = Base64.encodeToString(encryptedToken, Base64.DEFAULT);
                String key = prefsStore.buildKey("1001101", userEmail, username);
                prefsStore.editor.putString(key, value).apply();
            }
        }

        // critical logged in state reset
        userDataStore.resetState();

        // 4) CALL GET /ui/updates
        if (loginClient != null)
        {
            PerformanceTraces.startTrace("login_update");       // start trace for update call

            // The updates request authenticates with the username now in the shared state and no
            // password.
            String updateUsername = userDataStore.state.username;
            final ApiClient updateClient = loginClient;

            // Applies the updates feed. It copies every update object into the shared state,
            // records the action URIs, sets the analytics user ID, then starts the credential
            // fetch, logs device info and reports success.
            Action1<UpdateObjectList> onUpdates = updateObjectList ->
            {
                analytics.logEvent("update", "rest_client_success", "success", 1);
                PerformanceTraces.stopTrace("login_update");                        // end trace

                //--------------------------------------------------------------------------
                // 1) SET SINGLETON CACHE FROM POSSIBLE MULTIPLE UPDATE OBJECTS
                //--------------------------------------------------------------------------
                final PulseUserObject userDataSingleton = PulseUserObject.getInstance();

                String actionUri = null;
                // Each object overwrites the same singleton fields, so with several sites the last
                // object's values remain. An empty list leaves the fields as the earlier reset
                // left them and sets updateData to null.
                for (UpdateObject updateObject : updateObjectList.updateObjectList)
                {
                    userDataSingleton.setSite(updateObject.site);
                    PulseUserData siteData = userDataSingleton.state;
                    // leavingSite follows the site just set, so the two stay equal after each
                    // object.
                    siteData.leavingSite = siteData.site;
                    new StringBuilder("parseDataObject() site:").append(userDataSingleton.state.site).toString();

                    PulseUserData data = userDataSingleton.state;
                    data.summary = updateObject.summary;
                    data.security = updateObject.security;
                    data.panel = updateObject.panel;
                    data.messaging = updateObject.messaging;
                    data.shift = updateObject.shift;

                    data = userDataSingleton.state;
                    data.thermostatGroup = updateObject.thermostatGroup;
                    // The panel's own thermostats, which each rebuild of the combined group reads.
                    data.pulseThermostatGroup = updateObject.thermostatGroup;
                    data.sensorGroup = updateObject.sensorGroup;
                    data.cameraGroup = updateObject.camera;
                    data.doorGroup = updateObject.door;
                    data.lightingGroup = updateObject.lightingGroup;
                    data.energyMeterGroup = updateObject.energyMeter;
                    data.history = updateObject.history;
                    data.user = updateObject.user;
                    data.pushNotification = updateObject.pushNotification;
                    userDataSingleton.setPanelSettings(updateObject.weather);

                    // After the loop this holds the last object's actionUri, null included, which
                    // decides updateData below.
                    actionUri = updateObject.actionUri;
                }

                // Remember the action uri of the last update object, if any
                if (actionUri == null)
                {
                    userDataSingleton.state.updateData = null;
                }
                else
                {
                    // Pairs the last object's action URI with the list's timestamp.
                    userDataSingleton.state.updateData = new UpdateData(actionUri, updateObjectList.timestamp);
                }

                //--------------------------------------------------------------------------
                // 2) PASS THE FIRST ACTION URI TO THE API CLIENT
                //--------------------------------------------------------------------------
                List<UpdateObject> objects = updateObjectList.updateObjectList;

                // The client gets the first non-null actionUri, while updateData keeps the last
                // one. For URIs [null, "a", "b"] the client gets "a" and updateData gets "b".
                if (objects != null)
                {
                    for (UpdateObject temp : objects)
                    {
                        String uri = temp.actionUri;
                        if (uri != null)
                        {
                            if (loginClient != null)
                            {
                                loginClient.setActionUri(uri);
                            }
                            break;
                        }
                    }
                }

                //--------------------------------------------------------------------------
                // 2B) SET ANALYTICS USER IDENTIFIER FROM THE FIRST USER FOUND
                //--------------------------------------------------------------------------
                List<UpdateObject> userUpdateObjects = updateObjectList.updateObjectList;
                // The first object with a non-null user supplies the analytics user ID; if no
                // object has one, the ID is left as it was.
                if (userUpdateObjects != null)
                {
                    for (UpdateObject temp : userUpdateObjects)
                    {
                        User userObject = temp.user;
                        if (userObject != null)
                        {
                            String id = userObject.userId;
                            AnalyticsManager.getInstance().setUserId(id);
                            break;
                        }
                    }
                }

                // Marks the flow complete before the credential fetch starts.
                updateFinished = true;
                loggedIn = true;

                if (updateFinished && loggedIn)
                {
                    // User is Logged in and updated sensor data successfully, Set UserActive to true.
                    PulseUserObject.getInstance().setActive(true);

                    // Fetch the mobile credentials
                    final DeviceNetworkManager monitor = sessionManager;
                    // Clears the previous outcome flags on the network manager so the new
                    // credentials request starts from a clean state.
                    monitor.credentialsReceived = false;
                    monitor.credentialsFailed = false;
                    // Sets the user's active flag again from the network manager's own session
                    // check, replacing the true set just above.
                    monitor.userObject.setActive(monitor.isSessionActive());
                    String pcsToken = monitor.userObject.state.securityToken;
                    final NetworkClient pcsClient = monitor.pcsClient;
                    Action1<ClientCredentials> onCredentials = credentials -> monitor.onCredentialsLoaded(credentials);
                    Action1<String> onCredentialsError = message -> monitor.onCredentialsError(message);
                    // The base URL is joined to the path with no separator, so pcsClient.baseUrl
                    // must end with a slash; the realm is added as a query parameter.
                    String credentialsUrl = pcsClient.baseUrl + "internal/mobileCredentials?realm=" + pcsClient.realm;
                    Response.Listener<ClientCredentials> credentialsListener = response -> pcsClient.handleCredentialsResponse(onCredentials, response);
                    Response.ErrorListener credentialsErrorListener = error -> NetworkClient.deliverError(onCredentialsError, error);
                    Gson credentialsGson = new Gson();
                    // Method 0 is Volley's GET, authorised with the shared security token and
                    // enqueued under the tag pcs_credentials. The result goes to the network
                    // manager, and this flow reports success without waiting for it.
                    pcsClient.enqueue(new TokenJsonRequest(0, credentialsUrl, ClientCredentials.class, credentialsGson, credentialsListener, credentialsErrorListener, null, "application/json", null, pcsToken),
                            "pcs_credentials");

                    // Logs two device info events: whether the device has a secure lock screen,
                    // and whether accessibility services are on.
                    String boolValue = String.valueOf(DeviceState.getInstance().isDeviceSecure());
                    analytics.logEvent("device_info", "lock_screen", boolValue, 1);

                    AccessibilityManager accessibilityManager = (AccessibilityManager) DeviceState.getInstance().appContext.getSystemService(Context.ACCESSIBILITY_SERVICE);

                    String a11yEnabled = "false";

                    if (accessibilityManager.isEnabled())
                    {
                        a11yEnabled = "true";
                    }

                    analytics.logEvent("device_info", "accessibility_enabled", a11yEnabled, 1);

                    // end trace for login flow
                    PerformanceTraces.stopTrace("login_overall");

                    if (loginCallback != null)
                    {
                        loginCallback.onSuccess();
                    }
                }
            };

            // Maps an updates failure like the login error handler, but under the site update
            // title and in a different order. After 5xx, a server message wins over any 4xx code,
            // and 401 or 403 get no special text, so isAuthError stays false. For example, a 404
            // with server text shows that text, and a 404 without it shows
            // login_user_details_unexpected with 404.
            Action1<PulseApiError> onUpdateError = pulseError ->
            {
                pulseError.formatDetails();
                analytics.logEvent("update", "rest_client_fail", pulseError.formatDetails(), 1);

                PerformanceTraces.stopTrace("login_update");       // end trace

                String dialogTitle = context.getString(R.string.site_update);
                String errorMsg = context.getString(R.string.login_null);
                boolean isAuthError = false;

                if (pulseError.statusCode >= 500)
                {
                    if (pulseError.statusCode == 500)
                    {
                        errorMsg = context.getString(R.string.login_http_500);
                    }
                    else if (pulseError.statusCode == 503)
                    {
                        errorMsg = context.getString(R.string.login_http_503);
                    }
                    else
                    {
                        errorMsg = context.getString(R.string.alert_msg_for_login_failure_5xx, pulseError.statusCode);
                    }
                }
                else if (!TextUtils.isEmpty(pulseError.rraErrorMsg))
                {
                    errorMsg = pulseError.rraErrorMsg;
                }
                else if (pulseError.statusCode >= 400)
                {
                    errorMsg = context.getString(R.string.login_user_details_unexpected, pulseError.statusCode);
                }
                else if (pulseError.isNetworkError)
                {
                    dialogTitle = context.getString(R.string.network_error);
                    errorMsg = context.getString(R.string.please_check_internet);
                }
                else if ("Failed to authorize. Got NULL response from server".equals(pulseError.errorMsg))
                {
                    errorMsg = context.getString(R.string.login_no_msg);
                }

                // updateFinished marks the flow as ended even though it failed; loggedIn stays
                // false.
                updateFinished = true;
                loggedIn = false;

                // end trace for login flow
                PerformanceTraces.stopTrace("login_overall");

                if (loginCallback != null)
                {
                    loginCallback.onError(dialogTitle, errorMsg, isAuthError);
                }
            };

            String updatesPartner = updateClient.partner;
            // Same placeholder substitution as the login URL, here for the updates path.
            String updatesUrl = updateClient.baseUrl + "/ng/rest/[partner]/ui/updates".replaceAll("\\[partner\\]", updatesPartner == null ? "adt" : updatesPartner);
            Response.Listener<UpdateObjectList> updateListener = response -> ApiClient.deliverUpdates(onUpdates, response);
            Response.ErrorListener updateErrorListener = error -> ApiClient.deliverUpdateError(onUpdateError, error);

            // The updates payload needs its own deserializers
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(UpdateObjectList.class, new UpdateObjectListDeserializer());
            gsonBuilder.registerTypeAdapter(User.class, new UserDeserializer());
            gsonBuilder.registerTypeAdapter(ActionCommand.class, new ActionCommandDeserializer());
            gsonBuilder.registerTypeAdapter(Caption.class, new CaptionDeserializer());
            gsonBuilder.registerTypeAdapter(LabelValueOption.class, new LabelValueOptionDeserializer());
            Gson updateGson = gsonBuilder.create();

            // GET with the username and no password, unlike the login request.
            Request<UpdateObjectList> updateRequest = new AuthenticatedJsonRequest<>(0, updatesUrl, UpdateObjectList.class, updateGson, updateListener, updateErrorListener, updateUsername, null, null);
            // The custom policy receives the client and the values 20000, 1 and 0.1, compared with
            // 60000, 0 and 0 for the login call's default policy.
            updateRequest.setRetryPolicy(new ClientErrorAbortRetryPolicy(updateClient, 20000, 1, 0.1F));
            RequestQueue updateQueue = updateClient.context.requestQueue;
            if (updateQueue != null)
            {
                updateQueue.add(updateRequest);
            }
        }
    }

    /**
     * Logs the success event and notifies forgotPasswordCallback if one is set.
     */
    public void onForgotPasswordSuccess(final String loginID)
    {
        analytics.logEvent("forgot_password", "rest_client_success", "success", 1);

        if (forgotPasswordCallback != null)
        {
            forgotPasswordCallback.onSuccess();
        }
    }

    //----------------------------------------------------------------------------------
    // Callback interface(s)
    //----------------------------------------------------------------------------------
    public interface LoginCallback
    {
        /**
         * Called once the updates feed has been applied and the credentials request has been
         * queued.
         */
        void onSuccess();

        /**
         * isAuthError is true only for a login call answered with 401 or 403; updates failures
         * always pass false.
         */
        void onError(String dialogTitle, String errorDetails, boolean isAuthError);
    }

    public interface ForgotPasswordCallback
    {
        void onSuccess();

        /**
         * Receives the title and message built by onForgotPasswordError.
         */
        void onError(String dialogTitle, String errorDetails);
    }
}
