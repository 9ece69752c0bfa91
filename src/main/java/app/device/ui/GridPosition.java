package app.device.ui;

/**
 * Simple class to hold a row/column position.
 *
 */
public final class GridPosition {

    /**
     * Not range-checked, so negative values are kept as given.
     */
    public final int row;
    public final int column;

    public GridPosition(int row, int column) {
        this.row = row;
        this.column = column;
    }
}
