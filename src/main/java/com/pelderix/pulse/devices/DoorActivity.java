package com.pelderix.pulse.devices;

import android.os.Bundle;

import app.core.api.client.json.entity.DeviceItem;
import app.core.ui.AlarmPopupBaseActivity;
import app.core.ui.analytics.tracking.AnalyticsTracker;
import app.core.ui.devices.ChimeFragment;
import app.core.ui.devices.DoorGroupFragment;

import c.Metadata;

import f.h.a.BackStackRecord;
import f.h.a.Fragment;
import f.h.a.FragmentManagerImpl;
import f.h.a.FragmentTransaction;

import support.outline.analytics.events.TrackerEvents;

@Metadata(d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \r2\u00020\u00012\u00020\u0002:\u0001\rB\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\u0004\u001a\u00020\u0005H\u0002J\u0010\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u0007\u001a\u00020\bH\u0016J\u0012\u0010\t\u001a\u00020\u00052\b\u0010\n\u001a\u0004\u0018\u00010\u000bH\u0014J\u0010\u0010\f\u001a\u00020\u00052\u0006\u0010\u0007\u001a\u00020\bH\u0002\u00a8\u0006\u000e", d2 = {"Lcom/pelderix/pulse/devices/DoorActivity;",
        "Lcom/pelderix/pulse/AlarmPopupBaseActivity;", "Lcom/pelderix/pulse/devices/DoorGroupFragment$ChimeClickListener;", "()V",
        "addDoorGroupFragment", "", "onChimeClick", "deviceItem", "Lcom/pelderix/icontrol/api2/json/entity/DeviceItem;",
        "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "replaceChimeFragment", "Companion",
        "wear_envStoreGoogleRelease"}, mv = {1, 1, 15})
public final class DoorActivity extends AlarmPopupBaseActivity implements DoorGroupFragment.ChimeClickListener {
    @Override
    public void onChimeClick(DeviceItem deviceItem) {
        // the mask 8 leaves the fourth argument at its default
        TrackerEvents.trackEvent(AnalyticsTracker.tracker, "w_door_detail", "user_select", "chime_detail", 0L, 8, null);
        Fragment fragment = new ChimeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("DEVICE_ITEM", deviceItem);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = new BackStackRecord((FragmentManagerImpl) getSupportFragmentManager());
        transaction.replace(com.pelderix.pulse.R.id.device_container, fragment);
        transaction.addToBackStack("CHIME_FRAGMENT");
        transaction.a();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.pelderix.pulse.R.layout.activity_device);
        AnalyticsTracker.tracker.trackScreen("w_door_screen");
        DoorGroupFragment fragment = new DoorGroupFragment();
        FragmentTransaction transaction = new BackStackRecord((FragmentManagerImpl) getSupportFragmentManager());
        transaction.add(com.pelderix.pulse.R.id.device_container, fragment);
        transaction.a();
    }
}
