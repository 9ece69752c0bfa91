package app.text;

import android.text.Html;

/**
 * Text the server sends for display (status, unit, date and caption texts) may carry HTML
 * entities such as &amp;deg; or &amp;amp;; format turns them into the characters they stand for.
 */
public final class DisplayText {

    private DisplayText() {
    }

    /**
     * Returns the text with its HTML entities and tags resolved, or null for null.
     */
    public static String format(String text) {
        if (text == null) {
            return null;
        }
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
    }
}
