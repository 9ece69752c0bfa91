/*
 * Follows the daily adapter's pattern for hourly entries: it copies the starting list, inflates
 * one row per entry and fills an HourlyViewHolder with the formatted hour, rounded temperature and
 * condition icon.
 */
package app.weather.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model.api.envelope.PcsWeatherHourlyForecast;

import com.pelderix.pulse.R;

import java.util.ArrayList;
import java.util.List;

public final class HourlyForecastAdapter extends RecyclerView.Adapter {
    /**
     * WeatherDetailFragment clears and refills this list before calling notifyDataSetChanged.
     */
    public final List<PcsWeatherHourlyForecast> hourlyForecasts = new ArrayList<>();

    public HourlyForecastAdapter(List<? extends PcsWeatherHourlyForecast> hourlyForecastList) {
        hourlyForecasts.addAll(hourlyForecastList);
    }

    @Override
    public int getItemCount() {
        return hourlyForecasts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PcsWeatherHourlyForecast currentItem;
        HourlyViewHolder hourlyViewHolder = (HourlyViewHolder) holder;
        currentItem = hourlyForecasts.get(position);
        View itemView = hourlyViewHolder.itemView;
        Context context = itemView.getContext();
        // An hour of 13 comes back as "1 PM"; if parsing fails the text is an empty string.
        String hour = WeatherUtils.formatHour(currentItem.hour);
        String tempWithDegree = context.getString(R.string.temp_with_degree, Integer.valueOf(Math.round(currentItem.temp)));

        hourlyViewHolder.tempText.setText(tempWithDegree);
        hourlyViewHolder.hourText.setText(hour);
        // Unknown or null icon names fall back to the generic unknown drawable inside
        // iconForCondition.
        hourlyViewHolder.tempIconView.setImageResource(WeatherUtils.iconForCondition(currentItem.icon));
        hourlyViewHolder.tempIconView.setContentDescription(currentItem.condition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hourly_forecast, parent, false);
        return new HourlyViewHolder(view);
    }
}
