/*
 * Maps device subtype strings to fixed sets of drawable resource IDs, held in two static read-only
 * maps: one for tile-style drawables and one for plain drawables. Each set is an IconBundle of
 * thirteen ints: an offline state, an off state, the on variants numbered 10 through 100, and one
 * more full variant. Both maps are built once at class load with the same twelve keys. The two
 * static getters only do an exact-key lookup, so an unknown subtype yields null rather than a
 * fallback bundle. No instance is needed to use any of this.
 */
package app.device.ui;

import com.pelderix.pulse.R;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.Map;

/**
 * Provides icons for device subtypes.
 */
public final class LightDeviceSubtypeIconAdapter {
    /**
     * Holds resource IDs to each of the icons for a specific subtype.
     */
    public static final class IconBundle {
        /**
         * Drawable for the offline state. For the "no_subtype" key this is tile_light_offline in
         * the tile map and lights_offline in the plain map.
         */
        public final int offlineIcon;
        /**
         * Drawable for the off state, e.g. R.drawable.pump_off for "pump" in the plain map.
         */
        public final int offIcon;
        /**
         * Full on-variant. It is the third constructor argument, ahead of the 10-to-90 variants,
         * so it sits out of numeric order in every call.
         */
        public final int on100Icon;
        /**
         * First of nine stepped variants, on10Icon through on90Icon, filled from constructor
         * arguments four to twelve in ascending order; e.g. getBundle("fan").on10Icon is
         * R.drawable.fan_on_10.
         */
        public final int on10Icon;
        /**
         * E.g. getBundle("heater").on20Icon is R.drawable.heater_on_20, and
         * getTileBundle("heater").on20Icon is R.drawable.tile_heater_on_20.
         */
        public final int on20Icon;
        public final int on30Icon;
        public final int on40Icon;
        /**
         * Middle variant; e.g. getTileBundle("blinds").on50Icon is R.drawable.tile_blinds_on_50.
         */
        public final int on50Icon;
        public final int on60Icon;
        public final int on70Icon;
        public final int on80Icon;
        /**
         * Last stepped variant, filled from the twelfth argument just before onFullAlt.
         */
        public final int on90Icon;
        /**
         * Every entry in both maps passes the same _on_100 drawable here as for on100Icon, so the
         * two fields are equal for every subtype. Giving a subtype a distinct variant means
         * changing only the thirteenth argument.
         */
        public final int onFullAlt;

        /**
         * Argument order is offline, off, on-100, on-10 through on-90, then full-alt. All are
         * plain ints, so a swapped pair still compiles and only shows up as the wrong drawable at
         * runtime.
         */
        public IconBundle(final int offlineIcon, final int offIcon, final int on100Icon, final int on10Icon, final int on20Icon, final int on30Icon,
                          final int on40Icon, final int on50Icon, final int on60Icon, final int on70Icon, final int on80Icon, final int on90Icon,
                          final int onFullAlt) {
            // Each argument is stored unchanged with no checks. Since every field is final, a
            // bundle cannot change after construction.
            this.offlineIcon = offlineIcon;
            this.offIcon = offIcon;
            // on100Icon comes from the third parameter, not the twelfth; keep this pairing in step
            // with the call sites in both maps.
            this.on100Icon = on100Icon;
            this.on10Icon = on10Icon;
            this.on20Icon = on20Icon;
            this.on30Icon = on30Icon;
            this.on40Icon = on40Icon;
            this.on50Icon = on50Icon;
            this.on60Icon = on60Icon;
            this.on70Icon = on70Icon;
            this.on80Icon = on80Icon;
            this.on90Icon = on90Icon;
            // Once this line runs the bundle is complete. There is no setter, so each subtype's
            // set stays fixed for as long as the class is loaded.
            this.onFullAlt = onFullAlt;
        }
    }

