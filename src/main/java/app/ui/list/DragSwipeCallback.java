/*
 * Lets dashboard tiles be reordered by long-press drag, with swipe turned off. getMovementFlags
 * and onMove both consult isMovable, so security and camera tiles neither start a drag nor take a
 * dropped tile. A move maps adapter positions to indexes in the adapter's device list, moves the
 * entry, rebuilds the key-to-index sortOrder map, notifies the move and runs the adapter's
 * callback. Holders that implement DragListener are told when a drag begins and when the view is
 * cleared.
 */
package app.ui.list;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.DashboardAdapter;
import app.ui.TileType;

import shared.dashboard.TileTypes;

import java.util.HashMap;
import java.util.List;

public final class DragSwipeCallback extends ItemTouchHelper.Callback {

    /**
     * Typed as ListItem, but onMove and onSwiped cast it to DashboardAdapter, so any other
     * ListItem throws ClassCastException there.
     */
    public final ListItem adapter;

    public DragSwipeCallback(ListItem adapter) {
        this.adapter = adapter;
    }

    // Security and camera tiles stay in place.
    public final boolean isMovable(RecyclerView.ViewHolder viewHolder) {
        int type = viewHolder.getItemViewType();
        TileType tile = TileTypes.fromViewType(type);
        return tile != TileType.SECURITY_TILE && tile != TileType.CAMERA_TILE;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores full opacity, because onChildDraw fades the view during a swipe.
        viewHolder.itemView.setAlpha(1);
        if (viewHolder instanceof DragListener) {
            ((DragListener) viewHolder).onDragFinished();
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int flags;
        if (!isMovable(viewHolder)) {
            flags = 0;
        } else {
            // Grid layouts allow dragging in all four directions, linear ones only up and down.
            // The swipe flags are always 0.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                flags = makeMovementFlags(
                        ItemTouchHelper.UP | ItemTouchHelper.DOWN
                                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            } else {
                flags = makeMovementFlags(
                        ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }
        }
        return flags;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onChildDraw(
            Canvas c,
            RecyclerView recyclerView,
            RecyclerView.ViewHolder viewHolder,
            float dX,
            float dY,
            int actionState,
            boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Opacity falls with the swipe distance. For example, width 400 and dX -100 give
            // -0.25, so alpha is 0.75, and a swipe of the full width reaches alpha 0.
            float horizontalTranslation = dX / viewHolder.itemView.getWidth();
            float factor = 1 - Math.abs(horizontalTranslation);
            viewHolder.itemView.setAlpha(factor);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c,
                    recyclerView,
                    viewHolder,
                    dX,
                    dY,
                    actionState,
                    isCurrentlyActive);
        }
    }

    @Override
    public boolean onMove(
            RecyclerView recyclerView,
            RecyclerView.ViewHolder source,
            RecyclerView.ViewHolder target) {
        boolean rv;
        // Only the target is checked here, because an unmovable source already gets movement flags
        // of 0 and cannot start a drag.
        if (!isMovable(target)) {
            rv = false;
        } else {
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            DashboardAdapter dashboardAdapter = (DashboardAdapter) this.adapter;
            // Adapter positions and device-list indexes can differ, so both are converted through
            // toDeviceIndex before the list is changed.
            int fromIndex = dashboardAdapter.toDeviceIndex(fromPosition);
            int toIndex = dashboardAdapter.toDeviceIndex(toPosition);
            List items = dashboardAdapter.devices;
            // Remove, then insert. For example, [A,B,C,D] moved from 0 to 2 becomes [B,C,D] and
            // then [B,C,A,D].
            items.add(toIndex, items.remove(fromIndex));
            // Rebuild the key-to-index lookup for the new order.
            int size = dashboardAdapter.devices.size();
            // sortOrder is replaced by a fresh map. If two tiles share a key, the later index
            // wins.
            HashMap<String, Integer> indexByKey = new HashMap<>(size);
            for (int i = 0; i < size; i++) {
                indexByKey.put(dashboardAdapter.tileKey(dashboardAdapter.devices.get(i)), i);
            }
            dashboardAdapter.sortOrder = indexByKey;
            // Notifies with adapter positions, not device indexes.
            dashboardAdapter.notifyItemMoved(fromPosition, toPosition);
            DashboardAdapter.Callback listener = dashboardAdapter.callback;
            if (listener != null) {
                listener.run();
            }
            // Returning true tells ItemTouchHelper the move happened, so the drag goes on from the
            // new position.
            rv = true;
        }
        return rv;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // On idle the holder can be null, and instanceof is false for null, so only real drags are
        // reported.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE
                && viewHolder instanceof DragListener) {
            ((DragListener) viewHolder).onDragStarted();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Removes the device at the converted index, notifies with the adapter position, then runs
        // the callback as onMove does.
        int position = viewHolder.getAdapterPosition();
        DashboardAdapter dashboardAdapter = (DashboardAdapter) this.adapter;
        dashboardAdapter.devices.remove(dashboardAdapter.toDeviceIndex(position));
        dashboardAdapter.notifyItemRemoved(position);
        DashboardAdapter.Callback listener = dashboardAdapter.callback;
        if (listener != null) {
            listener.run();
        }
    }
}
