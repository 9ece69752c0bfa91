/*
 * Callback that gets a picture URL, an error message and an integer tag.
 */
package app.ui.callback;

public interface ResultListener {
    void onResult(String picURl, String errorMsg, int tag);
}
