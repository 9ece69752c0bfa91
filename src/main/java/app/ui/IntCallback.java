package app.ui;

/**
 * Receives an int, such as the adapter position of a clicked item.
 */
public interface IntCallback {
    void accept(int value);
}
