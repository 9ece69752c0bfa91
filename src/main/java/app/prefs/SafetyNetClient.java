/*
 * Runs a SafetyNet attestation and turns it into a SafetyNetResult, reusing a cached response
 * while one is stored and unexpired. attest builds a fresh nonce, starts the Play services task
 * and blocks the calling thread on a latch. A success or failure listener, both run on a
 * single-thread executor made for that call, records a parsed response or an error in a shared
 * holder. A response is kept only if its payload nonce matches the one sent, and it is then
 * written to the cache.
 */
package app.prefs;

import android.content.Context;
import android.util.Base64;

import app.device.ui.Store;

import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import com.google.firebase.iid.FirebaseInstanceId;

import lombok.SneakyThrows;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SafetyNetClient {
    public final Store<String, SafetyNetResponse> responseCache;
    public final Random random;
    public final String apiKey;
    public final com.google.android.gms.safetynet.SafetyNetClient client;

    public SafetyNetClient(Context context, String apiKey) {
        this.responseCache = SafetyNetResponseCache.INSTANCE;
        this.random = new SecureRandom();
        this.apiKey = apiKey;
        this.client = SafetyNet.getClient(context);
    }

    public SafetyNetResponse parseResponse(SafetyNetApi.AttestationResponse response) {
        String jwt = response.getJwsResult();
        // A JWS in compact form is header, payload and signature joined by dots, so any other part
        // count is rejected before decoding.
        String[] jwtParts = jwt.split("\\.");
        if (jwtParts.length != 3) {
            throw new IllegalArgumentException("Invalid attestation response");
        } else {
            // The payload is Base64url, and its JSON maps onto SafetyNetResponse through the names
            // in its SerializedName annotations.
            String jwtBodyJson = new String(Base64.decode(jwtParts[1], Base64.URL_SAFE));
            return new Gson().fromJson(jwtBodyJson, SafetyNetResponse.class);
        }
    }

    @SneakyThrows
    public SafetyNetResult attest() {
        // The cache key is a fixed string; when a stored response is found, no attestation request
        // is made.
        SafetyNetResponse cached = this.responseCache.get("SafetyNetHelper");
        if (cached == null) {
            SafetyNetResponse res;
            // The nonce data is 24 random bytes followed by the Firebase instance ID and the
            // current time in milliseconds, so each call sends a different nonce.
            String unique = FirebaseInstanceId.getInstance().getId() + System.currentTimeMillis();
            byte[] nonce = new byte[24];
            byte[] nonceData;
            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                this.random.nextBytes(nonce);
                byteArrayOutputStream.write(nonce);
                byteArrayOutputStream.write(unique.getBytes());
                nonceData = byteArrayOutputStream.toByteArray();
            }

            // The latch starts at one and each listener counts it down in a finally block, so
            // await returns whether parsing succeeds, throws, or the task fails.
            CountDownLatch awaitTasks = new CountDownLatch(1);
            ExecutorService responseThread = Executors.newSingleThreadExecutor();
            final SafetyNetClient.AttestationHolder holder = new SafetyNetClient.AttestationHolder();
            Task<SafetyNetApi.AttestationResponse> task = this.client.attest(nonceData, this.apiKey);
            task.addOnSuccessListener(responseThread, (OnSuccessListener<SafetyNetApi.AttestationResponse>) (result) -> {
                try {
                    if (result == null) {
                        throw new IllegalArgumentException("Attestation response is NULL");
                    }
                    SafetyNetResponse parsed = this.parseResponse(result);
                    // The result must carry this request's nonce (Base64), so an older or foreign one is refused.
                    if (!Base64.encodeToString(nonceData, Base64.NO_WRAP).equals(parsed.nonce)) {
                        throw new IllegalArgumentException("Attestation nonce does not match the request");
                    }
                    holder.response = parsed;
                } catch (Exception e) {
                    holder.error = e;
                } finally {
                    awaitTasks.countDown();
                }
            });
            task.addOnFailureListener(responseThread, (OnFailureListener) (e) -> {
                try {
                    holder.error = e;
                } finally {
                    awaitTasks.countDown();
                }

            });
            try {
                // countDown happens-before the return of await, so the holder fields written on
                // the executor thread are visible here; the executor is shut down even if the wait
                // is interrupted.
                awaitTasks.await();
            } finally {
                responseThread.shutdown();
            }
            res = holder.response;
            if (res == null) {
                // Whichever listener ran has set either the response or the error; the error,
                // checked or not, is rethrown through SneakyThrows.
                throw holder.error;
            } else {
                this.responseCache.put("SafetyNetHelper", res);
                return new SafetyNetResult(res.timestampMs, res.ctsProfileMatch, res.basicIntegrity);
            }
        } else {
            return new SafetyNetResult(cached.timestampMs, cached.ctsProfileMatch, cached.basicIntegrity);
        }
    }

    /**
     * Mutable box shared between the listener thread and the caller of attest; the latch orders
     * its writes before the reads.
     */
    public static final class AttestationHolder {
        public SafetyNetResponse response;
        public Exception error;
    }
}
