package app.device.ui;

import com.pelderix.pulse.R;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.Map;

@Metadata(d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\u0018\0 \u00032\u00020\u0001:\u0002\u0003\u0004B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0005", d2 = {"Lcom/pelderix/pulse/utils/DeviceSubtypeIconAdapter;",
        "", "()V", "Companion", "IconBundle", "app_envStoreGoogleRelease"}, mv = {1, 1, 15})
public final class DeviceSubtypeIconAdapter {
    public static final Map<String, IconBundle> gateIcons = Collections.singletonMap("gate", new IconBundle(R.drawable.gate_open, R.drawable.gate_closed, R.drawable.gate_offline));
    public static final Map<String, IconBundle> iconsBySubtype = MapsKt.mapOf(new Pair<>("switch", new IconBundle(R.drawable.tile_switch_on_100, R.drawable.tile_switch_off, R.drawable.tile_switch_offline)), new Pair<>("appliance", new IconBundle(R.drawable.tile_appliance_on_100, R.drawable.tile_appliance_off, R.drawable.tile_appliance_offline)), new Pair<>("fan", new IconBundle(R.drawable.tile_fan_on_100, R.drawable.tile_fan_off, R.drawable.tile_fan_offline)), new Pair<>("heater", new IconBundle(R.drawable.tile_heater_on_100, R.drawable.tile_heater_off, R.drawable.tile_heater_offline)), new Pair<>("ac", new IconBundle(R.drawable.tile_ac_on_100, R.drawable.tile_ac_off, R.drawable.tile_ac_offline)), new Pair<>("hvac", new IconBundle(R.drawable.tile_hvac_on_100, R.drawable.tile_hvac_off, R.drawable.tile_hvac_offline)), new Pair<>("outlet", new IconBundle(R.drawable.tile_outlet_on_100, R.drawable.tile_outlet_off, R.drawable.tile_outlet_offline)), new Pair<>("water", new IconBundle(R.drawable.tile_water_on_100, R.drawable.tile_water_off, R.drawable.tile_water_offline)), new Pair<>("pump", new IconBundle(R.drawable.tile_pump_on_100, R.drawable.tile_pump_off, R.drawable.tile_pump_offline)), new Pair<>("blinds", new IconBundle(R.drawable.tile_blinds_on_100, R.drawable.tile_blinds_off, R.drawable.tile_blinds_offline)), new Pair<>("pet", new IconBundle(R.drawable.tile_pet_on_100, R.drawable.tile_pet_off, R.drawable.tile_pet_offline)), new Pair<>("gate", new IconBundle(R.drawable.tile_gate_on, R.drawable.tile_gate_off, R.drawable.tile_gate_offline)), new Pair<>("thermometer", new IconBundle(R.drawable.tile_thermometer_on_100, R.drawable.tile_thermometer_off, R.drawable.tile_thermometer_offline)), new Pair<>("no_subtype", new IconBundle(R.drawable.tile_light_on_100, R.drawable.tile_light_off, R.drawable.tile_light_offline)));
    public static final Companion Companion = new Companion(null);

    public static final IconBundle getSubtypeIcon(String subtype) {
        if (subtype != null) {
            return DeviceSubtypeIconAdapter.iconsBySubtype.get(subtype);
        }
        Intrinsics.checkParameterIsNotNull(subtype, "subtype");
        throw null;
    }

    public static final IconBundle getGateIcon(String subtype) {
        if (subtype != null) {
            return DeviceSubtypeIconAdapter.gateIcons.get(subtype);
        }
        Intrinsics.checkParameterIsNotNull(subtype, "subtype");
        throw null;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    public static final class IconBundle {
        public final int offIcon;
        public final int offlineIcon;
        public final int onIcon;

        public IconBundle(int onIcon, int offIcon, int offlineIcon) {
            this.onIcon = onIcon;
            this.offIcon = offIcon;
            this.offlineIcon = offlineIcon;
        }
    }
}
