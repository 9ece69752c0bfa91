/*
 * Tile whose ringImage view, when tapped, reports an action with a null argument through
 * notifyAction.
 */
package app.dashboard.tiles;

import android.view.View;
import android.widget.ImageView;

import app.ui.TileType;

import com.pelderix.pulse.R;

public class RingViewHolder extends TileViewHolder {

	public RingViewHolder(View itemView, TileType tileType) {
		super(itemView, tileType);

		((ImageView) itemView.findViewById(R.id.ringImage)).setOnClickListener(view -> notifyAction((String) null));
	}
}
