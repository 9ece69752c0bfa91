/*
 * Opens HTTPS connections that trust only the certificates in a BKS trust store read from an app
 * raw resource. Callers chain setUrl, setRequestMethod and addHeader, then call openConnection,
 * which creates the connection, applies the method, timeouts and headers, and installs a socket
 * factory built from a freshly loaded trust store. The connection is kept in a field so that
 * disconnect can close the one opened last. connectTimeout is static, so setConnectTimeout on one
 * instance changes it for every instance.
 */
package com.elnotra.module.vpm.utils;

import android.content.Context;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.elnotra.module.vpm.R;
import com.elnotra.module.vpm.VideoPlayerModule;

import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class HttpsClient {
    public static final String TAG = "IcHttpsClient";

    /**
     * Read timeout in milliseconds (60 s), the same for every connection.
     */
    public static final int READ_TIMEOUT = 60 * 1000;
    /**
     * Static and mutable: shared by all instances and read when openConnection runs, so a change
     * affects only connections opened afterwards.
     */
    public static int connectTimeout = 15 * 1000;

    public Map<String, String> headers = new HashMap<>();
    public String url;
    public String requestMethod;
    public HttpsURLConnection connection;

    public Context context;

    public HttpsClient(Context context) {
        // Keeping only the application context means the client never holds a shorter-lived
        // context such as an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Every failure, such as a missing resource or wrong password, becomes an AssertionError. That
     * is an Error, so openConnection's catch does not stop it.
     */
    private SSLContext createSslContext() {

        try {
            KeyStore trustStore = KeyStore.getInstance("BKS");
            // A resource id of -1 from VideoPlayerModule means none was configured, so the bundled
            // cacerts resource is used instead.
            InputStream trustStoreStream = context.getResources().openRawResource(
                    VideoPlayerModule.getCertificateResId() != -1 ?
                        VideoPlayerModule.getCertificateResId() : R.raw.cacerts
            );
            final String password = VideoPlayerModule.getCertificatePwd() != null ?
                    VideoPlayerModule.getCertificatePwd() : "<truststore-password>";
            try {
                trustStore.load(trustStoreStream, password.toCharArray());
            } finally {
                // The resource stream is closed whether or not load succeeds.
                trustStoreStream.close();
            }

            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(trustStore);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is sent, and null randomness uses the
            // platform default.
            sslContext.init(null, tmf.getTrustManagers(), null);

            return sslContext;

        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public HttpsClient setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpsClient addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    /**
     * Call setRequestMethod and setUrl first. Builds a fresh SSL context on each call, replaces
     * the stored connection without connecting it, and returns null on any Exception.
     */
    public HttpsURLConnection openConnection() {

        try {

            // The cast only succeeds for https URLs. For any other scheme, the ClassCastException
            // is caught below and null is returned.
            connection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument( new URL(url).openConnection());
            connection.setRequestMethod(requestMethod);
            connection.setDoInput(true);

            // Output is enabled for every method except GET, matched case-insensitively.
            if (!"GET".equalsIgnoreCase(requestMethod)) {
                connection.setDoOutput(true);
            }

            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(READ_TIMEOUT);

            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            SSLSocketFactory newFactory = createSslContext().getSocketFactory();
            connection.setSSLSocketFactory(newFactory);

            return connection;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;

    }

    public void setConnectTimeout(int timeout){
        connectTimeout=timeout;
    }

    public HttpsClient setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    /**
     * Exceptions from disconnecting are discarded. If no connection was ever stored, this does
     * nothing.
     */
    public void disconnect() {
        try {
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception ex) {
        }
    }
}
