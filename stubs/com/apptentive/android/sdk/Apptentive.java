// Stand-in for Apptentive (com.apptentive:apptentive-android), the in-app feedback SDK, which no
// registry serves. It talks to no server: it keeps the key, the person data and the engaged
// events, and since no interaction is ever downloaded, none can be shown.
package com.apptentive.android.sdk;

import android.app.Application;
import android.content.Context;

import com.apptentive.android.sdk.module.rating.IRatingProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Apptentive {

    public interface BooleanCallback {
        void onFinish(boolean result);
    }

    static String apptentiveKey;
    static String apptentiveSignature;
    static IRatingProvider ratingProvider;
    static final Map<String, Object> personData = new HashMap<>();
    static final List<String> engagedEvents = new ArrayList<>();

    public static void register(Application application, String key, String signature) {
        apptentiveKey = key;
        apptentiveSignature = signature;
    }

    public static synchronized void addCustomPersonData(String key, String value) {
        personData.put(key, value);
    }

    public static synchronized boolean engage(Context context, String event) {
        engagedEvents.add(event);
        return canShowInteraction(event);
    }

    public static void queryCanShowInteraction(String event, BooleanCallback callback) {
        if (callback != null) {
            callback.onFinish(canShowInteraction(event));
        }
    }

    public static void setRatingProvider(IRatingProvider provider) {
        ratingProvider = provider;
    }

    // Interactions come from the Apptentive server, which this stand-in never reaches.
    static boolean canShowInteraction(String event) {
        return false;
    }
}
