package app.ui.list;

import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import nest.cookie.CookieSnapshot;
import app.parcel.PulseUserObject;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class SessionSaver {

    public final Context appContext;
    public boolean enabled = true;

    public SessionSaver(Context context) {
        // Keeps the application context rather than an Activity, so holding this object doesn't
        // keep a screen alive.
        appContext = context.getApplicationContext();
    }

    public void saveState(Bundle outState) {
        // Save the process id.
        outState.putInt("helper.PROCESS_PID", Process.myPid());

        // Save the session cookies.
        CookieManager cookieManager = (CookieManager) CookieManager.getDefault();
        // Assumes the default cookie handler is a java.net.CookieManager; any other handler fails
        // this cast.
        CookieStore cookieStore = cookieManager.getCookieStore();
        ArrayList<CookieSnapshot> snapshots = new ArrayList<>();
        // One snapshot per stored URI; an empty store saves an empty list.
        for (URI uri : cookieStore.getURIs()) {
            List<HttpCookie> cookies = cookieStore.get(uri);
            snapshots.add(new CookieSnapshot(uri, cookies));
        }
        outState.putParcelableArrayList("helper.COOKIE_JARS", snapshots);

        // Persist the PulseUser object.
        outState.putParcelable("helper.PULSE_USER", PulseUserObject.getInstance());
    }
}
