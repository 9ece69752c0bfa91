package com.pelderix.pulse.wear;

import android.net.Uri;

import app.wear.sync.PulseWearData;
import app.wear.sync.WearFailureListener;
import app.wear.sync.WearSuccessListener;
import app.model.api.envelope.MinClientVersion;
import app.model.api.envelope.PcsServerObject;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.WearableListenerService;

import kotlin.Metadata;

@Metadata(
        d1 = {"\u0000\u001a\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n" +
                        "\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u0000 " +
                        "\b2\u00020\u0001:\u0001\bB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0003" +
                        "\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0016J\b\u0010\u0007\u001a\u00020" +
                        "\u0004H\u0002\u00a8\u0006\t"},
        d2 = {"Lcom/pelderix/pulse/wear/DataLayerListenerService;", "Lcom/google/android/gms/wearable/WearableListenerService;", "()V", "onDataChanged", "", "dataEvents", "Lcom/google/android/gms/wearable/DataEventBuffer;", "onLoginDataRequestEvent", "Companion", "app_envStoreGoogleRelease"},
        mv = {1, 1, 15}
)
public final class DataLayerListenerService extends WearableListenerService {
    public static final String TAG;

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        if (dataEvents != null) {
            for (DataEvent it : (Iterable<DataEvent>) dataEvents) {
                if (it.getType() == 1) {
                    DataItem dataItem = it.getDataItem();
                    Uri uri = dataItem.getUri();
                    String path = uri.getPath();
                    if (path == null || !path.equals("/request_login_data")) {
                        continue;
                    }

                    String username = PulseWearData.INSTANCE.getStorageManager().getUserName();
                    boolean isKmsiEnabled = PulseWearData.INSTANCE.getStorageManager().hasKey(username);
                    boolean isKmsiAuthed = PulseWearData.INSTANCE.getStorageManager().readBoolean(username);
                    String password = PulseWearData.INSTANCE.getPulseUser().state.password;
                    PcsServerObject pcsServer = PulseWearData.INSTANCE.getPulseUser().state.selectedServerObject;
                    String minVersion = "";
                    String realm;
                    if (pcsServer == null || (realm = pcsServer.realm) == null) {
                        realm = "";
                    }
                    String partner;
                    if (pcsServer == null || (partner = pcsServer.partner) == null) {
                        partner = "";
                    }
                    String baseUrl;
                    if (pcsServer == null || (baseUrl = pcsServer.url) == null) {
                        baseUrl = "";
                    }
                    MinClientVersion minClientVersion = PulseWearData.INSTANCE.getPulseUser().state.minClientVerObject;
                    if (minClientVersion != null) {
                        String minVerAndroid = minClientVersion.minVerAndroid;
                        if (minVerAndroid != null) {
                            minVersion = minVerAndroid;
                        }
                    }

                    PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/login");
                    DataMap dataMap = putDataMapRequest.getDataMap();
                    dataMap.putString("minClientVersionAndroid", minVersion);
                    dataMap.putBoolean("isKmsiEnabled", isKmsiEnabled);
                    dataMap.putBoolean("isKmsiAuthed", isKmsiAuthed);
                    dataMap.putString("username", username);
                    dataMap.putString("password", password);
                    dataMap.putString("realm", realm);
                    dataMap.putString("partner", partner);
                    dataMap.putString("baseUrl", baseUrl);
                    long currentTime = System.currentTimeMillis();
                    dataMap.putLong("ts", currentTime);
                    putDataMapRequest.setUrgent();
                    PutDataRequest request = putDataMapRequest.asPutDataRequest();

                    Task<DataItem> putTask = Wearable.getDataClient(this).putDataItem(request);
                    WearSuccessListener successListener = WearSuccessListener.instance;
                    Task<DataItem> task = putTask;
                    task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
                    WearFailureListener failureListener = WearFailureListener.instance;
                    task.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);
                }
            }
        }
    }

    static {
        String simpleName = DataLayerListenerService.class.getSimpleName();
        TAG = simpleName;
    }
}
