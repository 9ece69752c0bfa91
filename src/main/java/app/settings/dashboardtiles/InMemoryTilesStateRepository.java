package app.settings.dashboardtiles;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class InMemoryTilesStateRepository implements DashboardTilesStateRepository {
  /**
   * State lives only as long as this instance, and nothing is persisted.
   */
  public final HashMap<String, Boolean> states = new HashMap<>();

  @Override
  public boolean isTileEnabled(String str) {
    if (str == null) {
      Intrinsics.checkParameterIsNotNull(str, "id");
      throw null;
    } else {
      Boolean bool = this.states.get(str);
      // A tile that was never set reports enabled until it is explicitly switched off.
      return bool != null ? bool.booleanValue() : true;
    }
  }

  @Override
  public void setTileEnabled(String str, boolean z) {
    if (str != null) {
      this.states.put(str, Boolean.valueOf(z));
    } else {
      Intrinsics.checkParameterIsNotNull(null, "id");
      throw null;
    }
  }
}
