package com.pelderix.pulse.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import app.core.api.client.PulseRraClient;
import app.core.ui.WearBaseActivity;
import app.core.ui.login.CueUserFragment;
import app.core.ui.login.ForceUpgradeFragment;
import app.core.ui.login.FullUpdateFragment;
import app.core.ui.login.LoginNavigatorListener;
import app.core.ui.login.LoginProcessFragment;
import app.core.ui.login.LoginStartupFragment;
import app.core.ui.login.MaintenanceFragment;
import app.core.ui.service.ModelServiceLauncher;
import app.core.ui.updates.DeltaUpdateHelper;
import app.core.ui.user.PulseUser;

import b.c.a.b.f.p.p;

import c.Lazy;
import c.Metadata;
import c.x.c.DefaultConstructorMarker;

import com.pelderix.icontrol.api2.json.entity.UpdateObject;
import com.pelderix.icontrol.api2.json.entity.UpdateObjectList;
import com.pelderix.pulse.pulsedata.PulseUserData;
import com.pelderix.pulse.pulsedata.UpdateData;

import f.h.a.BackStackRecord;
import f.h.a.FragmentManagerImpl;
import f.h.a.FragmentTransaction;

import java.util.Collections;
import java.util.List;

@Metadata(d1 = "\0F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\t\u0018\0 %2\u00020\u00012\u00020\u0002:\u0001%B\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\u0011\u001a\u00020\u0012H\u0016J\b\u0010\u0013\u001a\u00020\u0012H\u0016J\u0010\u0010\u0014\u001a\u00020\u00122\u0006\u0010\u0015\u001a\u00020\u0016H\u0016J\b\u0010\u0017\u001a\u00020\u0012H\u0016J\u0012\u0010\u0018\u001a\u00020\u00122\b\u0010\u0019\u001a\u0004\u0018\u00010\u001aH\u0014J\u0010\u0010\u001b\u001a\u00020\u00122\u0006\u0010\u001c\u001a\u00020\u001dH\u0016J\b\u0010\u001e\u001a\u00020\u0012H\u0014J\u0010\u0010\u001f\u001a\u00020\u00122\u0006\u0010\u001c\u001a\u00020\u001dH\u0002J\b\u0010 \u001a\u00020\u0012H\u0016J\b\u0010!\u001a\u00020\u0012H\u0002J\u0010\u0010\"\u001a\u00020\u00122\u0006\u0010\u0015\u001a\u00020\u0016H\u0002J\b\u0010#\u001a\u00020\u0012H\u0002J\b\u0010$\u001a\u00020\u0012H\u0002R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001b\u0010\u0006\u001a\u00020\u00078BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\n\u0010\u000b\u001a\u0004\b\b\u0010\tR\u001d\u0010\f\u001a\u0004\u0018\u00010\r8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0010\u0010\u000b\u001a\u0004\b\u000e\u0010\u000f\u00a8\u0006&", d2 = {"Lcom/pelderix/pulse/login/LoginActivity;",
        "Lcom/pelderix/pulse/WearBaseActivity;", "Lcom/pelderix/pulse/login/LoginNavigatorListener;", "()V", "deltaUpdateHelper",
        "Lcom/pelderix/pulse/rraUpdates/DeltaUpdateHelper;", "pulseUser", "Lcom/pelderix/pulse/pulsedata/PulseUser;",
        "getPulseUser", "()Lcom/pelderix/pulse/pulsedata/PulseUser;", "pulseUser$delegate", "Lkotlin/Lazy;", "rraClient",
        "Lcom/pelderix/icontrol/api2/PulseRraClient;", "getRraClient", "()Lcom/pelderix/icontrol/api2/PulseRraClient;",
        "rraClient$delegate", "doForceUpgrade", "", "doFullUpdate", "doLoginCueUser", "loginCueUser",
        "Lcom/pelderix/pulse/login/LoginCueUser;", "doLoginProcess", "onCreate", "savedInstanceState", "Landroid/os/Bundle;",
        "onFullUpdateSuccess", "updateObjectList", "Lcom/pelderix/icontrol/api2/json/entity/UpdateObjectList;",
        "onResumeFragments", "setActionUriForRra", "showMaintenanceScreen", "startForceUpgrade", "startLoginCueUser",
        "startLoginStartup", "startUpdateModelService", "Companion", "wear_envStoreGoogleRelease"}, mv = {1, 1, 15})
public final class LoginActivity extends WearBaseActivity implements LoginNavigatorListener {
    public static final Companion Companion = new Companion(null);
    public static final String TAG = LoginActivity.class.getSimpleName();
    public final DeltaUpdateHelper deltaUpdateHelper = DeltaUpdateHelper.INSTANCE;
    public final Lazy pulseUser = p.a(LoginActivity$PulseUserProvider.INSTANCE);
    public final Lazy rraClient = p.a(LoginActivity$RraClientProvider.INSTANCE);

    @Override
    public void doLoginCueUser(LoginCueUser loginCueUser) {
        CueUserFragment fragment = CueUserFragment.newInstance(loginCueUser);
        FragmentTransaction transaction = new BackStackRecord((FragmentManagerImpl) getSupportFragmentManager());
        transaction.replace(com.pelderix.pulse.R.id.login_container, fragment);
        transaction.b();
    }

