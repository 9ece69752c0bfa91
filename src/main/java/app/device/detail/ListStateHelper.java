/*
 * Negates ItemList.isEmpty; historyList must not be null.
 */
package app.device.detail;

public final class ListStateHelper {

    public static boolean isNotEmpty(ItemList historyList) {
        return !historyList.isEmpty();
    }
}
