/*
 * Keeps tile enabled flags in a map owned by this instance alone, with no persistence.
 */
package app.settings.dashboardtiles;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class InMemoryTilesStateRepository implements DashboardTilesStateRepository {
  public final HashMap<String, Boolean> states = new HashMap<>();

  @Override
  public boolean isTileEnabled(String id) {
    if (id == null) {
      Intrinsics.checkParameterIsNotNull(id, "id");
      throw null;
    } else {
      Boolean enabled = this.states.get(id);
      // An id that was never set reads as enabled. For example, "x" gives true until
      // setTileEnabled("x", false) is called.
      return enabled != null ? enabled.booleanValue() : true;
    }
  }

  @Override
  public void setTileEnabled(String id, boolean enabled) {
    if (id != null) {
      this.states.put(id, Boolean.valueOf(enabled));
    } else {
      Intrinsics.checkParameterIsNotNull(null, "id");
      throw null;
    }
  }
}
