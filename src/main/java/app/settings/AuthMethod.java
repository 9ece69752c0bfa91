package app.settings;

import com.pelderix.pulse.R;

/**
 * Ways to sign in; the name is what settings store under EASY_SIGN_IN_METHOD.
 */
public enum AuthMethod {
    PASSWORD(R.string.password),
    PIN(R.string.pin),
    TOUCH_ID(R.string.fingerprint);

    private final int labelRes;

    AuthMethod(int labelRes) {
        this.labelRes = labelRes;
    }

    public int getLabelRes() {
        return labelRes;
    }
}
