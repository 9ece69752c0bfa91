package com.pelderix.pulse.appFlip.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import b.a.a.d.analytics.AnalyticsManager;

import app.parcel.PulseUserObject;

import app.command.parameter.LabelValueOption;
import app.flip.nav.AppFlipAdapter;
import app.flip.nav.BaseAppFlipFragment;
import app.flip.nav.ChooserToScopeAction;
import app.flip.nav.ItemSelectionListener;

import app.dashboard.model.SiteDetails;

import kotlin.LazyKt;

import com.pelderix.pulse.R;

import kotlin.Lazy;
import kotlin.Metadata;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.NavController;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@Metadata(d1 = "\0J\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0012\u0010\f\u001a\u00020\r2\b\u0010\u000e\u001a\u0004\u0018\u00010\u000fH\u0016J&\u0010\u0010\u001a\u0004\u0018\u00010\u00112\u0006\u0010\u0012\u001a\u00020\u00132\b\u0010\u0014\u001a\u0004\u0018\u00010\u00152\b\u0010\u000e\u001a\u0004\u0018\u00010\u000fH\u0016J\u0018\u0010\u0016\u001a\u00020\r2\u0006\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u001aH\u0016R\u0010\u0010\u0004\u001a\u0004\u0018\u00010\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001b\u0010\u0006\u001a\u00020\u00078BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\n\u0010\u000b\u001a\u0004\b\b\u0010\t\u00a8\u0006\u001b", d2 = {"Lcom/pelderix/pulse/appFlip/ui/ChooserFragment;",
        "Lcom/pelderix/pulse/appFlip/ui/BaseAppFlipFragment;", "Lcom/pelderix/pulse/appFlip/ui/ChooserListener;", "()V",
        "chooserAdapter", "Lcom/pelderix/pulse/appFlip/ui/ChooserAdapter;", "pulseUser",
        "Lcom/pelderix/pulse/models/PulseUserObject;", "getPulseUser", "()Lcom/pelderix/pulse/models/PulseUserObject;",
        "pulseUser$delegate", "Lkotlin/Lazy;", "onActivityCreated", "", "savedInstanceState", "Landroid/os/Bundle;",
        "onCreateView", "Landroid/view/View;", "inflater", "Landroid/view/LayoutInflater;", "container",
        "Landroid/view/ViewGroup;", "onSiteSelect", "siteLabelValue",
        "Lcom/pelderix/icontrol/api2/json/command/LabelValueOption;", "position", "", "app_envStoreGoogleRelease"}, mv = {1,
        1, 15})
public final class ChooserFragment extends BaseAppFlipFragment implements ItemSelectionListener {
    public static final KProperty[] delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ChooserFragment.class), "pulseUser", "getPulseUser()Lcom/pelderix/pulse/models/PulseUserObject;"))};
    public final Lazy pulseUserDelegate = LazyKt.lazy(PulseUserFactory.INSTANCE);
    public AppFlipAdapter chooserAdapter;

    @Override
    public void onItemSelected(LabelValueOption siteLabelValue, int position) {
        if(siteLabelValue == null) {
            Intrinsics.checkParameterIsNotNull(siteLabelValue, "siteLabelValue");
            throw null;
        }
        Timber.d("onSiteSelect " + siteLabelValue, new Object[0]);
        String siteId = siteLabelValue.value;
        Context context = this.getContext();
        AppFlipActivity activity = (AppFlipActivity)(context instanceof AppFlipActivity ? context : null);
        if(activity != null) {
            activity.chosenServer = position;
        }

        Intrinsics.checkExpressionValueIsNotNull(siteId, "siteId");
        ChooserToScopeAction navDirections = new ChooserToScopeAction(siteId, "NAV_TO_SCOPE_FROM_CHOOSER");
        NavController navController = NavHostFragment.findNavController(this);
        navController.navigate(navDirections);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ComponentActivity activity = this.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
        activity.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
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
            Intrinsics.checkParameterIsNotNull(inflater, "inflater");
            throw null;
        }
        View view = inflater.inflate(R.layout.fragment_chooser, container, false);
        AnalyticsManager.getInstance().trackScreen("app_flip_chooser_screen");
        Lazy delegate = this.pulseUserDelegate;
        KProperty property = delegatedProperties[0];
        List sites = null;
        PulseUserObject pulseUser = (PulseUserObject)delegate.getValue();
        Intrinsics.checkExpressionValueIsNotNull(pulseUser, "pulseUser");
        SiteDetails site = pulseUser.state.site;
        if(site != null) {
            sites = site.getSites();
        }

        if(sites == null) {
            sites = new ArrayList();
        }

        View siteView = view.findViewById(R.id.sitesList);
        Intrinsics.checkExpressionValueIsNotNull(siteView, "view.findViewById(R.id.sitesList)");
        ((RecyclerView)siteView).setAdapter(this.chooserAdapter = new AppFlipAdapter(sites, this));
        Context context = this.getContext();
        AppFlipActivity activity = (AppFlipActivity)(context instanceof AppFlipActivity ? context : null);
        AppFlipAdapter adapter = this.chooserAdapter;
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

    public void loadBackground() {
    }

    @Override
    public void clearViewCache() {
    }


}
