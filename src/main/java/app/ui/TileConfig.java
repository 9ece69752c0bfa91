package app.ui;

import android.content.Context;

import app.device.ui.DialogCallback;
import app.device.ui.PreferencesStore;

public final class TileConfig {
    public static final String TAG = TileConfig.class.getSimpleName();

    /**
     * A config whose data source is the default shared preferences (PreferencesStore).
     */
    public static TileConfig create(Context context) {
        return new TileConfig(new PreferencesStore(context));
    }

    public final DialogCallback dataSource;

    public TileConfig(final DialogCallback dataSource) {
        this.dataSource = dataSource;
    }
}
