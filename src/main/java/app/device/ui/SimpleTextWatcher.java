package app.device.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher for subclasses that react to only some of the callbacks; the others do nothing.
 */
public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
