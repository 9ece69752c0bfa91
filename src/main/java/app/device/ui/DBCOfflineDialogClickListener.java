/*
 * Handles a click by the integer action fixed at construction, casting target to DBCOfflineDialog
 * in both branches.
 */
package app.device.ui;

import android.view.View;

import app.navigation.NavigatorHolder;

/**
 * Click listener of {@link DBCOfflineDialog}: action 0 opens the doorbell help, action 1 dismisses the dialog.
 */
public final class DBCOfflineDialogClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Must be a DBCOfflineDialog, or the cast on click throws ClassCastException.
     */
    public final Object target;

    public DBCOfflineDialogClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = action;
        if (i != 0) {
            if (i != 1) {
                // Any action other than 0 or 1 ends in a NullPointerException from throw null.
                throw null;
            }
            ((DBCOfflineDialog) target).dismiss();
            return;
        }
        NavigatorHolder navigatorManager = NavigatorHolder.getInstance();
        navigatorManager.navigator.openTroubleshoot(((DBCOfflineDialog) target).activity, "doorbell");
    }
}
