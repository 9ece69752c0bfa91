package app.net;

import app.dashboard.model.PulseApiError;
import app.model.api.envelope.ClientCredentials;
import app.util.ServerEnvironments;

import com.android.volley.VolleyError;

import rx.functions.Action1;

/**
 * Client of the PCS services (config, mobile credentials, provider tokens). baseUrl is the API
 * URL of the first server environment and ends with a slash.
 */
public final class NetworkClient extends ApiClient2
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
}