    /**
     * Tile-style bundles keyed by subtype. Kotlin's mapOf builds a read-only map in insertion
     * order. If a key repeats, the later pair silently replaces the earlier one, so a duplicated
     * subtype line would hide the first. The "no_subtype" key points at the tile_light_*
     * drawables, so the key-to-drawable naming pattern breaks for that entry.
     */
    public static final Map<String, IconBundle> tileIconsByType = MapsKt.mapOf(
            new Pair<>("switch",
                    new IconBundle(R.drawable.tile_switch_offline, R.drawable.tile_switch_off, R.drawable.tile_switch_on_100,
                            R.drawable.tile_switch_on_10, R.drawable.tile_switch_on_20, R.drawable.tile_switch_on_30, R.drawable.tile_switch_on_40,
                            R.drawable.tile_switch_on_50, R.drawable.tile_switch_on_60, R.drawable.tile_switch_on_70, R.drawable.tile_switch_on_80,
                            R.drawable.tile_switch_on_90, R.drawable.tile_switch_on_100)),
            new Pair<>("appliance",
                    new IconBundle(R.drawable.tile_appliance_offline, R.drawable.tile_appliance_off, R.drawable.tile_appliance_on_100,
                            R.drawable.tile_appliance_on_10, R.drawable.tile_appliance_on_20, R.drawable.tile_appliance_on_30, R.drawable.tile_appliance_on_40,
                            R.drawable.tile_appliance_on_50, R.drawable.tile_appliance_on_60, R.drawable.tile_appliance_on_70, R.drawable.tile_appliance_on_80,
                            R.drawable.tile_appliance_on_90, R.drawable.tile_appliance_on_100)),
            new Pair<>("fan",
                    new IconBundle(R.drawable.tile_fan_offline, R.drawable.tile_fan_off, R.drawable.tile_fan_on_100,
                            R.drawable.tile_fan_on_10, R.drawable.tile_fan_on_20, R.drawable.tile_fan_on_30, R.drawable.tile_fan_on_40,
                            R.drawable.tile_fan_on_50, R.drawable.tile_fan_on_60, R.drawable.tile_fan_on_70, R.drawable.tile_fan_on_80,
                            R.drawable.tile_fan_on_90, R.drawable.tile_fan_on_100)),
            new Pair<>("heater",
                    new IconBundle(R.drawable.tile_heater_offline, R.drawable.tile_heater_off, R.drawable.tile_heater_on_100,
                            R.drawable.tile_heater_on_10, R.drawable.tile_heater_on_20, R.drawable.tile_heater_on_30, R.drawable.tile_heater_on_40,
                            R.drawable.tile_heater_on_50, R.drawable.tile_heater_on_60, R.drawable.tile_heater_on_70, R.drawable.tile_heater_on_80,
                            R.drawable.tile_heater_on_90, R.drawable.tile_heater_on_100)),
            new Pair<>("ac",
                    new IconBundle(R.drawable.tile_ac_offline, R.drawable.tile_ac_off, R.drawable.tile_ac_on_100,
                            R.drawable.tile_ac_on_10, R.drawable.tile_ac_on_20, R.drawable.tile_ac_on_30, R.drawable.tile_ac_on_40,
                            R.drawable.tile_ac_on_50, R.drawable.tile_ac_on_60, R.drawable.tile_ac_on_70, R.drawable.tile_ac_on_80,
                            R.drawable.tile_ac_on_90, R.drawable.tile_ac_on_100)),
            new Pair<>("hvac",
                    new IconBundle(R.drawable.tile_hvac_offline, R.drawable.tile_hvac_off, R.drawable.tile_hvac_on_100,
                            R.drawable.tile_hvac_on_10, R.drawable.tile_hvac_on_20, R.drawable.tile_hvac_on_30, R.drawable.tile_hvac_on_40,
                            R.drawable.tile_hvac_on_50, R.drawable.tile_hvac_on_60, R.drawable.tile_hvac_on_70, R.drawable.tile_hvac_on_80,
                            R.drawable.tile_hvac_on_90, R.drawable.tile_hvac_on_100)),
            new Pair<>("outlet",
                    new IconBundle(R.drawable.tile_outlet_offline, R.drawable.tile_outlet_off, R.drawable.tile_outlet_on_100,
                            R.drawable.tile_outlet_on_10, R.drawable.tile_outlet_on_20, R.drawable.tile_outlet_on_30, R.drawable.tile_outlet_on_40,
                            R.drawable.tile_outlet_on_50, R.drawable.tile_outlet_on_60, R.drawable.tile_outlet_on_70, R.drawable.tile_outlet_on_80,
                            R.drawable.tile_outlet_on_90, R.drawable.tile_outlet_on_100)),
            new Pair<>("water",
                    new IconBundle(R.drawable.tile_water_offline, R.drawable.tile_water_off, R.drawable.tile_water_on_100,
                            R.drawable.tile_water_on_10, R.drawable.tile_water_on_20, R.drawable.tile_water_on_30, R.drawable.tile_water_on_40,
                            R.drawable.tile_water_on_50, R.drawable.tile_water_on_60, R.drawable.tile_water_on_70, R.drawable.tile_water_on_80,
                            R.drawable.tile_water_on_90, R.drawable.tile_water_on_100)),
            new Pair<>("pump",
                    new IconBundle(R.drawable.tile_pump_offline, R.drawable.tile_pump_off, R.drawable.tile_pump_on_100,
                            R.drawable.tile_pump_on_10, R.drawable.tile_pump_on_20, R.drawable.tile_pump_on_30, R.drawable.tile_pump_on_40,
                            R.drawable.tile_pump_on_50, R.drawable.tile_pump_on_60, R.drawable.tile_pump_on_70, R.drawable.tile_pump_on_80,
                            R.drawable.tile_pump_on_90, R.drawable.tile_pump_on_100)),
            new Pair<>("blinds",
                    new IconBundle(R.drawable.tile_blinds_offline, R.drawable.tile_blinds_off, R.drawable.tile_blinds_on_100,
                            R.drawable.tile_blinds_on_10, R.drawable.tile_blinds_on_20, R.drawable.tile_blinds_on_30, R.drawable.tile_blinds_on_40,
                            R.drawable.tile_blinds_on_50, R.drawable.tile_blinds_on_60, R.drawable.tile_blinds_on_70, R.drawable.tile_blinds_on_80,
                            R.drawable.tile_blinds_on_90, R.drawable.tile_blinds_on_100)),
            new Pair<>("pet",
                    new IconBundle(R.drawable.tile_pet_offline, R.drawable.tile_pet_off, R.drawable.tile_pet_on_100,
                            R.drawable.tile_pet_on_10, R.drawable.tile_pet_on_20, R.drawable.tile_pet_on_30, R.drawable.tile_pet_on_40,
                            R.drawable.tile_pet_on_50, R.drawable.tile_pet_on_60, R.drawable.tile_pet_on_70, R.drawable.tile_pet_on_80,
                            R.drawable.tile_pet_on_90, R.drawable.tile_pet_on_100)),
            new Pair<>("no_subtype",
                    new IconBundle(R.drawable.tile_light_offline, R.drawable.tile_light_off, R.drawable.tile_light_on_100,
                            R.drawable.tile_light_on_10, R.drawable.tile_light_on_20, R.drawable.tile_light_on_30, R.drawable.tile_light_on_40,
                            R.drawable.tile_light_on_50, R.drawable.tile_light_on_60, R.drawable.tile_light_on_70, R.drawable.tile_light_on_80,
                            R.drawable.tile_light_on_90, R.drawable.tile_light_on_100))
    );

