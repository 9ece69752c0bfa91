package com.pelderix.pulse.appFlip.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.navigation.fragment.NavHostFragment;

import app.flip.nav.BaseAppFlipFragment;
import app.flip.nav.ScopeArgs;
import app.flip.nav.ScopeToBriveTroAction;
import b.a.a.d.analytics.AnalyticsManager;

import com.pelderix.pulse.R;

/**
 * Lists what the assistant may do on the chosen site; allowing moves on to the secure actions step.
 */
public final class ScopeFragment extends BaseAppFlipFragment {

    public ScopeArgs args;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        args = ScopeArgs.fromBundle(requireArguments());
        AnalyticsManager.getInstance().trackScreen("app_flip_scope_screen");
        LinearLayout column = AppFlipViews.column(inflater.getContext(), getString(R.string.app_flip_scopes)
                + "\n\n" + "arm-system,camera-control,garage-door-close,lock-door,light-off,light-on,thermostat-control,modes-modify,modes-view,system-status".replace(",", "\n"));
        AppFlipViews.button(column, R.string.app_flip_allow,
                v -> NavHostFragment.findNavController(this).navigate(new ScopeToBriveTroAction(args.siteId)));
        return column;
    }

    @Override
    public void clearViewCache() {
    }
}