    @Override
    public void doForceUpgrade() {
        ForceUpgradeFragment fragment = new ForceUpgradeFragment();
        FragmentTransaction transaction = new BackStackRecord((FragmentManagerImpl) getSupportFragmentManager());
        transaction.replace(com.pelderix.pulse.R.id.login_container, fragment);
        transaction.b();
    }

    @Override
    public void doFullUpdate() {
        FullUpdateFragment fragment = new FullUpdateFragment();
        FragmentTransaction transaction = new BackStackRecord((FragmentManagerImpl) getSupportFragmentManager());
        transaction.replace(com.pelderix.pulse.R.id.login_container, fragment);
        transaction.b();
    }

    @Override
    public void doLoginProcess() {
        LoginProcessFragment fragment = new LoginProcessFragment();
        FragmentTransaction transaction = new BackStackRecord((FragmentManagerImpl) getSupportFragmentManager());
        transaction.replace(com.pelderix.pulse.R.id.login_container, fragment);
        transaction.b();
    }

    @Override
    public void showMaintenanceScreen() {
        MaintenanceFragment fragment = new MaintenanceFragment();
        BackStackRecord transaction = new BackStackRecord((FragmentManagerImpl) getSupportFragmentManager());
        // operation 2 replaces the container's content; the tag is looked up in onResumeFragments
        transaction.doAddOp(com.pelderix.pulse.R.id.login_container, fragment, "MAINTENANCE_FRAGMENT", 2);
        transaction.b();
    }

    public final void startLoginStartup() {
        LoginStartupFragment fragment = new LoginStartupFragment();
        FragmentTransaction transaction = new BackStackRecord((FragmentManagerImpl) getSupportFragmentManager());
        transaction.replace(com.pelderix.pulse.R.id.login_container, fragment);
        transaction.b();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.pelderix.pulse.R.layout.activity_login);
        PulseUser.Companion.getInstance().setLoggedIn(false);
        Intent intent = getIntent();
        if (intent != null) {
            boolean hasForceUpgrade = intent.hasExtra("FORCE_UPGRADE");
            boolean hasLoginCueUser = intent.hasExtra("LOGIN_CUE_USER");
            if (hasForceUpgrade) {
                ForceUpgradeFragment fragment = new ForceUpgradeFragment();
                FragmentTransaction transaction = new BackStackRecord((FragmentManagerImpl) getSupportFragmentManager());
                transaction.add(com.pelderix.pulse.R.id.login_container, fragment);
                transaction.b();
            } else if (hasLoginCueUser) {
                Parcelable parcelableExtra = intent.getParcelableExtra("LOGIN_CUE_USER");
                LoginCueUser loginCueUser = (LoginCueUser) parcelableExtra;
                CueUserFragment fragment = CueUserFragment.newInstance(loginCueUser);
                FragmentTransaction transaction = new BackStackRecord((FragmentManagerImpl) getSupportFragmentManager());
                transaction.add(com.pelderix.pulse.R.id.login_container, fragment);
                transaction.b();
            } else {
                startLoginStartup();
            }
        }
    }

    @Override
    public void onFullUpdateSuccess(UpdateObjectList updateObjectList) {
        PulseUser user = (PulseUser) pulseUser.getValue();
        Iterable<UpdateObject> updateObjects = updateObjectList.updateObjects != null ? updateObjectList.updateObjects : Collections.<UpdateObject>emptyList();
        String lastActionUri = null;
        for (UpdateObject updateObject : updateObjects) {
            PulseUserData userData = user.userData;
            userData.site = updateObject.site;
            userData.security = updateObject.security;
            userData.summary = updateObject.summary;
            userData.lightingGroup = updateObject.lightingGroup;
            userData.door = updateObject.door;
            userData.sensorGroup = updateObject.sensorGroup;
            userData.messaging = updateObject.messaging;
            userData.user = updateObject.user;
            userData.thermostatGroup = updateObject.thermostatGroup;
            lastActionUri = updateObject.actionURI;
        }
        if (lastActionUri == null) {
            user.userData.updateData = null;
        } else {
            long timestamp = updateObjectList.timestamp;
            user.userData.updateData = new UpdateData(lastActionUri, timestamp);
        }
        List<UpdateObject> updateObjectsList = updateObjectList.updateObjects;
        if (updateObjectsList != null) {
            // the first object that carries an action URI decides the RRA path
            String actionUri = null;
            for (UpdateObject updateObject : updateObjectsList) {
                if (updateObject.actionURI != null) {
                    actionUri = updateObject.actionURI;
                    break;
                }
            }
            if (actionUri != null) {
                PulseRraClient client = (PulseRraClient) rraClient.getValue();
                if (client != null) {
                    client.actionUri = "";
                    if (actionUri.length() > 4 && !actionUri.startsWith("/ng/")) {
                        client.actionUri = "/ng/";
                    }
                    client.actionUri = client.actionUri + actionUri;
                }
            }
        }
        ((PulseUser) pulseUser.getValue()).setLoggedIn(true);
        deltaUpdateHelper.startUpdates(this);
        ModelServiceLauncher.getInstance().launcher.start(this);
        finish();
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        if (getSupportFragmentManager().findFragmentByTag("MAINTENANCE_FRAGMENT") != null) {
            startLoginStartup();
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}
    }
}
