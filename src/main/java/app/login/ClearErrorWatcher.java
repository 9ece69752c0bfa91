package app.login;

import app.device.ui.SimpleTextWatcher;

/**
 * TextWatcher that clears the error and refreshes the state when the entry changes.
 */

public class ClearErrorWatcher extends SimpleTextWatcher {

    public final PasswordFragment owner;

    public ClearErrorWatcher(PasswordFragment owner) {
        this.owner = owner;
    }

    /**
     * Every edit clears the error first, then refreshes, so the refresh sees no stale error.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.clearError();
        owner.refreshState();
    }
}
