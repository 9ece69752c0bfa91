/*
 * Pairs a device subtype name with the drawable shown for it; both fields are mutable.
 */
package app.device.ui;

import android.graphics.drawable.Drawable;

public class SubtypeIcon {
	public String subtype;
    public Drawable icon;

    public SubtypeIcon(final String subtype, final Drawable icon) {
        this.subtype = subtype;
        this.icon = icon;
    }
}
