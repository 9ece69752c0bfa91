package com.pelderix.pulse.appFlip.ui;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.flip.nav.BaseAppFlipFragment;
import app.flip.nav.PinGrantArgs;

import com.pelderix.pulse.R;

/**
 * Takes the security system PIN that the secure scopes are granted with.
 */
public final class PinGrantFragment extends BaseAppFlipFragment {

    public PinGrantArgs args;
    public EditText pinInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        args = PinGrantArgs.fromBundle(requireArguments());
        LinearLayout column = AppFlipViews.column(inflater.getContext(), getString(R.string.app_flip_enter_pin));
        pinInput = new EditText(inflater.getContext());
        pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        column.addView(pinInput);
        AppFlipViews.button(column, android.R.string.ok, v -> {
            String pin = pinInput.getText().toString();
            if (pin.isEmpty()) {
                pinInput.setError(getString(R.string.app_flip_enter_pin));
            } else {
                executeAcsDelegatedAuth(true, pin, args.siteId);
            }
        });
        return column;
    }

    @Override
    public void clearViewCache() {
        pinInput = null;
    }
}
