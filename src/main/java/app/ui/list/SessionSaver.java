package app.ui.list;

import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import nest.cookie.CookieSnapshot;
import nest.cookie.ParcelableCookie;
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

    /**
     * Brings the session back from a saved state written by another process: the cookies go back
     * into the default cookie store and the saved PulseUser becomes the current one. A state saved
     * by this same process is left alone.
     */
    public void restoreState(Bundle savedState) {
        if (!enabled || !savedState.containsKey("helper.PROCESS_PID")
                || savedState.getInt("helper.PROCESS_PID") == Process.myPid()) {
            return;
        }
        savedState.setClassLoader(getClass().getClassLoader());
        ArrayList<CookieSnapshot> snapshots = savedState.getParcelableArrayList("helper.COOKIE_JARS");
        if (snapshots != null && CookieManager.getDefault() instanceof CookieManager) {
            CookieStore cookieStore = ((CookieManager) CookieManager.getDefault()).getCookieStore();
            for (CookieSnapshot snapshot : snapshots) {
                URI uri = URI.create(snapshot.uri);
                for (ParcelableCookie cookie : snapshot.cookies) {
                    cookieStore.add(uri, cookie.cookie);
                }
            }
        }
        PulseUserObject user = savedState.getParcelable("helper.PULSE_USER");
        if (user != null) {
            PulseUserObject.instance = user;
            user.init(appContext);
        }
    }
}
