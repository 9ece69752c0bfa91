/*
 * Shows a list of day forecasts in a RecyclerView, one inflated row per entry, each bound to a
 * DailyViewHolder. The adapter keeps its own copy of the items; WeatherDetailFragment replaces
 * that list in place and then calls notifyDataSetChanged, since the adapter itself never signals
 * changes.
 */
package app.weather.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model.api.envelope.PcsWeatherDayForecast;

import com.pelderix.pulse.R;

import java.util.ArrayList;
import java.util.List;

public final class DailyForecastAdapter extends RecyclerView.Adapter {
    /**
     * Public and mutable so the owner can swap the contents; any change must be followed by a
     * notify call, or the RecyclerView keeps showing stale rows.
     */
    public final List<PcsWeatherDayForecast> dailyForecasts = new ArrayList<>();

    public DailyForecastAdapter(List<? extends PcsWeatherDayForecast> weatherDayForecastList) {
        dailyForecasts.addAll(weatherDayForecastList);
    }

    @Override
    public int getItemCount() {
        return dailyForecasts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PcsWeatherDayForecast currentItem;
        // The adapter is raw, so the holder arrives untyped; the cast holds because
        // onCreateViewHolder only ever builds DailyViewHolder.
        DailyViewHolder dailyViewHolder = (DailyViewHolder) holder;
        currentItem = dailyForecasts.get(position);
        dailyViewHolder.dayText.setText(currentItem.day);
        dailyViewHolder.tempStatusText.setText(currentItem.conditions);
        dailyViewHolder.tempIconView.setImageResource(WeatherUtils.iconForCondition(currentItem.icon));
        dailyViewHolder.tempIconView.setContentDescription(currentItem.conditions);
        View itemView = dailyViewHolder.itemView;
        Context context = itemView.getContext();
        // Math.round turns the max into a whole number before formatting, e.g. 71.5 becomes 72 and
        // -0.5 becomes 0.
        String highTempString = context.getString(R.string.temp_with_degree, Integer.valueOf(Math.round(currentItem.tempMax)));

        dailyViewHolder.highTempText.setText(highTempString);
        String lowTempString = context.getString(R.string.temp_with_degree, Integer.valueOf(Math.round(currentItem.tempMin)));

        dailyViewHolder.lowTempText.setText(lowTempString);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_three_day_forecast, parent, false);
        return new DailyViewHolder(view);
    }
}
