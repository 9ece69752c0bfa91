package app.device.ui;

/**
 * Interface that classes must implement in order to receive the result for a confirmation prompt.
 *
 */
public interface DialogResultListener {

    /**
     * Called when the user responds to a confirmation prompt contained in @ConfirmDialogFragment.
     *
     * @param requestCode the request code for this result.
     * @param confirmed   true if confirmed. false otherwise.
     */
    void onDialogResult(int requestCode, boolean confirmed);
}
