package app.settings.dashboardtiles;

import kotlin.Metadata;

@Metadata(d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\bf\u0018\0 \t2\u00020\u0001:\u0001\tJ\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\u0018\u0010\u0006\u001a\u00020\u00072\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\b\u001a\u00020\u0003H&\u00a8\u0006\n", d2 = {"Lcom/pelderix/pulse/settings/tilesmanager/DashboardTilesStateRepository;",
        "", "isTileEnabled", "", "id", "", "setTileEnabled", "", "enabled", "Factory", "app_envStoreGoogleRelease"}, mv = {1,
        1, 15})
public interface DashboardTilesStateRepository {
  Factory factory = Factory.INSTANCE;

  boolean isTileEnabled(String id);

  void setTileEnabled(String id, boolean enabled);

  public static final class Factory {
    public static final Factory INSTANCE;

    static {
      INSTANCE = new Factory();
    }
  }
}
