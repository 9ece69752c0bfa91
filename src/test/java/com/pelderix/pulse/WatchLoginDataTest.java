package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataRequest;
import com.pelderix.pulse.wear.DataLayerListenerService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Signed in to the stand-in, the phone answers a watch's /request_login_data with the /login data item. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WatchLoginDataTest.DataLayer.class)
public class WatchLoginDataTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    /**
     * The phone's Wear data layer (a part of Google Play services, which Robolectric lacks): keeps the
     * data items the app puts for the watch. Stands in for play-services-wearable 17.1.0's data
     * client (its obfuscated name).
     */
    @Implements(className = "com.google.android.gms.wearable.internal.zzcw")
    public static class DataLayer {
        static final List<PutDataRequest> PUT = new CopyOnWriteArrayList<>();

        @Implementation
        protected Task<DataItem> putDataItem(PutDataRequest request) {
            PUT.add(request);
            return Tasks.forResult(null);
        }
    }

    @Test
    public void theWatchsLoginDataRequestGetsTheLoginAnswer() throws Exception {
        AppStart.signIn(standIns);
        ContentValues request = new ContentValues();
        request.put("path", "wear://watch-1/request_login_data");
        request.put("event_type", DataEvent.TYPE_CHANGED);
        request.put("data", new byte[0]);
        DataEventBuffer events = new DataEventBuffer(DataHolder.builder(new String[] {"path", "event_type", "data"}).withRow(request).build(0));
        Robolectric.buildService(DataLayerListenerService.class).create().get().onDataChanged(events);

        assertEquals(1, DataLayer.PUT.size());
        assertEquals("/login", DataLayer.PUT.get(0).getUri().getPath());
        DataMap login = DataMap.fromByteArray(DataLayer.PUT.get(0).getData());
        assertEquals(standIns.server.account.login, login.getString("username"));
        assertEquals(standIns.server.account.password, login.getString("password"));
    }
}
