// Stand-in for an Urban Airship push message (urbanairship-core): the push's bundle.
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {

    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";
    public static final String EXTRA_TITLE = "com.urbanairship.title";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle == null ? new Bundle() : pushBundle;
    }

    public Bundle getPushBundle() {
        return new Bundle(pushBundle);
    }

    public String getExtra(String key, String defaultValue) {
        String value = pushBundle.getString(key);
        return value == null ? defaultValue : value;
    }

    public String getAlert() {
        return pushBundle.getString(EXTRA_ALERT);
    }

    public String getTitle() {
        return pushBundle.getString(EXTRA_TITLE);
    }
}
