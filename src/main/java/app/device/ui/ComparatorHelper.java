/*
 * Static forwarders: compare calls the function's Comparator compare, and apply calls its
 * compareItems, both with the two given objects.
 */
package app.device.ui;

public final class ComparatorHelper {
    public static Integer compare(ComparingFunction comparator, Object o1, Object o2) {
        return comparator.compare(o1, o2);
    }

    public static Object apply(ComparingFunction comparator, Object o1, Object o2) {
        return comparator.compareItems(o1, o2);
    }
}
