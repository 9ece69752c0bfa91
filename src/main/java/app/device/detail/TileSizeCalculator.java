package app.device.detail;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.device.ui.GridPosition;

/**
 * Size of the tiles of a detail grid that holds only one or two devices, so that a few tiles do
 * not stretch over a large screen: square tiles a third of the screen's shorter side wide.
 */
public final class TileSizeCalculator {

    private TileSizeCalculator() {
    }

    /**
     * @param tileCount the number of tiles in the grid
     * @return tile width (row) and height (column) in pixels
     */
    public static GridPosition calculate(int tileCount) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int shorterSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int side = shorterSide / Math.max(3, tileCount + 1);
        return new GridPosition(side, side);
    }
}
