package app.dashboard.tiles;

import android.view.View;

/**
 * Forwards camera name clicks to the dashboard camera fragment.
 */
public final class DashboardClickListener implements View.OnClickListener {

  private final TileCallbacks handler;

  public DashboardClickListener(TileCallbacks handler) {
    this.handler = handler;
  }

  /**
   * The handler must be a CameraDashboardFragment, or this throws ClassCastException.
   */
  @Override
  public final void onClick(View view) {
    ((CameraDashboardFragment) handler).onItemClick(view);
  }
}
