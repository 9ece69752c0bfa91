package app.editshare;

/**
 * Controls visibility changed callback.
 */
public interface ControlsVisibilityListener {

    /**
     * Notify about video controls visibility.
     * @param visible controls visibility.
     */
    void onControlsVisibilityChanged(boolean visible);

}
