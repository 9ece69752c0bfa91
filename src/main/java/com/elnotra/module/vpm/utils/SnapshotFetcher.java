/*
 * Downloads a single JPEG snapshot over HTTPS. fetchImage checks its arguments and stores them in
 * fields, then downloadImage reads them back, builds a signed, time-stamped token, appends it to
 * the URL, adds a Basic Authorization header and copies the response body into a byte array. The
 * one connection field is disconnected before each request and again when it ends. Arguments
 * travel through shared fields, so two fetches running at once on one instance would overwrite
 * each other's values.
 */
package com.elnotra.module.vpm.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.elnotra.module.vpm.token.ClockConfig;
import com.elnotra.module.vpm.token.SignedToken;
import com.normetro.http.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

/**
 * Fetches a jpg snapshot from a camera url. All parameters required
 */
public class SnapshotFetcher
{
    public static final String TAG = "com.elnotra.module.vpm.utils.e";

    public final Context context;

    public HttpsClient connection;

    public String url;

    public String login;

    public String password;

    public String username;

    public String app;

    public boolean debug;

    public SnapshotFetcher(Context context)
    {
        this.context = context;
        // True when the app is built with the debuggable flag; it gates the error and timing
        // blocks in downloadImage.
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Returns "app=<app>;login=<serial>;ts=<ts>;sig=<sig>", where ts is device time in
     * milliseconds plus ClockConfig.timeOffset; for app "a", serial "s" and ts 1000 it starts
     * "app=a;login=s;ts=1000;". The same ts is both signed and sent.
     */
    private String buildToken(String app, String serial)
    {
        //Token timestamp adjusted by the clock offset
        long ts = System.currentTimeMillis() + ClockConfig.timeOffset;

        SignedToken signedToken = new SignedToken(app, serial);
        String sign = signedToken.buildToken(ts);

        StringBuilder token = new StringBuilder();
        token.append("app=").append(app).append(';');
        token.append("login=").append(serial).append(';');
        token.append("ts=").append(ts).append(';');
        token.append("sig=").append(sign);

        return token.toString();
    }

    /**
     * Does nothing before the first request; the field is never cleared, so a later call
     * disconnects the same client again.
     */
    private void closeConnection()
    {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Throws for both error codes that downloadImage passes; any other ErrorCode returns without
     * throwing.
     */
    private void checkResponse(VideoPlayerInterfaces.ErrorCode error, int code) throws Exception
    {
        switch (error) {
            case CONNECTION_FAIL:
                throw new Exception("Connection failed. Http status: " + code);
            case UNAUTHORIZED:
                throw new Exception("Unauthorized user. Http status: " + code);
        }
    }

    private byte[] downloadImage() throws Exception
    {
        HttpsURLConnection httpConnection = null;
        InputStream in = null;
        InputStream frameIn = null;
        byte[] imgBuffer = null;
        long startTime = System.currentTimeMillis();
        try {
            String googleToken = buildToken(app, login);
            String url;

            //renew connection
            closeConnection();

            connection = new HttpsClient(context);
            // The token is joined with "&", so this.url is expected to carry a query string
            // already; encoding keeps the token's ";" and "=" from splitting the query.
            url = this.url + "&X-videoToken=" + URLEncoder.encode(googleToken, "utf-8");
            // The user and password are joined with a colon and turned into bytes with the
            // platform default charset before Base64.
            String authentication = "Basic " + Base64.encodeBytes((username + ":" + password).getBytes());

            connection.setUrl(url)
                    .setRequestMethod("GET")
                    .addHeader("Authorization", authentication);

            httpConnection = connection.openConnection();
            httpConnection.connect();

            int responseCode = httpConnection.getResponseCode();

            // Only status 200 yields a body; 401 maps to UNAUTHORIZED and any other status maps to
            // CONNECTION_FAIL, and checkResponse throws for both.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = httpConnection.getInputStream();
            } else {
                VideoPlayerInterfaces.ErrorCode code;
                if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    code = VideoPlayerInterfaces.ErrorCode.UNAUTHORIZED;
                } else {
                    code = VideoPlayerInterfaces.ErrorCode.CONNECTION_FAIL;
                }
                checkResponse(code, responseCode);
            }

            if (in == null) {
                closeConnection();
                return null;
            }

            frameIn = new JpegFrameSource(in);

            // Copies in 8 KB chunks until read returns -1, so the whole image is held in memory.
            byte[] buffer = new byte[8192];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int bytesRead;
            while ((bytesRead = frameIn.read(buffer)) != -1) {
                baos.write(buffer, 0, bytesRead);
            }
            imgBuffer = baos.toByteArray();

        } catch (IOException e) {
            if (debug) {
                String loggable = "Request failed-IOException " + e;
            }
            // The IOException is rethrown unchanged; other exceptions skip this block, and the
            // finally block runs in every case.
            throw e;
        } finally {
            closeConnection();
            if (frameIn != null) {
                frameIn.close();
            }
            if (in != null) {
                in.close();
            }
            if (debug) {
                long elapsedTime = System.currentTimeMillis() - startTime;
            }
        }
        return imgBuffer;
    }

    /**
     * Every argument must be non-empty and the URL must contain "image.jpg"; otherwise
     * IllegalArgumentException is thrown before any network work.
     */
    public byte[] fetchImage(String app, String urlJpegFrame, String serial, String user, String pass) throws Exception
    {
        if (TextUtils.isEmpty(app) ||
                TextUtils.isEmpty(serial) ||
                TextUtils.isEmpty(user) ||
                TextUtils.isEmpty(pass)) {
            throw new IllegalArgumentException("Invalid parameters. Parameters can't be null");
        }
        if (TextUtils.isEmpty(urlJpegFrame) || !urlJpegFrame.contains("image.jpg")) {
            throw new IllegalArgumentException("Invalid camera url. Does not contain .jpg");
        }
        this.app = app;
        this.url = urlJpegFrame;
        this.login = serial;
        this.username = user;
        this.password = pass;

        return downloadImage();
    }


}
