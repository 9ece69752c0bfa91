package com.pelderix.pulse.automation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.automation.BaseAutomationActivity;
import app.automation.DeviceCategory;
import app.automation.QuickRuleDetailFragment;
import app.automation.QuickRuleFragment;

import com.pelderix.pulse.R;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

@Metadata(d1 = {"\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u000f2\u00020\u00012\u00020\u0002:\u0001\u000fB\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\u0004\u001a\u00020\u0005H\u0003J\b\u0010\u0006\u001a\u00020\u0007H\u0016J\b\u0010\b\u001a\u00020\u0007H\u0016J\b\u0010\t\u001a\u00020\u0007H\u0016J\b\u0010\n\u001a\u00020\u0007H\u0016J\b\u0010\u000b\u001a\u00020\u0007H\u0016J\u0010\u0010\f\u001a\u00020\u00072\u0006\u0010\r\u001a\u00020\u000eH\u0002\u00a8\u0006\u0010"}, d2 = {"Lcom/pelderix/pulse/automation/AutomationActivityTablet;", "Lcom/pelderix/pulse/automation/BaseAutomationActivity;", "Lcom/pelderix/pulse/automation/QuickRuleFragment$OnQuickRuleDetailClick;", "()V", "getDetailsFragmentContainerId", "", "onCameraClick", "", "onLightClick", "onLockClick", "onPanelClick", "onSensorClick", "replaceDetailsFragment", "fragment", "Landroidx/fragment/app/Fragment;", "Companion", "app_envStoreGoogleRelease"}, mv = {1, 1, 15})
public final class AutomationActivityTablet extends BaseAutomationActivity implements QuickRuleFragment.OnQuickRuleDetailClick {
    public HashMap _$_findViewCache3;

    @Override
    public View findCachedView(int i) {
        if (this._$_findViewCache3 == null) {
            this._$_findViewCache3 = new HashMap();
        }
        View view = (View) this._$_findViewCache3.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache3.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public static final Intent newIntent(Activity activity) {
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            throw null;
        }
        return new Intent(activity, AutomationActivityTablet.class);
    }

    @Override
    public void onLockClick() {
        replaceDetailsFragment(QuickRuleDetailFragment.Companion.newInstance(DeviceCategory.LOCKS));
    }

    @Override
    public void onCameraClick() {
        replaceDetailsFragment(QuickRuleDetailFragment.Companion.newInstance(DeviceCategory.CAMERAS));
    }

    @Override
    public void onLightClick() {
        replaceDetailsFragment(QuickRuleDetailFragment.Companion.newInstance(DeviceCategory.LIGHTS));
    }

    @Override
    public void onPanelClick() {
        replaceDetailsFragment(QuickRuleDetailFragment.Companion.newInstance(DeviceCategory.PANEL));
    }

    @Override
    public void onSensorClick() {
        replaceDetailsFragment(QuickRuleDetailFragment.Companion.newInstance(DeviceCategory.SENSORS));
    }

    public final void replaceDetailsFragment(Fragment fragment) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.fragment_automation_detail_container, fragment);
        Intrinsics.checkExpressionValueIsNotNull(beginTransaction, "supportFragmentManager\n \u2026tContainerId(), fragment)");
        beginTransaction.commit();
    }
}
