/*
 * Camera tile holder for the full-screen camera list that keeps the item view's context for
 * resource lookups.
 */
package app.camera.audio;

import android.content.Context;
import android.view.View;

import app.dashboard.tiles.CameraTileHolder;

import com.pelderix.pulse.R;

public class CameraItemViewHolder extends CameraTileHolder {

    public Context context;

    public CameraItemViewHolder(View itemView, boolean showAllCameras, boolean compactLayout) {
        super(itemView, showAllCameras, compactLayout);
        context = itemView.getContext();
    }

    /**
     * Draws the name in the white colour resource whatever alarm colour is passed.
     */
    @Override
    public void setNameColor(int alarmColor)
    {
        nameView.setTextColor(context.getResources().getColor(R.color.colorWhite));
    }
}
