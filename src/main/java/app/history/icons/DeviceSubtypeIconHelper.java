package app.history.icons;

import com.pelderix.pulse.R;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.Map;

@Metadata(d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0004\u0018\u0000 \u00032\u00020\u0001:\u0002\u0003\u0004B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0005"}, d2 = {"Lcom/pelderix/pulse/statefulIcon/DeviceSubtypeIconHelper;", "", "()V", "Companion", "IconBundle", "app_envStoreGoogleRelease"}, mv = {1, 1, 15})
public final class DeviceSubtypeIconHelper {
    // Icon bundles keyed by device subtype
    public static final Map<String, IconBundle> iconBundles;

    static {
        Pair[] bundlePairs = {new Pair<>("switch", new IconBundle(R.drawable.switch_offline, R.drawable.switch_on_100, R.drawable.switch_on_100, R.drawable.switch_on_10, R.drawable.switch_on_20, R.drawable.switch_on_30, R.drawable.switch_on_40, R.drawable.switch_on_50, R.drawable.switch_on_60, R.drawable.switch_on_70, R.drawable.switch_on_80, R.drawable.switch_on_90, R.drawable.switch_on_100, R.drawable.switch_off)), new Pair<>("appliance", new IconBundle(R.drawable.appliance_offline, R.drawable.appliance_on_100, R.drawable.appliance_on_100, R.drawable.appliance_on_10, R.drawable.appliance_on_20, R.drawable.appliance_on_30, R.drawable.appliance_on_40, R.drawable.appliance_on_50, R.drawable.appliance_on_60, R.drawable.appliance_on_70, R.drawable.appliance_on_80, R.drawable.appliance_on_90, R.drawable.appliance_on_100, R.drawable.appliance_off)), new Pair<>("fan", new IconBundle(R.drawable.fan_offline, R.drawable.fan_on_100, R.drawable.fan_on_100, R.drawable.fan_on_10, R.drawable.fan_on_20, R.drawable.fan_on_30, R.drawable.fan_on_40, R.drawable.fan_on_50, R.drawable.fan_on_60, R.drawable.fan_on_70, R.drawable.fan_on_80, R.drawable.fan_on_90, R.drawable.fan_on_100, R.drawable.fan_off)), new Pair<>("heater", new IconBundle(R.drawable.heater_offline, R.drawable.heater_on_100, R.drawable.heater_on_100, R.drawable.heater_on_10, R.drawable.heater_on_20, R.drawable.heater_on_30, R.drawable.heater_on_40, R.drawable.heater_on_50, R.drawable.heater_on_60, R.drawable.heater_on_70, R.drawable.heater_on_80, R.drawable.heater_on_90, R.drawable.heater_on_100, R.drawable.heater_off)), new Pair<>("ac", new IconBundle(R.drawable.ac_offline, R.drawable.ac_on_100, R.drawable.ac_on_100, R.drawable.ac_on_10, R.drawable.ac_on_20, R.drawable.ac_on_30, R.drawable.ac_on_40, R.drawable.ac_on_50, R.drawable.ac_on_60, R.drawable.ac_on_70, R.drawable.ac_on_80, R.drawable.ac_on_90, R.drawable.ac_on_100, R.drawable.ac_off)), new Pair<>("hvac", new IconBundle(R.drawable.hvac_offline, R.drawable.hvac_on_100, R.drawable.hvac_on_100, R.drawable.hvac_on_10, R.drawable.hvac_on_20, R.drawable.hvac_on_30, R.drawable.hvac_on_40, R.drawable.hvac_on_50, R.drawable.hvac_on_60, R.drawable.hvac_on_70, R.drawable.hvac_on_80, R.drawable.hvac_on_90, R.drawable.hvac_on_100, R.drawable.hvac_off)), new Pair<>("outlet", new IconBundle(R.drawable.outlet_offline, R.drawable.outlet_on_100, R.drawable.outlet_on_100, R.drawable.outlet_on_10, R.drawable.outlet_on_20, R.drawable.outlet_on_30, R.drawable.outlet_on_40, R.drawable.outlet_on_50, R.drawable.outlet_on_60, R.drawable.outlet_on_70, R.drawable.outlet_on_80, R.drawable.outlet_on_90, R.drawable.outlet_on_100, R.drawable.outlet_off)), new Pair<>("water", new IconBundle(R.drawable.water_offline, R.drawable.water_on_100, R.drawable.water_on_100, R.drawable.water_on_10, R.drawable.water_on_20, R.drawable.water_on_30, R.drawable.water_on_40, R.drawable.water_on_50, R.drawable.water_on_60, R.drawable.water_on_60, R.drawable.water_on_80, R.drawable.water_on_90, R.drawable.water_on_100, R.drawable.water_off)), new Pair<>("pump", new IconBundle(R.drawable.pump_offline, R.drawable.pump_on_100, R.drawable.pump_on_100, R.drawable.pump_on_10, R.drawable.pump_on_20, R.drawable.pump_on_30, R.drawable.pump_on_40, R.drawable.pump_on_50, R.drawable.pump_on_60, R.drawable.pump_on_70, R.drawable.pump_on_80, R.drawable.pump_on_90, R.drawable.pump_on_100, R.drawable.pump_off)), new Pair<>("blinds", new IconBundle(R.drawable.blinds_offline, R.drawable.blinds_on_100, R.drawable.blinds_on_100, R.drawable.blinds_on_10, R.drawable.blinds_on_20, R.drawable.blinds_on_30, R.drawable.blinds_on_40, R.drawable.blinds_on_50, R.drawable.blinds_on_60, R.drawable.blinds_on_70, R.drawable.blinds_on_80, R.drawable.blinds_on_90, R.drawable.blinds_on_100, R.drawable.blinds_off)), new Pair<>("pet", new IconBundle(R.drawable.pet_offline, R.drawable.pet_on_100, R.drawable.pet_on_100, R.drawable.pet_on_10, R.drawable.pet_on_20, R.drawable.pet_on_30, R.drawable.pet_on_40, R.drawable.pet_on_50, R.drawable.pet_on_60, R.drawable.pet_on_70, R.drawable.pet_on_80, R.drawable.pet_on_90, R.drawable.pet_on_100, R.drawable.pet_off)), new Pair<>("no_subtype", new IconBundle(R.drawable.lights_offline, R.drawable.lights_on_100, R.drawable.lights_on_100, R.drawable.lights_on_10, R.drawable.lights_on_20, R.drawable.lights_on_30, R.drawable.lights_on_40, R.drawable.lights_on_50, R.drawable.lights_on_60, R.drawable.lights_on_70, R.drawable.lights_on_80, R.drawable.lights_on_90, R.drawable.lights_on_100, R.drawable.lights_off))};
        iconBundles = MapsKt.mapOf(bundlePairs);
    }

    public static final class IconBundle {
        public final int offIcon;
        public final int offlineIcon;
        public final int onIcon10;
        public final int onIcon100;
        public final int onIcon100Full;
        public final int onIcon20;
        public final int onIcon30;
        public final int onIcon40;
        public final int onIcon50;
        public final int onIcon60;
        public final int onIcon70;
        public final int onIcon80;
        public final int onIcon90;
        public final int onIconFull;

        public IconBundle(int offlineIcon, int onIcon100, int onIconFull, int onIcon10, int onIcon20, int onIcon30, int onIcon40, int onIcon50, int onIcon60, int onIcon70, int onIcon80, int onIcon90, int onIcon100Full, int offIcon) {
            this.offlineIcon = offlineIcon;
            this.onIcon100 = onIcon100;
            this.onIconFull = onIconFull;
            this.onIcon10 = onIcon10;
            this.onIcon20 = onIcon20;
            this.onIcon30 = onIcon30;
            this.onIcon40 = onIcon40;
            this.onIcon50 = onIcon50;
            this.onIcon60 = onIcon60;
            this.onIcon70 = onIcon70;
            this.onIcon80 = onIcon80;
            this.onIcon90 = onIcon90;
            this.onIcon100Full = onIcon100Full;
            this.offIcon = offIcon;
        }
    }
}
