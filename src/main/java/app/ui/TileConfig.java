package app.ui;

import app.device.ui.DialogCallback;

public final class TileConfig {
    public static final String TAG = TileConfig.class.getSimpleName();

    /**
     * Shared instance whose data source is a PreferenceStore.
     */
    public static final TileConfig INSTANCE = new TileConfig(new PreferenceStore());

    public final DialogCallback dataSource;

    public TileConfig(final DialogCallback dataSource) {
        this.dataSource = dataSource;
    }
}
