/*
 * Keeps a color's name. firstChar gives its first character, or a space when the name is null or
 * empty.
 */
package app.device.ui;

import android.text.TextUtils;

public class NamedColor {
    public String text;

    public NamedColor(String text, String value) {
        this.text = text;
    }

    public char firstChar() {
        return !TextUtils.isEmpty(text) ? text.charAt(0) : ' ';
    }
}
