/*
 * Empty marker type. DragSwipeCallback takes one and casts it to DashboardAdapter.
 */
package app.ui.list;

public interface ListItem {

}
