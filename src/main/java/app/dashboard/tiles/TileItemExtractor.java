/*
 * A stateless singleton Rx mapping function that casts each item to CachedPicture and returns its
 * bitmap.
 */
package app.dashboard.tiles;

import app.device.ui.CachedPicture;

import rx.functions.Func1;

public final class TileItemExtractor implements Func1 {
    public static final TileItemExtractor INSTANCE = new TileItemExtractor();

    @Override
    public final Object call(Object obj) {
        return ((CachedPicture) obj).bitmap;
    }

    private TileItemExtractor() {
    }
}
