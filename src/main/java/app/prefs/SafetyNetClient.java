package app.prefs;

import android.content.Context;
import android.util.Base64;

import app.device.ui.Store;

import b.g.a.c.e.l.b_2;
import b.g.a.c.e.o.p_2;
import b.g.c.Gson;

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
    public final b.g.a.c.j.f client;

    public SafetyNetClient(Context context, String apiKey) {
        this.responseCache = SafetyNetResponseCache.INSTANCE;
        this.random = new SecureRandom();
        this.apiKey = apiKey;
        this.client = b.g.a.c.j.c.a(context);
    }

    public SafetyNetResponse parseResponse(b.g.a.c.j.d response) {
        String jwt = response.a.z();
        String[] jwtParts = jwt.split("\\.");
        if (jwtParts.length != 3) {
            throw new IllegalArgumentException("Invalid attestation response");
        } else {
            String jwtBodyJson = new String(Base64.decode(jwtParts[1], 0));
            return new Gson().fromJson(jwtBodyJson, SafetyNetResponse.class);
        }
    }

    @SneakyThrows
    public SafetyNetResult attest() {
        SafetyNetResponse cached = this.responseCache.get("SafetyNetHelper");
        if (cached == null) {
            SafetyNetResponse res;
            String unique = FirebaseInstanceId.i().a() + System.currentTimeMillis();
            byte[] nonce = new byte[24];
            byte[] nonceData;
            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                this.random.nextBytes(nonce);
                byteArrayOutputStream.write(nonce);
                byteArrayOutputStream.write(unique.getBytes());
                nonceData = byteArrayOutputStream.toByteArray();
            }

            CountDownLatch awaitTasks = new CountDownLatch(1);
            ExecutorService responseThread = Executors.newSingleThreadExecutor();
            final SafetyNetClient.AttestationHolder holder = new SafetyNetClient.AttestationHolder();
            b_2 api = this.client;
            b.g.a.c.m.g_2 task = p_2.a(b.g.a.c.g.m.i_2.a(api.g_4, nonceData, this.apiKey), new b.g.a.c.j.d());
            task.a(responseThread, (b.g.a.c.m.e_2<b.g.a.c.j.d>) (result) -> {
                try {
                    if (result == null) {
                        throw new IllegalArgumentException("Attestation response is NULL");
                    }
                    holder.response = this.parseResponse(result);
                } catch (Exception e) {
                    holder.error = e;
                } finally {
                    awaitTasks.countDown();
                }
            });
            task.a(responseThread, (b.g.a.c.m.d) (e) -> {
                try {
                    holder.error = e;
                } finally {
                    awaitTasks.countDown();
                }

            });
            awaitTasks.await();
            res = holder.response;
            if (res == null) {
                throw holder.error;
            } else {
                this.responseCache.put("SafetyNetHelper", res);
                return new SafetyNetResult(res.timestampMs, res.ctsProfileMatch, res.basicIntegrity);
            }
        } else {
            return new SafetyNetResult(cached.timestampMs, cached.ctsProfileMatch, cached.basicIntegrity);
        }
    }

    public static final class AttestationHolder {
        public SafetyNetResponse response;
        public Exception error;
    }
}
