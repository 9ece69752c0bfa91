/*
 * Persists at most one attestation response, encrypted, in the preferences of
 * SafetyNetResultStorage and hands it back until it is a day old. put turns the response into
 * JSON, encrypts it with KeyCipher and stores it as Base64 under a fixed preference key.
 * readResponse reverses those steps and removes the entry once it has expired. No Store method
 * uses its key argument, so all keys share the single stored value.
 */
package app.prefs;

import android.util.Base64;

import app.device.ui.Store;
import app.device.ui.Timeout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SafetyNetResponseCache implements Store {
    public static final SafetyNetResponseCache INSTANCE;
    /**
     * The one-day lifetime is measured from the response's own timestampMs, not from when it was
     * stored.
     */
    public final Timeout expiry = new Timeout(1L, TimeUnit.DAYS);
    public final SecurePrefs storage = SecurePrefs.getInstance();
    static {
        INSTANCE = new SafetyNetResponseCache();
    }

    @Override
    public boolean contains(final Object key) {
        // contains reads and decrypts the entry just as get does, so it can also delete the entry
        // when it has expired.
        return this.readResponse((String) key) != null;
    }

    @Override
    public Object get(final Object key) {
        return this.readResponse((String) key);
    }

    @Override
    public void clear() {
        // Writing null through the editor removes the preference, so the next read finds the blank
        // default.
        storage.settingsProvider.sharedPref.editor.putString("01100101", null).apply();
    }

    @Override
    public void put(final Object key, final Object value) {
        SafetyNetResponse data = (SafetyNetResponse) value;
        String serialized = "";
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("nonce", data.nonce);
            json.put("timestampMs", data.timestampMs);
            json.put("apkPackageName", data.apkPackageName);
            json.put("apkDigestSha256", data.apkDigestSha256);
            json.put("advice", data.advice);
            json.put("basicIntegrity", data.basicIntegrity);
            json.put("ctsProfileMatch", data.ctsProfileMatch);
            String[] cerSha = data.apkCertificateDigestSha256;
            JSONArray sha = new JSONArray();
            // A missing certificate list is stored as an empty array, which readResponse turns
            // back into an empty String array.
            if (cerSha != null) {
                for (String s : cerSha) {
                    sha.put(s);
                }
            }
            json.put("apkCertificateDigestSha256", sha);
            serialized = json.toString();
        } catch (JSONException je) { }
        if (serialized != null) {
            SafetyNetResultStorage settingsProvider = storage.settingsProvider;
            KeyCipher cipher = settingsProvider.cipher;
            byte[] bytes = serialized.getBytes(Charsets.UTF_8);
            byte[] encrypted = cipher.encrypt(bytes);
            PrefsStore sharedPref = settingsProvider.sharedPref;
            // The encrypted bytes are Base64 encoded with default flags because preferences hold
            // only strings; readResponse decodes with the same flags.
            String encoded = Base64.encodeToString(encrypted, 0);
            sharedPref.editor.putString("01100101", encoded).apply();
        }
    }

    public SafetyNetResponse readResponse(String key) {

        SafetyNetResultStorage settingsProvider = storage.settingsProvider;
        String responseJsonStr = settingsProvider.sharedPref.preferences.getString("01100101", "");
        Intrinsics.checkExpressionValueIsNotNull(responseJsonStr, "safetyNetResponse");
        if (!StringsKt.isBlank(responseJsonStr)) {
            byte[] encrypted = Base64.decode(responseJsonStr, 0);
            // KeyCipher returns empty bytes when decryption fails, which becomes an empty string
            // and makes this method return null.
            byte[] decrypted = settingsProvider.cipher.decrypt(encrypted);
            responseJsonStr = new String(decrypted, Charsets.UTF_8);
        }
        if (responseJsonStr.isEmpty()) {
            return null;
        }
        SafetyNetResponse r = null;
        JSONObject responseObj;
        // Unparseable JSON is treated as no entry, and the stored value is left in place.
        try { responseObj = new JSONObject(responseJsonStr); } catch (JSONException je) { return null; }
        String nonce = responseObj.optString("nonce", null);
        String packageName = responseObj.optString("apkPackageName", null);
        String digest = responseObj.optString("apkDigestSha256", null);
        String advice = responseObj.optString("advice", null);
        boolean profile = responseObj.optBoolean("ctsProfileMatch");
        boolean integrity = responseObj.optBoolean("basicIntegrity");
        long time = responseObj.optLong("timestampMs");

        String[] sha;
        JSONArray shaArray = responseObj.optJSONArray("apkCertificateDigestSha256");
        // The certificate array is always rebuilt as non-null, and empty when absent.
        if (shaArray == null || shaArray.length() == 0) {
            sha = new String[0];
        } else {
            int len = shaArray.length();
            sha = new String[len];
            for (int i = 0; i < len; i++) {
                sha[i] = shaArray.optString(i);
            }
        }
        SafetyNetResponse.SafetyNetResponseBuilder builder = SafetyNetResponse.newBuilder();
        builder.nonce = nonce;
        builder.timestampMs = time;
        builder.apkPackageName = packageName;
        builder.apkCertificateDigestSha256 = sha;
        builder.apkDigestSha256 = digest;
        builder.ctsProfileMatch = profile;
        builder.basicIntegrity = integrity;
        builder.advice = advice;
        r = new SafetyNetResponse(builder.nonce, builder.timestampMs, builder.apkPackageName, builder.apkCertificateDigestSha256, builder.apkDigestSha256, builder.ctsProfileMatch, builder.basicIntegrity, builder.advice);

        boolean isExpired = true;
        if (r == null) {
            return null;
        }

        // A missing or zero timestamp leaves isExpired true, so such an entry is dropped. For
        // example, a response stamped 1,000 and read at 86,401,000 has an age of 86,400,000 ms,
        // exactly one day, so it expires.
        if (r.timestampMs != 0) {
            long ageMs = System.currentTimeMillis() - r.timestampMs;
            isExpired = ageMs >= expiry.unit.toMillis(expiry.duration);
        }

        if (isExpired) {
            storage.settingsProvider.sharedPref.editor.putString("01100101", null).apply();
            return null;
        }
        return r;
    }
}
