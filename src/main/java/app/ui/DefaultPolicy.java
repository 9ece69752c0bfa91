package app.ui;

import androidx.fragment.app.Fragment;

/**
 * Back handling of a fragment with nothing of its own open: it lets the back press through.
 */
public final class DefaultPolicy {
    private DefaultPolicy() {
    }

    public static boolean isAllowed(Fragment fragment) {
        return handleBack(fragment);
    }

    /**
     * Nothing is open in the fragment itself, so the back press goes on to the host.
     */
    public static boolean handleBack(Fragment fragment) {
        return false;
    }
}
