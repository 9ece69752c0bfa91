package com.pelderix.pulse.automation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.automation.BaseAutomationActivity;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

@Metadata(d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"}, d2 = {"Lcom/pelderix/pulse/automation/AutomationActivity;", "Lcom/pelderix/pulse/automation/BaseAutomationActivity;", "()V", "Companion", "app_envStoreGoogleRelease"}, mv = {1, 1, 15})
public final class AutomationActivity extends BaseAutomationActivity {
    public HashMap _$_findViewCache2;

    @Override
    public View findCachedView(int i) {
        if (this._$_findViewCache2 == null) {
            this._$_findViewCache2 = new HashMap();
        }
        View view = (View) this._$_findViewCache2.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache2.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public static final Intent newIntent(Activity activity) {
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            throw null;
        }
        return new Intent(activity, AutomationActivity.class);
    }
}
