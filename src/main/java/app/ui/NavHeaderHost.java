package app.ui;

/**
 * Interface implemented by screens that have a navigation header.
 */
public interface NavHeaderHost {
    /**
     * Loads the logo into the navigation header.
     */
    void loadNavHeaderLogo();
}
