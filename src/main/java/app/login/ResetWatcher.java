/*
 * Calls the owning PasswordFragment's resetState on each text change, deletions included.
 */
package app.login;

import app.device.ui.SimpleTextWatcher;

public class ResetWatcher extends SimpleTextWatcher {
    public final PasswordFragment owner;

    public ResetWatcher(PasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.resetState();
    }
}
