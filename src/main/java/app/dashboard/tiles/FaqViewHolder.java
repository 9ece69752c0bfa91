/*
 * Tile whose faqImage view, when tapped, reports an action with a null argument through
 * notifyAction.
 */
package app.dashboard.tiles;

import android.view.View;
import android.widget.ImageView;

import app.ui.TileType;

import com.pelderix.pulse.R;

public class FaqViewHolder extends TileViewHolder {

	public FaqViewHolder(View itemView, TileType tileType) {
		super(itemView, tileType);

		ImageView faqImage = (ImageView) itemView.findViewById(R.id.faqImage);
		faqImage.setOnClickListener(view -> notifyAction((String) null));
	}
}
