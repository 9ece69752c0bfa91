/*
 * Caches the five child views of one daily forecast row so that binding does not repeat
 * findViewById.
 */
package app.weather.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelderix.pulse.R;

public final class DailyViewHolder extends RecyclerView.ViewHolder {
    public final TextView dayText;
    public final ImageView tempIconView;
    public final TextView tempStatusText;
    public final TextView highTempText;
    public final TextView lowTempText;

    public DailyViewHolder(View itemView) {
        super(itemView);
        // Each lookup is cast straight to its widget type; if the row layout lacks an id the field
        // is null and binding fails later, and a view of another type throws ClassCastException
        // here.
        View view = itemView.findViewById(R.id.day);
        this.dayText = (TextView) view;
        view = itemView.findViewById(R.id.dayTempIcon);
        this.tempIconView = (ImageView) view;
        view = itemView.findViewById(R.id.dayTempStatus);
        this.tempStatusText = (TextView) view;
        view = itemView.findViewById(R.id.dayHighTemp);
        this.highTempText = (TextView) view;
        view = itemView.findViewById(R.id.dayLowTemp);
        this.lowTempText = (TextView) view;
    }
}
