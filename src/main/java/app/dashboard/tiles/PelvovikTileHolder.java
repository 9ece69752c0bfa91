/*
 * Holds the title and image views of one dashboard tile. A tap on the image calls notifyAction
 * with a null payload, and the title gets no click handling.
 */
package app.dashboard.tiles;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.TileType;

import com.pelderix.pulse.R;

/**
 * ViewHolder for CardTile
 */
public class PelvovikTileHolder extends TileViewHolder
{
  public TextView pelvovikTitle;
  public ImageView pelvovikImage;

  public PelvovikTileHolder(
      View rootView,
      TileType tile)
  {
    super(rootView, tile);
    pelvovikImage = (ImageView) rootView.findViewById(R.id.pelvovikImage);
    pelvovikImage.setOnClickListener(v -> notifyAction(null));
    pelvovikTitle = (TextView) rootView.findViewById(R.id.pelvovik_title);
  }
}
