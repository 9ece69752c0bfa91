package com.pelderix.pulse.appFlip.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.navigation.fragment.NavHostFragment;

import app.flip.nav.ActionToPinGrantFragmentArgs;
import app.flip.nav.BaseAppFlipFragment;
import app.flip.nav.BriveTroFragmentArgs;

import com.pelderix.pulse.R;

/**
 * Asks whether the secure actions (disarm, unlock, open garage door) are granted too; those need
 * the PIN, the others are authorized at once.
 */
public final class BriveTroFragment extends BaseAppFlipFragment {

    public BriveTroFragmentArgs args;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        args = BriveTroFragmentArgs.fromBundle(requireArguments());
        LinearLayout column = AppFlipViews.column(inflater.getContext(), getString(R.string.app_flip_secure_scopes)
                + "\n\n" + "disarm-system,unlock-door,garage-door-open".replace(",", "\n"));
        AppFlipViews.button(column, R.string.dialog_option_yes,
                v -> NavHostFragment.findNavController(this).navigate(new ActionToPinGrantFragmentArgs(args.siteId)));
        AppFlipViews.button(column, R.string.dialog_option_no, v -> executeAcsDelegatedAuth(false, "", args.siteId));
        return column;
    }

    @Override
    public void clearViewCache() {
    }
}
