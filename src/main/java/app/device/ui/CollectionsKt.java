/*
 * Static Kotlin-style collection helpers that take RxJava Func1 predicates and scan in iteration
 * order. The search helpers stop at the first element the predicate accepts, and filter and union
 * build new lists without changing their inputs. A null predicate is rejected through Kotlin's
 * Intrinsics parameter check, which throws. A null input collection gives null or false in some
 * helpers and is rejected in others.
 */
package app.device.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import rx.functions.Func1;

public final class CollectionsKt {
    /**
     * Returns the first accepted element, or null when none matches or the iterable is null. A
     * matching null element therefore looks the same as no match.
     */
    public static final <T> T firstOrNull(Iterable<? extends T> $this$first, Func1<T, Boolean> filter) {
        Iterator<? extends T> it;
        if (filter == null) {
            Intrinsics.checkParameterIsNotNull(filter, "filter");
            throw null;
        } else if ($this$first != null) {
            it = $this$first.iterator();
            T item;
            do {
                if (!it.hasNext()) {
                    return null;
                }
                item = it.next();
            } while (!filter.call(item).booleanValue());
            return item;
        } else {
            return null;
        }
    }

    /**
     * Removes and returns only the first matching element, through the iterator, so that iterator
     * must support remove. On [1, 2, 3, 2] with x == 2 it returns 2 and leaves [1, 3, 2]. With no
     * match it returns null and changes nothing.
     */
    public static final <T> T removeFirst(Collection<T> $this$removeIf, Func1<T, Boolean> filter) {
        Iterator<T> iterator;
        if ($this$removeIf == null) {
            Intrinsics.checkParameterIsNotNull($this$removeIf, "$this$removeIf");
            throw null;
        } else if (filter != null) {
            iterator = $this$removeIf.iterator();
            while (iterator.hasNext()) {
                T item = iterator.next();
                Boolean matches = filter.call(item);
                // A filter that returns null instead of a Boolean fails this check.
                Intrinsics.checkExpressionValueIsNotNull(matches, "filter.call(item)");
                if (matches.booleanValue()) {
                    iterator.remove();
                    return item;
                }
            }
            return null;
        } else {
            Intrinsics.checkParameterIsNotNull(filter, "filter");
            throw null;
        }
    }

    public static final boolean isNullOrEmpty(Collection<?> $this$isEmpty) {
        return $this$isEmpty == null || $this$isEmpty.isEmpty();
    }

    public static final boolean isNotEmpty(Collection<?> $this$isNotEmpty) {
        // XOR with true negates, so this is the opposite of isNullOrEmpty.
        return isNullOrEmpty($this$isNotEmpty) ^ true;
    }

    /**
     * Built on firstOrNull, so a null iterable gives false, and so does a match on a null element.
     */
    public static final <T> boolean any(Iterable<? extends T> $this$any, Func1<T, Boolean> filter) {
        if (filter != null) {
            return firstOrNull($this$any, filter) != null;
        } else {
            Intrinsics.checkParameterIsNotNull(filter, "filter");
            throw null;
        }
    }

    /**
     * Copies the accepted elements into a new list in their original order.
     */
    public static final <T> List<T> filter(List<? extends T> $this$filterTo, Func1<T, Boolean> predicate) {
        if ($this$filterTo == null) {
            Intrinsics.checkParameterIsNotNull($this$filterTo, "$this$filter");
            throw null;
        } else if (predicate != null) {
            ArrayList<T> result = new ArrayList<>();
            for (T element : $this$filterTo) {
                if (predicate.call(element).booleanValue()) {
                    result.add(element);
                }
            }
            return result;
        } else {
            Intrinsics.checkParameterIsNotNull(predicate, "predicate");
            throw null;
        }
    }

    @SafeVarargs
    public static final <T> List<T> union(Collection<? extends T>... lists) {
        if (lists == null) {
            Intrinsics.checkParameterIsNotNull(lists, "lists");
            throw null;
        }
        LinkedHashSet<T> setCreated = new LinkedHashSet<>();
        for (Collection<? extends T> it : lists) {
            if (it != null) {
                setCreated.addAll(it);
            }
        }
        return new ArrayList<>(setCreated);
    }


    /**
     * Returns the boxed index of the first accepted element, or null for no match or a null list.
     * For ["a", "b", "b"] matching "b" it returns 1.
     */
    public static final <T> Integer indexOfFirst(List<? extends T> $this$indexOfFirst, Func1<T, Boolean> filter) {
        if (filter != null) {
            if ($this$indexOfFirst != null) {
                for (int i = 0; i < $this$indexOfFirst.size(); i = i + 1) {
                    Object matches = filter.call($this$indexOfFirst.get(i));
                    Intrinsics.checkExpressionValueIsNotNull(matches, "filter.call(item)");
                    if (((Boolean) matches).booleanValue()) {
                        return Integer.valueOf(i);
                    }
                }
                return null;
            }
            return null;
        }
        Intrinsics.checkParameterIsNotNull(filter, "filter");
        throw null;
    }


}