    /**
     * Plain (non-tile) bundles with the same twelve keys as tileIconsByType. A subtype added to
     * only one map makes one getter return a bundle and the other return null for the same string.
     * As in the tile map, "no_subtype" uses the lights_* drawables.
     */
    public static final Map<String, IconBundle> iconsByType = MapsKt.mapOf(
            new Pair<>("switch",
                    new IconBundle(R.drawable.switch_offline, R.drawable.switch_off, R.drawable.switch_on_100,
                            R.drawable.switch_on_10, R.drawable.switch_on_20, R.drawable.switch_on_30, R.drawable.switch_on_40,
                            R.drawable.switch_on_50, R.drawable.switch_on_60, R.drawable.switch_on_70, R.drawable.switch_on_80,
                            R.drawable.switch_on_90, R.drawable.switch_on_100)),
            new Pair<>("appliance",
                    new IconBundle(R.drawable.appliance_offline, R.drawable.appliance_off, R.drawable.appliance_on_100,
                     R.drawable.appliance_on_10, R.drawable.appliance_on_20, R.drawable.appliance_on_30,
                     R.drawable.appliance_on_40, R.drawable.appliance_on_50, R.drawable.appliance_on_60,
                     R.drawable.appliance_on_70, R.drawable.appliance_on_80, R.drawable.appliance_on_90,
                     R.drawable.appliance_on_100)),
            new Pair<>("fan",
                    new IconBundle(R.drawable.fan_offline, R.drawable.fan_off, R.drawable.fan_on_100,
                            R.drawable.fan_on_10, R.drawable.fan_on_20, R.drawable.fan_on_30, R.drawable.fan_on_40,
                            R.drawable.fan_on_50, R.drawable.fan_on_60, R.drawable.fan_on_70, R.drawable.fan_on_80,
                            R.drawable.fan_on_90, R.drawable.fan_on_100)),
            new Pair<>("heater",
                    new IconBundle(R.drawable.heater_offline, R.drawable.heater_off, R.drawable.heater_on_100,
                            R.drawable.heater_on_10, R.drawable.heater_on_20, R.drawable.heater_on_30, R.drawable.heater_on_40,
                            R.drawable.heater_on_50, R.drawable.heater_on_60, R.drawable.heater_on_70, R.drawable.heater_on_80,
                            R.drawable.heater_on_90, R.drawable.heater_on_100)),
            new Pair<>("ac",
                    new IconBundle(R.drawable.ac_offline, R.drawable.ac_off, R.drawable.ac_on_100,
                            R.drawable.ac_on_10, R.drawable.ac_on_20, R.drawable.ac_on_30, R.drawable.ac_on_40,
                            R.drawable.ac_on_50, R.drawable.ac_on_60, R.drawable.ac_on_70, R.drawable.ac_on_80,
                            R.drawable.ac_on_90, R.drawable.ac_on_100)),
            new Pair<>("hvac",
                    new IconBundle(R.drawable.hvac_offline, R.drawable.hvac_off, R.drawable.hvac_on_100,
                            R.drawable.hvac_on_10, R.drawable.hvac_on_20, R.drawable.hvac_on_30, R.drawable.hvac_on_40,
                            R.drawable.hvac_on_50, R.drawable.hvac_on_60, R.drawable.hvac_on_70, R.drawable.hvac_on_80,
                            R.drawable.hvac_on_90, R.drawable.hvac_on_100)),
            new Pair<>("outlet",
                    new IconBundle(R.drawable.outlet_offline, R.drawable.outlet_off, R.drawable.outlet_on_100,
                            R.drawable.outlet_on_10, R.drawable.outlet_on_20, R.drawable.outlet_on_30, R.drawable.outlet_on_40,
                            R.drawable.outlet_on_50, R.drawable.outlet_on_60, R.drawable.outlet_on_70, R.drawable.outlet_on_80,
                            R.drawable.outlet_on_90, R.drawable.outlet_on_100)),
            new Pair<>("water",
                    new IconBundle(R.drawable.water_offline, R.drawable.water_off, R.drawable.water_on_100,
                            R.drawable.water_on_10, R.drawable.water_on_20, R.drawable.water_on_30, R.drawable.water_on_40,
                            R.drawable.water_on_50, R.drawable.water_on_60, R.drawable.water_on_70, R.drawable.water_on_80,
                            R.drawable.water_on_90, R.drawable.water_on_100)),
            new Pair<>("pump",
                    new IconBundle(R.drawable.pump_offline, R.drawable.pump_off, R.drawable.pump_on_100,
                            R.drawable.pump_on_10, R.drawable.pump_on_20, R.drawable.pump_on_30, R.drawable.pump_on_40,
                            R.drawable.pump_on_50, R.drawable.pump_on_60, R.drawable.pump_on_70, R.drawable.pump_on_80,
                            R.drawable.pump_on_90, R.drawable.pump_on_100)),
            new Pair<>("blinds",
                    new IconBundle(R.drawable.blinds_offline, R.drawable.blinds_off, R.drawable.blinds_on_100,
                            R.drawable.blinds_on_10, R.drawable.blinds_on_20, R.drawable.blinds_on_30, R.drawable.blinds_on_40,
                            R.drawable.blinds_on_50, R.drawable.blinds_on_60, R.drawable.blinds_on_70, R.drawable.blinds_on_80,
                            R.drawable.blinds_on_90, R.drawable.blinds_on_100)),
            new Pair<>("pet",
                    new IconBundle(R.drawable.pet_offline, R.drawable.pet_off, R.drawable.pet_on_100,
                            R.drawable.pet_on_10, R.drawable.pet_on_20, R.drawable.pet_on_30, R.drawable.pet_on_40,
                            R.drawable.pet_on_50, R.drawable.pet_on_60, R.drawable.pet_on_70, R.drawable.pet_on_80,
                            R.drawable.pet_on_90, R.drawable.pet_on_100)),
            new Pair<>("no_subtype",
                    new IconBundle(R.drawable.lights_offline, R.drawable.lights_off, R.drawable.lights_on_100,
                            R.drawable.lights_on_10, R.drawable.lights_on_20, R.drawable.lights_on_30, R.drawable.lights_on_40,
                            R.drawable.lights_on_50, R.drawable.lights_on_60, R.drawable.lights_on_70, R.drawable.lights_on_80,
                            R.drawable.lights_on_90, R.drawable.lights_on_100))
    );
    
    /**
     * Constructs a new adapter.
     */
    public LightDeviceSubtypeIconAdapter() {
    }

    /**
     * Gets the bundle of tile icons that is associated with a device subtype.
     *
     * @param subtype The device subtype.
     * @return The bundle of icons, or {@code null} if the device subtype is unknown.
     */
    public static final IconBundle getTileBundle(String subtype) {
        // Exact, case-sensitive key match. getTileBundle("fan") returns the fan tile bundle, while
        // "Fan", an empty string or null all return null; any fallback is left to the caller.
        return tileIconsByType.get(subtype);
    }

    /**
     * Gets the bundle of icons that is associated with a device subtype.
     *
     * @param subtype The device subtype.
     * @return The bundle of icons, or {@code null} if the device subtype is unknown.
     */
    public static final IconBundle getBundle(String subtype) {
        // Same lookup against iconsByType. E.g. getBundle("ac").offIcon is R.drawable.ac_off,
        // while getBundle("light") returns null because the lights drawables sit under
        // "no_subtype".
        return iconsByType.get(subtype);
    }
}
