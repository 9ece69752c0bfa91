package app.dashboard.tiles;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.TileDescriptor;
import app.ui.TileSelectionListener;
import app.ui.TileType;
import app.ui.ViewIds;

import com.pelderix.pulse.R;

import kotlin.Metadata;

@Metadata(d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u001f\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\b\b\u0001\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\u0018\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\u00052\u0006\u0010\f\u001a\u00020\rH\u0002J\u0010\u0010\u000e\u001a\u00020\n2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0011", d2 = {"Lcom/pelderix/pulse/tilesViewHolder/SimpleTileHolder;",
        "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "rootView", "Landroid/view/View;", "tile",
        "Lcom/pelderix/pulse/CardTileAdapter$CardTile;", "textId", "",
        "(Landroid/view/View;Lcom/pelderix/pulse/CardTileAdapter$CardTile;I)V", "setCardTileIcon", "", "cardTile", "image",
        "Landroid/widget/ImageView;", "setTileEventListener", "tileEventListener", "Lcom/pelderix/pulse/TileEventListener;",
        "app_envStoreGoogleRelease"}, mv = {1, 1, 15})
public final class SimpleTileViewHolder extends RecyclerView.ViewHolder {
    public final TileType tile;

    public final void bindTileListener(TileSelectionListener listener) {
        final TileDescriptor descriptor = new TileDescriptor(this.tile, null);
        ImageView image = (ImageView) this.itemView.findViewById(ViewIds.simpleTileImage);
        this.setCardTileIcon(this.tile, image);
        ImageView tileImage = (ImageView) this.itemView.findViewById(ViewIds.simpleTileImage);
        tileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    listener.onTileSelected(SimpleTileViewHolder.this.getAdapterPosition(), descriptor);
                }

            }
        });
    }

    private final void setCardTileIcon(TileType cardTile, ImageView image) {
        // Tiles with ordinals 16 to 18 have their own icons
        switch(cardTile.ordinal()) {
            case 16:
                image.setImageResource(R.drawable.manage_devices);
                break;
            case 17:
                image.setImageResource(R.drawable.automations);
                break;
            case 18:
                image.setImageResource(R.drawable.tile_crime_map);
                break;
            default:
                image.setImageResource(R.drawable.ic_panel_event);
        }

    }

    public SimpleTileViewHolder(View rootView, TileType tile, int textId) {
        super(rootView);
        this.tile = tile;
        TextView title = (TextView) rootView.findViewById(ViewIds.simpleTileTitle);
        title.setText(textId);
    }
}
