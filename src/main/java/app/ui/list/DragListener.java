/*
 * DragSwipeCallback calls these on holders that implement this, at drag start and end.
 */
package app.ui.list;

public interface DragListener {
    void onDragFinished();
    void onDragStarted();
}
