package app.net;

import app.account.json.TokenDeserializer;
import app.dashboard.model.PulseApiError;
import app.model.api.envelope.ClientCredentials;
import app.model.api.envelope.PcsTokenObject;
import app.parcel.PulseUserObject;
import app.util.ServerEnvironments;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import rx.functions.Action1;

/**
 * Client of the PCS services (config, mobile credentials, provider tokens). baseUrl is the API
 * URL of the first server environment and ends with a slash.
 */
public final class NetworkClient extends BaseApiClient
{
    public String baseUrl = ServerEnvironments.ENVIRONMENTS.get(0).apiUrl;
    public String realm;

    public NetworkClient(final NetworkStack networkStack) {
        super(networkStack);
    }

    public void setRealm(final String realm) {
        this.realm = realm;
    }

    public void enqueue(final TokenJsonRequest<?> request, final String tag) {
        request.setTag(tag);
        deliverResult(request, tag);
    }

    public void handleCredentialsResponse(final Action1<ClientCredentials> onCredentials, final ClientCredentials response) {
        // The portal client sends the client id with camera audio sessions.
        final ApiClient apiClient = AppHolder.instance.serviceConfig;
        if (apiClient != null && response != null) {
            apiClient.clientId = response.clientId;
        }
        onCredentials.call(response);
    }

    /**
     * Failures reach the caller as the error's formatted details.
     */
    public static void deliverError(final Action1<String> onError, final VolleyError error) {
        onError.call(new PulseApiError(error).formatDetails());
    }

    /**
     * Asks PCS for a new access token for the mobile credentials, handing in the old token's
     * refresh value (empty before the first token). The portal session goes along as X-Token.
     */
    public void refreshToken(final PcsTokenObject token, final Action1<PcsTokenObject> onToken, final Action1<String> onError) {
        final PulseUserObject user = PulseUserObject.getInstance();
        final ClientCredentials credentials = user.state.pcsCredentials;
        if (credentials == null) {
            onError.call("refreshToken() No Credentials");
            return;
        }
        final JsonObject body = new JsonObject();
        body.addProperty("clientId", credentials.clientId);
        body.addProperty("clientSecret", credentials.clientSecret);
        body.addProperty("refresh", token != null ? token.refresh : "");
        final TokenJsonRequest<PcsTokenObject> request = new TokenJsonRequest<>(Request.Method.POST, baseUrl + "oauth/token", PcsTokenObject.class,
                new GsonBuilder().registerTypeAdapter(PcsTokenObject.class, new TokenDeserializer()).create(), body.toString(),
                onToken::call, error -> deliverError(onError, error), null, "application/json", "application/json");
        request.token = user.state.securityToken;
        enqueue(request, "pcs_token");
    }
}
