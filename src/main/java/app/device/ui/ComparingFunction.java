package app.device.ui;

import java.util.Comparator;

import rx.functions.Func2;

/**
 * Comparator whose compareItems also returns its result as a boxed Integer.
 */
public interface ComparingFunction<T> extends Comparator<T>, Func2<T, T, Integer> {

    /**
     * Compares two objects.
     *
     * @param o第一 The left object to compare
     * @param o第二 The right object to compare
     * @return The comparison result.
     */
    Integer compareItems(T o第一, T o第二);
}
