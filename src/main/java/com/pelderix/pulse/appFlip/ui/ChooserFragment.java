package com.pelderix.pulse.appFlip.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.device.ui.AnalyticsManager;

import app.parcel.PulseUserObject;

import com.pelderix.core.api.json.command.LabelValueOption;

import app.dashboard.model.SiteDetails;

import b.g.a.c.e.r.k_2;

import com.pelderix.pulse.R;

import e.Lazy;
import e.Metadata;
import e.a.KProperty;
import e.u.c.Intrinsics;
import e.u.c.PropertyReference1Impl;
import e.u.c.Reflection;

import g.a.OnBackPressedCallback;
import g.b.k.q;
import g.w.NavController;

import java.util.ArrayList;
import java.util.List;

import p.a.Timber;

@Metadata(d1 = "\0J\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0012\u0010\f\u001a\u00020\r2\b\u0010\u000e\u001a\u0004\u0018\u00010\u000fH\u0016J&\u0010\u0010\u001a\u0004\u0018\u00010\u00112\u0006\u0010\u0012\u001a\u00020\u00132\b\u0010\u0014\u001a\u0004\u0018\u00010\u00152\b\u0010\u000e\u001a\u0004\u0018\u00010\u000fH\u0016J\u0018\u0010\u0016\u001a\u00020\r2\u0006\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u001aH\u0016R\u0010\u0010\u0004\u001a\u0004\u0018\u00010\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001b\u0010\u0006\u001a\u00020\u00078BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\n\u0010\u000b\u001a\u0004\b\b\u0010\t\u00a8\u0006\u001b", d2 = {"Lcom/pelderix/pulse/appFlip/ui/ChooserFragment;",
        "Lcom/pelderix/pulse/appFlip/ui/BaseAppFlipFragment;", "Lcom/pelderix/pulse/appFlip/ui/ChooserListener;", "()V",
        "chooserAdapter", "Lcom/pelderix/pulse/appFlip/ui/ChooserAdapter;", "pulseUser",
        "Lcom/pelderix/pulse/models/PulseUserObject;", "getPulseUser", "()Lcom/pelderix/pulse/models/PulseUserObject;",
        "pulseUser$delegate", "Lkotlin/Lazy;", "onActivityCreated", "", "savedInstanceState", "Landroid/os/Bundle;",
        "onCreateView", "Landroid/view/View;", "inflater", "Landroid/view/LayoutInflater;", "container",
        "Landroid/view/ViewGroup;", "onSiteSelect", "siteLabelValue",
        "Lcom/pelderix/icontrol/api2/json/command/LabelValueOption;", "position", "", "app_envStoreGoogleRelease"}, mv = {1,
        1, 15})
public final class ChooserFragment extends BaseAppFlipFragment implements ChooserListener {
    public static final KProperty[] delegatedProperties = new KProperty[]{Reflection.a(new PropertyReference1Impl(Reflection.a(ChooserFragment.class), "pulseUser", "getPulseUser()Lcom/pelderix/pulse/models/PulseUserObject;"))};
    public final Lazy pulseUserDelegate = k_2.a(PulseUserFactory.INSTANCE);
    public ChooserAdapter chooserAdapter;

    @Override
    public void onSiteSelect(LabelValueOption siteLabelValue, int position) {
        if(siteLabelValue == null) {
            Intrinsics.a("siteLabelValue");
            throw null;
        }
        Timber.c.d("onSiteSelect " + siteLabelValue, new Object[0]);
        String siteId = siteLabelValue.value;
        Context context = this.getContext();
        AppFlipActivity activity = (AppFlipActivity)(context instanceof AppFlipActivity ? context : null);
        if(activity != null) {
            activity.chosenServer = position;
        }

        Intrinsics.a(siteId, "siteId");
        ChooserToScopeAction navDirections = new ChooserToScopeAction(siteId, "NAV_TO_SCOPE_FROM_CHOOSER");
        NavController navController = q.a(this);
        navController.a(navDirections);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ComponentActivity activity = this.requireActivity();
        Intrinsics.a(activity, "requireActivity()");
        activity.getOnBackPressedDispatcher().a(this, new OnBackPressedCallback(true) {
            @Override
            public void a() {
                Activity hostActivity = ChooserFragment.this.getActivity();
                if(hostActivity != null) {
                    hostActivity.setResult(0);
                }

                hostActivity = ChooserFragment.this.getActivity();
                if(hostActivity != null) {
                    hostActivity.finish();
                }

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(inflater == null) {
            Intrinsics.a("inflater");
            throw null;
        }
        View view = inflater.inflate(R.layout.fragment_chooser, container, false);
        AnalyticsManager.getInstance().trackScreen("app_flip_chooser_screen");
        Lazy delegate = this.pulseUserDelegate;
        KProperty property = delegatedProperties[0];
        List sites = null;
        PulseUserObject pulseUser = (PulseUserObject)delegate.getValue();
        Intrinsics.a(pulseUser, "pulseUser");
        SiteDetails site = pulseUser.state.site;
        if(site != null) {
            sites = site.getSiteList();
        }

        if(sites == null) {
            sites = new ArrayList();
        }

        View siteView = view.findViewById(R.id.sitesList);
        Intrinsics.a(siteView, "view.findViewById(R.id.sitesList)");
        ((RecyclerView)siteView).setAdapter(this.chooserAdapter = new ChooserAdapter(sites, this));
        Context context = this.getContext();
        AppFlipActivity activity = (AppFlipActivity)(context instanceof AppFlipActivity ? context : null);
        ChooserAdapter adapter = this.chooserAdapter;
        if(adapter != null) {
            adapter.selectedPosition = activity != null ? activity.chosenServer : -1;
            adapter.notifyDataSetChanged();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void loadBackground() {
    }


}
