/*
 * Holds the hour, icon and temperature views of one hourly row, found once when the row is
 * inflated.
 */
package app.weather.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelderix.pulse.R;

public final class HourlyViewHolder extends RecyclerView.ViewHolder {
    public final TextView hourText;
    public final ImageView tempIconView;
    public final TextView tempText;

    public HourlyViewHolder(View itemView) {
        super(itemView);
        // A missing id leaves a null field that fails only at bind time.
        View view = itemView.findViewById(R.id.hour);
        this.hourText = (TextView) view;
        view = itemView.findViewById(R.id.hourTempIcon);
        this.tempIconView = (ImageView) view;
        view = itemView.findViewById(R.id.hourTemp);
        this.tempText = (TextView) view;
    }
}
