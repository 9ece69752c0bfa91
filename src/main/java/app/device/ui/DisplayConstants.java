/*
 * Shared display constants: camera cache and load timeouts, a still refresh interval, a
 * subtype-matching pattern, two square bounds and a fixed list of named colors.
 */
package app.device.ui;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class DisplayConstants {
    /**
     * CACHE_EXPIRY sets how long CameraImageLoader's shared ExpiringCache keeps camera data.
     * LOAD_TIMEOUT bounds its getLiveVideoURL request.
     */
    public static final Timeout CACHE_EXPIRY = new Timeout(4, TimeUnit.MINUTES);
    public static final Timeout LOAD_TIMEOUT = new Timeout(20, TimeUnit.SECONDS);
    /**
     * Interval at which camera tiles re-request their still image.
     */
    public static final Timeout STILL_REFRESH = new Timeout(15, TimeUnit.SECONDS);
    /**
     * The lookbehind matches the word characters that follow "subtype." without the prefix, so in
     * "device.subtype.door_sensor" it matches "door_sensor".
     */
    public static final Pattern SUBTYPE_PATTERN = Pattern.compile("(?<=subtype\\.)\\w+");
    /**
     * Rect takes left, top, right and bottom, so these are 400x400 and 240x240 squares at the
     * origin.
     */
    public static final Rect LARGE_BOUNDS = new Rect(0, 0, 400, 400);
    public static final Rect THUMBNAIL_BOUNDS = new Rect(0, 0, 240, 240);

    /**
     * Filled in the instance initializer of an anonymous ArrayList subclass. Indices 0 to 7 are
     * added in order, so each add appends.
     */
    public static final ArrayList<NamedColor> NAMED_COLORS = new ArrayList<NamedColor>() {
        {
            add(0, new NamedColor("AntiqueWhite", "#faebd7"));
            add(1, new NamedColor("Brick", "#9c661f"));
            add(2, new NamedColor("CadetBlue", "#5f9ea0"));
            add(3, new NamedColor("Cyan", "#00ffff"));
            add(4, new NamedColor("Ecru", "#f3efe0"));
            add(5, new NamedColor("Linen", "#faf0ef"));
            add(6, new NamedColor("Silver", "#c0c0c0"));
            add(7, new NamedColor("Teal", "#008080"));
        }
    };
}
