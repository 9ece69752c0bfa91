package com.pelderix.pulse.appFlip.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.command.parameter.LabelValueOption;
import app.dashboard.model.SiteDetails;
import app.flip.nav.AppFlipToScopeAction;
import app.flip.nav.BaseAppFlipFragment;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;

import java.util.List;

/**
 * First App Flip step: with several sites the user picks one in the chooser, with one site the
 * scopes of that site are shown at once.
 */
public final class AppFlipFragment extends BaseAppFlipFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return AppFlipViews.column(inflater.getContext(), "");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SiteDetails site = PulseUserObject.getInstance().state.site;
        List<LabelValueOption> sites = site != null ? site.getSites() : null;
        NavController navController = NavHostFragment.findNavController(this);
        if (sites != null && sites.size() > 1) {
            navController.navigate(R.id.action_appFlipFragment_to_chooserFragment);
        } else if (sites != null && sites.size() == 1) {
            navController.navigate(new AppFlipToScopeAction(sites.get(0).value, "NAV_TO_SCOPE_FROM_APP_FLIP"));
        } else if (site != null && site.id != null) {
            navController.navigate(new AppFlipToScopeAction(site.id, "NAV_TO_SCOPE_FROM_APP_FLIP"));
        } else {
            onAcsDelegatedAuthFail(1, 5, "");
        }
    }

    @Override
    public void clearViewCache() {
    }
}
