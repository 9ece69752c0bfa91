package com.pelderix.pulse.datalayer;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b.c.a.b.f.p.p;
import b.c.a.b.i.k.e_2;

import com.pelderix.icontrol.api2.PulseRraClient;
import com.pelderix.icontrol.api2.json.entity.OperationsGroup;
import com.pelderix.pulse.pulsedata.PulseUser;
import com.pelderix.pulse.pulsedata.PulseUserData;
import com.pelderix.pulse.pulsedata.ServerInfo;
import com.pelderix.pulse.security.SecureStorageManager;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * This component is responsible for listening for events
 * being sent from the phone to the Wear device.
 * It's main functionality is to listen for login events from the Phone
 * so that the login credentials can be stored on the wearable device.
 */
@kotlin.Metadata(mv = {1, 1, 15}, d1 = {"\u0000.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\u0018\u0000 \u00122\u00020\u0001:\u0001\u0012B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0002J\u0012\u0010\u0007\u001a\u00020\b2\b\u0010\t\u001a\u0004\u0018\u00010\nH\u0016J\u0012\u0010\u000b\u001a\u00020\b2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0016J\u0010\u0010\u000e\u001a\u00020\b2\u0006\u0010\u0005\u001a\u00020\u0006H\u0002J\u0010\u0010\u000f\u001a\u00020\b2\u0006\u0010\u0005\u001a\u00020\u0006H\u0002J\u0010\u0010\u0010\u001a\u00020\b2\u0006\u0010\u0005\u001a\u00020\u0006H\u0002J\u0010\u0010\u0011\u001a\u00020\b2\u0006\u0010\u0005\u001a\u00020\u0006H\u0002\u00a8\u0006\u0013"}, d2 = {"Lcom/pelderix/pulse/datalayer/DataLayerListenerService;", "Lcom/google/android/gms/wearable/WearableListenerService;", "()V", "hasLoginData", "", "dataMap", "Lcom/google/android/gms/wearable/DataMap;", "onCapabilityChanged", "", "capabilityInfo", "Lcom/google/android/gms/wearable/CapabilityInfo;", "onDataChanged", "dataEvents", "Lcom/google/android/gms/wearable/DataEventBuffer;", "onForceUpgradeEvent", "onLoginDataEvent", "onLogoutDataEvent", "setDataFields", "Companion", "wear_envStoreGoogleRelease"})
public final class DataLayerListenerService extends WearableListenerService {
    
    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        if (dataEvents == null) {
            return;
        }
        for (DataEvent event : dataEvents) {
            if (event.c() == DataEvent.TYPE_CHANGED) {
                DataItem changedItem = event.f();
                if (changedItem == null) {
                    throw new NullPointerException("dataItem must not be null");
                }
                changedItem.A();
                DataItem frozenItem = changedItem.w();
                if (frozenItem.J() == null && frozenItem.y().size() > 0) {
                    throw new IllegalArgumentException("Cannot create DataMapItem from a DataItem  that wasn't made with DataMapItem.");
                }
                DataMap dataMap;
                if (frozenItem.J() == null) {
                    dataMap = new DataMap();
                } else {
                    try {
                        // Keeps the checked parse exception catchable below
                        if (false) {
                            throw (b.c.a.b.i.k.p) null;
                        }
                        ArrayList<Asset> assets = new ArrayList<>();
                        int assetCount = frozenItem.y().size();
                        for (int i = 0; i < assetCount; i++) {
                            DataItemAsset asset = frozenItem.y().get(Integer.toString(i));
                            if (asset == null) {
                                throw new IllegalStateException("Cannot find DataItemAsset referenced in data at " + i + " for " + frozenItem);
                            }
                            assets.add(Asset.b(asset.e()));
                        }
                        b.c.a.b.i.k.d proto = b.c.a.b.i.k.d.a(frozenItem.J());
                        dataMap = new DataMap();
                        for (e_2 entry : proto.c) {
                            p.a(assets, dataMap, entry.c, entry.d);
                        }
                    } catch (b.c.a.b.i.k.p | NullPointerException e) {
                        String encodedData = Base64.encodeToString(frozenItem.J(), 0);
                        throw new IllegalStateException("Unable to parse datamap from dataItem.  uri=" + frozenItem.A(), e);
                    }
                }
                DataItem dataItem = event.f();
                Uri uri = dataItem.A();
                java.lang.String path = uri.getPath();
                if (path != null) {
                    switch (path.hashCode()) {
                        case 1448719514: 
                            {
                                if (path.equals("/login")) {
                                    onLoginDataEvent(dataMap);
                                }
                                break;
                            }
                        case -1053820425: 
                            {
                                if (path.equals("/forceAppUpgrade")) {
                                    onForceUpgradeEvent(dataMap);
                                }
                                break;
                            }
                        case 1960638073: 
                            {
                                if (path.equals("/logout")) {
                                    onLogoutDataEvent(dataMap);
                                }
                                break;
                            }
                    }
                }
            }
        }
    }
    
    /**
     * The phone is communicating that a logout has been performed.
     *
     * @param dataMap datamap from the logout event.
     */
    private final void onLogoutDataEvent(DataMap dataMap) {
        setDataFields(dataMap);
        Intent intent = new Intent("LOGOUT_DATA");
        LocalBroadcastManager.getInstance(getApplicationContext()).a(intent);
    }
    
    private final void onLoginDataEvent(DataMap dataMap) {
        setDataFields(dataMap);
        boolean hasLoginData = hasLoginData(dataMap);
        Intent intent = new Intent("LOGIN_DATA");
        intent.putExtra("PERFORM_LOGIN", hasLoginData);
        LocalBroadcastManager.getInstance(getApplicationContext()).a(intent);
    }
    
    /**
     * This method is called when a force app upgrade is triggered.
     * @param dataMap datamap containing the min version to which the app should be upgraded
     */
    private final void onForceUpgradeEvent(DataMap dataMap) {
        java.lang.String min_version = dataMap.c("minClientVersionAndroid");
        SecureStorageManager storage = Companion.access$getStorageManager(companion);
        storage.saveMinClientVersion(min_version);
        Companion.access$getPulseUser(companion).setAppVersion(min_version);
        Intent intent = new Intent("FORCE_UPGRADE_DATA");
        LocalBroadcastManager.getInstance(getApplicationContext()).a(intent);
    }
    
    public final void setDataFields(DataMap dataMap) {
        java.lang.String min_version = dataMap.c("minClientVersionAndroid");
        boolean isKmsiEnabled = dataMap.b("isKmsiEnabled");
        boolean isRememberMeEnabled = dataMap.b("isKmsiAuthed");
        java.lang.String username = dataMap.c("username");
        java.lang.String password = dataMap.c("password");
        java.lang.String realm = dataMap.c("realm");
        java.lang.String service = dataMap.c("partner");
        java.lang.String host = dataMap.c("baseUrl");
        SecureStorageManager storage = Companion.access$getStorageManager(companion);
        storage.saveMinClientVersion(min_version);
        storage.sharedPref.editor.putBoolean("00101010", isKmsiEnabled).apply();
        storage.sharedPref.editor.putBoolean("00101011", isRememberMeEnabled).apply();
        java.lang.String encryptedUsername = storage.encrypt(username);
        storage.sharedPref.putString("1000011", encryptedUsername);
        storage.savePassword(password);
        java.lang.String encryptedRealm = storage.encrypt(realm);
        storage.sharedPref.putString("00011010", encryptedRealm);
        java.lang.String encryptedService = storage.encrypt(service);
        storage.sharedPref.putString("00011011", encryptedService);
        java.lang.String encryptedHost = storage.encrypt(host);
        storage.sharedPref.putString("00011111", encryptedHost);
        PulseRraClient client = (PulseRraClient) rraClient.getValue();
        if (client != null) {
            client.baseUrl = host;
            client.partner = service;
        }
        ServerInfo serverInfo = new ServerInfo(host, realm, service);
        PulseUser user = Companion.access$getPulseUser(companion);
        user.userData.username = username.toString();
        PulseUserData userInfo = user.userData;
        userInfo.password = password;
        userInfo.serverInfo = serverInfo;
        user.setAppVersion(min_version);
        if (!isRememberMeEnabled) {
            PulseUser currentUser = Companion.access$getPulseUser(companion);
            OperationsGroup operationsGroup = currentUser.userData.operationsGroup;
            operationsGroup.operationList.clear();
            currentUser.saveOperationsGroup(operationsGroup);
            currentUser.userData.operationsTimestamp = 0L;
        }
    }
    
    private final boolean hasLoginData(DataMap dataMap) {
        boolean isKmsiEnabled = dataMap.b("isKmsiEnabled");
        boolean isRememberMeEnabled = dataMap.b("isKmsiAuthed");
        java.lang.String username = dataMap.c("username");
        java.lang.String password = dataMap.c("password");
        java.lang.String realm = dataMap.c("realm");
        java.lang.String service = dataMap.c("partner");
        java.lang.String baseUrl = dataMap.c("baseUrl");
        java.lang.String min_version = dataMap.c("minClientVersionAndroid");
        // The timestamp is only read and type-checked, its value is not used
        Object timestamp = dataMap.a.get("ts");
        if (timestamp != null) {
            try {
                ((Long) timestamp).longValue();
            } catch (ClassCastException e) {
                DataMap.a("ts", timestamp, "long", "<null>", e);
            }
        }
        boolean hasMinVersion = min_version != null && min_version.length() != 0;
        boolean hasServer = baseUrl.length() != 0 || realm.length() != 0 || service.length() != 0;
        boolean hasCredentials = username.length() != 0 || password.length() != 0;
        return hasMinVersion && hasServer && hasCredentials && isKmsiEnabled && isRememberMeEnabled;
    }
    
    @java.lang.Override()
    public void onCapabilityChanged(CapabilityInfo capabilityInfo) {
        java.lang.String s = ("onCapabilityChanged(): " + capabilityInfo);
    }
    
    public DataLayerListenerService() {
        super();
    }
    
    public static final Lazy storageManager = p.a(SharedPrefsProvider.INSTANCE);
    public static final Lazy rraClient = p.a(NetworkConfigProvider.INSTANCE);
    public static final Lazy pulseUser = p.a(UserManagerProvider.INSTANCE);
    public static final Companion companion = new Companion(null);
    public static final java.lang.String TAG = DataLayerListenerService.class.getSimpleName();
    
    public static final class Companion {
        public static final KProperty[] $$delegatedProperties = {
                Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "storageManager",
                        "getStorageManager()Lcom/pelderix/pulse/security/SecureStorageManager;")),
                Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "rraClient",
                        "getRraClient()Lcom/pelderix/icontrol/api2/PulseRraClient;")),
                Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "pulseUser",
                        "getPulseUser()Lcom/pelderix/pulse/pulsedata/PulseUser;"))};
        
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
        
        public static final PulseUser access$getPulseUser(Companion $this) {
            return (PulseUser) pulseUser.getValue();
        }
        
        public static final SecureStorageManager access$getStorageManager(Companion $this) {
            return (SecureStorageManager) storageManager.getValue();
        }
        
        public Companion() {
        }
    }
}
