package app.dashboard.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.BooleanCommandParameter;
import app.command.parameter.ChannelCommandParameter;
import app.command.parameter.MultiSelectCommandParameter;
import app.model.api.envelope.PcsWeatherDayForecast;
import app.model.api.envelope.PcsWeatherHourlyForecast;
import app.model.api.envelope.WeatherItem;
import app.parser.SiteUpdatesParseTest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The models the screens hand to each other in bundles come back from a Parcel equal, nested lists
 * included.
 */
@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {

    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            T copy = creator.createFromParcel(parcel);
            assertEquals("the whole parcel is read back", parcel.dataSize(), parcel.dataPosition());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void parsedSiteUpdatesSurviveAParcel() throws Exception {
        UpdateObjectList updates = SiteUpdatesParseTest.readDocument();
        UpdateObjectList copy = roundTrip(updates, UpdateObjectList.CREATOR);
        assertNotSame(updates, copy);
        assertEquals(updates, copy);
        UpdateObject update = copy.updateObjectList.get(0);
        assertEquals(updates.updateObjectList.get(0).lightingGroup.items.get(0).commandList,
                update.lightingGroup.items.get(0).commandList);
        assertEquals(Integer.valueOf(90), update.thermostatGroup.items.get(0).heatValueRange.get("max"));
    }

    @Test
    public void weatherWithItsForecastsSurvivesAParcel() {
        PcsWeatherDayForecast day = new PcsWeatherDayForecast("Mon", 41f, 58f, "Cloudy", "04d");
        PcsWeatherHourlyForecast hour = new PcsWeatherHourlyForecast(14, 320, "Rain", "10d", 55f);
        CurrentWeather.Builder builder = CurrentWeather.builder();
        builder.id = "weather-1";
        builder.name = "Weather";
        builder.type = "weather";
        builder.location = "Springfield";
        builder.temp = 52.5f;
        builder.tempMin = 41f;
        builder.tempMax = 58f;
        builder.windSpeed = 7f;
        builder.humidity = "80%";
        builder.condition = "Cloudy";
        builder.weatherItems = Collections.singletonList(new WeatherItem("cloudy", "04d"));
        builder.forecast = Collections.singletonList(day);
        builder.hourlyForecast = Arrays.asList(hour, hour);
        CurrentWeather weather = builder.build();

        CurrentWeather copy = roundTrip(weather, CurrentWeather.CREATOR);
        assertEquals(weather, copy);
        assertEquals("Springfield", copy.locationName);
        assertEquals(2, copy.hourlyForecasts.size());
        assertEquals("Rain", copy.hourlyForecasts.get(1).condition);
    }

    @Test
    public void aParametersCaptionComesBackAsTheServerSentIt() {
        String caption = "Doors &amp; windows";
        BooleanCommandParameter chime = BooleanCommandParameter.builder().name("chime").type("boolean").label("Chime").caption(caption).build();
        BooleanCommandParameter chimeCopy = roundTrip(chime, BooleanCommandParameter.CREATOR);
        assertEquals(caption, chimeCopy.caption);
        assertEquals("Doors & windows", chimeCopy.getFormattedCaption());
        ChannelCommandParameter channel = ChannelCommandParameter.builder().name("channel").type("select")
                .caption(caption).channelOptionList(Collections.emptyList()).build();
        assertEquals(caption, roundTrip(channel, ChannelCommandParameter.CREATOR).caption);
        MultiSelectCommandParameter zones = new MultiSelectCommandParameter("zones", "multiSelect", caption, Collections.emptyList());
        assertEquals(caption, roundTrip(zones, MultiSelectCommandParameter.CREATOR).caption);
    }

    /** A group written with Java serialization reads back equal, its items and their commands included. */
    @Test
    public void anEnergyMeterGroupSurvivesSerialization() throws Exception {
        LightingGroup lights = SiteUpdatesParseTest.readDocument().updateObjectList.get(0).lightingGroup;
        EnergyMeterGroup meters = new EnergyMeterGroup(lights.items, "energy-1", "Energy", "energy", 0, "Normal",
                lights.items.get(0).commandList);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(meters);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            assertEquals(meters, in.readObject());
        }
    }
}
