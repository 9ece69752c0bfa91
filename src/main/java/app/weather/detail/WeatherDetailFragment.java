/*
 * Shows the current weather and its hourly and daily forecasts, read from the shared
 * PulseUserObject state. onCreateView binds the views, attaches two empty adapters and registers
 * the fragment as a weather listener. onViewCreated and every onChanged callback then call
 * updateViews, which refills the text and adapter lists from the latest state. onDestroyView
 * unregisters the listener, so updates only reach the fragment while its views exist.
 */
package app.weather.detail;

import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.CurrentWeather;
import app.dashboard.model.User;
import app.ui.TileUtils;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;

import java.util.ArrayList;

public class WeatherDetailFragment extends Fragment implements PulseUserObject.OnSiteChange {

    public TextView locationText;

    public TextView dayInfoText;

    public ImageView weatherIconView;

    public TextView currentTempText;

    public TextView highTempText;

    public TextView lowTempText;

    public TextView statusText;

    public TextView precipitationText;

    public TextView humidityText;

    public TextView windText;

    public RecyclerView hourlyRecycler;

    public RecyclerView dailyRecycler;

    /**
     * Created once per view in onCreateView; updateViews writes straight into their lists.
     */
    public HourlyForecastAdapter hourlyAdapter;
    public DailyForecastAdapter dailyAdapter;

    @Override
    public void onChanged(CurrentWeather weather) {
        // The passed weather is ignored; updateViews rereads the shared state, so both paths show
        // the same data.
        updateViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather_detail, container, false);

        locationText = view.findViewById(R.id.location);
        dayInfoText = view.findViewById(R.id.dayInfo);
        weatherIconView = view.findViewById(R.id.weatherIcon);
        currentTempText = view.findViewById(R.id.dayCurrentTemp);
        highTempText = view.findViewById(R.id.dayHighTemp);
        lowTempText = view.findViewById(R.id.dayLowTemp);
        statusText = view.findViewById(R.id.dayStatus);
        precipitationText = view.findViewById(R.id.dayPrecipitation);
        humidityText = view.findViewById(R.id.dayHumidity);
        windText = view.findViewById(R.id.dayWind);

        hourlyRecycler = view.findViewById(R.id.hourlyForecast);
        dailyRecycler = view.findViewById(R.id.threeDayForecast);

        // Adapters start empty and are filled by the first updateViews call in onViewCreated.
        hourlyAdapter = new HourlyForecastAdapter(new ArrayList<>());
        hourlyRecycler.setAdapter(hourlyAdapter);
        dailyAdapter = new DailyForecastAdapter(new ArrayList<>());
        dailyRecycler.setAdapter(dailyAdapter);

        // Registration comes after every view field is assigned, because a callback runs
        // updateViews, which touches them all.
        PulseUserObject.getInstance().weatherListeners.add(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view hierarchy goes away, so later weather callbacks stop
        // writing into these fields.
        PulseUserObject.getInstance().weatherListeners.remove(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateViews();
    }

    public final void updateViews() {
        // Read fresh on each call; a null value selects the placeholder branch below.
        CurrentWeather currentWeather = PulseUserObject.getInstance().state.pcsWeather;
        // The date is set in both branches, since it does not depend on weather data.
        dayInfoText.setText(WeatherUtils.currentDate());
        if (currentWeather != null) {
            locationText.setText(currentWeather.locationName);

            // The icon is resolved by currentWeatherIcon, which reads the shared state again
            // rather than using currentWeather.
            int iconResource = WeatherUtils.currentWeatherIcon();
            weatherIconView.setImageResource(iconResource);
            weatherIconView.setContentDescription(currentWeather.conditionText);

            // Rounds to the nearest whole degree, e.g. 68.4 shows as 68 and 68.5 as 69.
            String currentTempWithDegree = getString(R.string.temp_with_degree, Integer.valueOf(Math.round(currentWeather.temperature)));
            currentTempText.setText(currentTempWithDegree);

            // The high and low strings pass through parseHtml, so markup in those string resources
            // is rendered as styled text.
            Spanned highTemp = TileUtils.parseHtml(getString(R.string.weather_high_temp,
                    Integer.valueOf(Math.round(currentWeather.highTemperature))));
            highTempText.setText(highTemp);
            Spanned lowTemp = TileUtils.parseHtml(getString(R.string.weather_low_temp,
                    Integer.valueOf(Math.round(currentWeather.lowTemperature))));
            lowTempText.setText(lowTemp);

            statusText.setText(currentWeather.conditionText);
            String precipitation = String.valueOf(currentWeather.precipitation);
            precipitationText.setText(precipitation);
            humidityText.setText(currentWeather.humidity);

            User user = PulseUserObject.getInstance().state.user;
            if (user != null) {
                // A unit of "C" in any case picks the Celsius wind string; any other value,
                // including null, picks the Fahrenheit one. Without a user, the wind text is left
                // as it was.
                String windDisplay = "C".equalsIgnoreCase(user.temperatureUnit) ?
                        getString(R.string.wind_value_celsius, Math.round(currentWeather.windSpeed)) :
                        getString(R.string.wind_value_fahrenheit, Math.round(currentWeather.windSpeed));
                windText.setText(windDisplay);
            }

            // Lists are cleared and refilled in place because each adapter holds its list as a
            // final field; the notify call redraws the rows.
            hourlyAdapter.hourlyForecasts.clear();
            hourlyAdapter.hourlyForecasts.addAll(currentWeather.hourlyForecasts);
            hourlyAdapter.notifyDataSetChanged();
            dailyAdapter.dailyForecasts.clear();
            dailyAdapter.dailyForecasts.addAll(currentWeather.dailyForecasts);
            dailyAdapter.notifyDataSetChanged();
        } else {
            // With no weather, every text shows the unknown placeholder and the icon falls back
            // through currentWeatherIcon; the forecast lists are not touched here.
            locationText.setText(R.string.unknown_value);
            weatherIconView.setImageResource(WeatherUtils.currentWeatherIcon());
            currentTempText.setText(R.string.unknown_value);
            highTempText.setText(R.string.unknown_value);
            lowTempText.setText(R.string.unknown_value);
            statusText.setText(R.string.unknown_value);
            precipitationText.setText(R.string.unknown_value);
            humidityText.setText(R.string.unknown_value);
            windText.setText(R.string.unknown_value);
        }
    }
}
