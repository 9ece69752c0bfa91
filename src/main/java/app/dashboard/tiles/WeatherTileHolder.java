/*
 * Keeps the views of the weather tile: the current, high and low temperatures, the location and
 * the icon, plus the root view's context.
 */
package app.dashboard.tiles;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.TileType;
import b.a.a.d.analytics.AnalyticsManager;

import com.pelderix.pulse.R;

public class WeatherTileHolder extends TileViewHolder
{
  public final Context context;
  public final TextView currentTempView;
  public final TextView highTempView;
  public final TextView lowTempView;
  public final TextView locationView;
  public final ImageView iconView;

  public WeatherTileHolder(
      View rootView,
      TileType tile)
  {
    super(rootView, tile);

    context = rootView.getContext();
    currentTempView = rootView.findViewById(R.id.currentTemp);
    highTempView = rootView.findViewById(R.id.highTemp);
    lowTempView = rootView.findViewById(R.id.lowTemp);
    locationView = rootView.findViewById(R.id.wLocation);
    iconView = rootView.findViewById(R.id.wIcon);
    // Only the icon is clickable. A tap first logs an analytics event under the category "weather"
    // with value 1, then calls notifyAction with no payload.
    iconView.setOnClickListener(v -> {
      AnalyticsManager.getInstance().logEvent(
        "weather",
        "dash_weather_tile_click",
          "navigate_to_weather_detail", 1L);
      notifyAction(null);
    });

  }

}
