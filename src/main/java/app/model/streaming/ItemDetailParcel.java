/*
 * Converts a thermostat record to and from an Android Parcel, field by field. writeItemDetail
 * writes each field in a fixed sequence, and CREATOR's createFromParcel reads values back in that
 * same sequence and assigns them to a new ThermostatObject. A Parcel stores only raw values with
 * no field names, so the two methods must agree exactly on the order and on the type of each read
 * and write. Booleans are sent as ints. Fahrenheit temperatures are sent as longs and Celsius
 * temperatures as doubles.
 */
package app.model.streaming;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Has only static members and no instance state, so one CREATOR and one writer serve every
 * ThermostatObject.
 */
public final class ItemDetailParcel {

    /**
     * Used to construct instances of {@link ThermostatObject} from a serialized {@link Parcel} object.
     */
    public static final Parcelable.Creator<ThermostatObject> CREATOR = new Parcelable.Creator<ThermostatObject>() {

        /**
         * Creates an instance of the custom parcelable class from data in a serialized {@link Parcel}
         * object.
         * @param source The parcel data to be de-serialized
         * @return A de-serialized instance of {@link ThermostatObject} with the state of a previously
         * serialized instance
         */
        public ThermostatObject createFromParcel(Parcel source) {


            // Each read here must match the write at the same position in writeItemDetail. If a
            // read is dropped or reordered, every later value comes from the wrong slot. For
            // example, skipping this readString would put name's data into nameLong, and the shift
            // would carry on down the list.
            String name = source.readString();


            String nameLong = source.readString();


            String deviceId = source.readString();


            String locale = source.readString();


            String softwareVersion = source.readString();


            String structureId = source.readString();


            String lastConnection = source.readString();


            String whereId = source.readString();


            String whereName = source.readString();


            // Booleans come back from a single int. Only the value 1 gives true, so 0 or any other
            // number gives false.
            boolean isOnline = source.readInt() == 1;


            boolean canCool = source.readInt() == 1;


            boolean canHeat = source.readInt() == 1;


            boolean isUsingEmergencyHeat = source.readInt() == 1;


            boolean hasFan = source.readInt() == 1;


            boolean fanTimerActive = source.readInt() == 1;


            // The fan timer timeout travels as a String, while fanTimerDuration further down is an
            // int. Each must be read with the matching Parcel method.
            String fanTimerTimeout = source.readString();


            boolean hasLeaf = source.readInt() == 1;


            String temperatureScale = source.readString();


            // Each temperature is a pair: a Fahrenheit value read with readLong, then a Celsius
            // value read with readDouble. Both take 8 bytes, so a swapped call gives no size error
            // but reinterprets the bits and yields wrong numbers.
            long targetTemperatureF = source.readLong();


            double targetTemperatureC = source.readDouble();


            long targetTemperatureHighF = source.readLong();


            double targetTemperatureHighC = source.readDouble();


            long targetTemperatureLowF = source.readLong();


            double targetTemperatureLowC = source.readDouble();


            long ecoTemperatureHighF = source.readLong();


            double ecoTemperatureHighC = source.readDouble();


            long ecoTemperatureLowF = source.readLong();


            double ecoTemperatureLowC = source.readDouble();


            long awayTemperatureHighF = source.readLong();


            double awayTemperatureHighC = source.readDouble();


            long awayTemperatureLowF = source.readLong();


            double awayTemperatureLowC = source.readDouble();


            String hvacMode = source.readString();


            long ambientTemperatureF = source.readLong();


            double ambientTemperatureC = source.readDouble();


            // Humidity is carried as a long, so it must stay readLong here and writeLong in the
            // writer.
            long humidity = source.readLong();


            String hvacState = source.readString();


            boolean isLocked = source.readInt() == 1;


            // The locked temperature limits are Strings rather than numbers, so a null value can
            // be carried. The long and double fields cannot hold null.
            String lockedTempMinF = source.readString();


            String lockedTempMaxF = source.readString();


            String lockedTempMinC = source.readString();


            String lockedTempMaxC = source.readString();


            String label = source.readString();


            // This slot holds the value that writeItemDetail writes from
            // sunLightCorrectionEnabled. The local name differs, but it is stored back into
            // sunLightCorrectionEnabled below.
            boolean isEcoModeActive = source.readInt() == 1;


            boolean sunLightCorrectionActive = source.readInt() == 1;


            int fanTimerDuration = source.readInt();


            String timeToTarget = source.readString();


            String timeToTargetTraining = source.readString();


            // This long is the last-connection time in milliseconds as it was written, separate
            // from the lastConnection String read earlier.
            long lastConnectionTimeMillis = source.readLong();


            String lastConnectionSince = source.readString();


            boolean hasEcoData = source.readInt() == 1;

            // The instance is built with the no-argument constructor and then filled by direct
            // field assignment. Any field with no assignment here keeps its Java default after
            // unparceling.
            ThermostatObject instance = new ThermostatObject();
            instance.name = name;
            instance.nameLong = nameLong;
            instance.deviceId = deviceId;
            instance.locale = locale;
            instance.softwareVersion = softwareVersion;
            instance.structureId = structureId;
            instance.lastConnection = lastConnection;

            instance.lastConnectionTimeMillis = ThermostatObject.parseUtcMillis(lastConnection);
            instance.lastConnectionSince = ThermostatObject.formatLocalDate(lastConnection);

            instance.whereId = whereId;
            instance.whereName = whereName;
            instance.isOnline = isOnline;
            instance.canCool = canCool;
            instance.canHeat = canHeat;
            instance.isUsingEmergencyHeat = isUsingEmergencyHeat;
            instance.hasFan = hasFan;
            instance.fanTimerActive = fanTimerActive;
            instance.fanTimerTimeout = fanTimerTimeout;
            instance.hasLeaf = hasLeaf;
            instance.temperatureScale = temperatureScale;
            instance.targetTemperatureF = targetTemperatureF;
            instance.targetTemperatureC = targetTemperatureC;
            instance.targetTemperatureHighF = targetTemperatureHighF;
            instance.targetTemperatureHighC = targetTemperatureHighC;
            instance.targetTemperatureLowF = targetTemperatureLowF;
            instance.targetTemperatureLowC = targetTemperatureLowC;
            instance.ecoTemperatureHighF = ecoTemperatureHighF;
            instance.ecoTemperatureHighC = ecoTemperatureHighC;
            instance.ecoTemperatureLowF = ecoTemperatureLowF;
            instance.ecoTemperatureLowC = ecoTemperatureLowC;
            instance.awayTemperatureHighF = awayTemperatureHighF;
            instance.awayTemperatureHighC = awayTemperatureHighC;
            instance.awayTemperatureLowF = awayTemperatureLowF;
            instance.awayTemperatureLowC = awayTemperatureLowC;
            instance.hvacMode = hvacMode;
            instance.ambientTemperatureF = ambientTemperatureF;
            instance.ambientTemperatureC = ambientTemperatureC;
            instance.humidity = humidity;
            instance.hvacState = hvacState;
            instance.isLocked = isLocked;
            instance.lockedTempMinF = lockedTempMinF;
            instance.lockedTempMaxF = lockedTempMaxF;
            instance.lockedTempMinC = lockedTempMinC;
            instance.lockedTempMaxC = lockedTempMaxC;
            instance.label = label;
            // This assignment keeps the round trip consistent, since the same field is written at
            // this position by writeItemDetail.
            instance.sunLightCorrectionEnabled = isEcoModeActive;
            instance.sunLightCorrectionActive = sunLightCorrectionActive;
            instance.fanTimerDuration = fanTimerDuration;
            instance.timeToTarget = timeToTarget;
            instance.timeToTargetTraining = timeToTargetTraining;
            instance.lastConnectionTimeMillis = lastConnectionTimeMillis;
            instance.lastConnectionSince = lastConnectionSince;
            instance.hasEcoData = hasEcoData;
            // The returned object holds only what was read from the Parcel, in the order written.
            return instance;
        }

        /**
         * Creates a new array of the custom parcelable class
         * @param size The size of the array
         * @return A new, empty array of {@link ThermostatObject} with the given size
         */
        public ThermostatObject[] newArray(int size) {
            // The array has the requested length, and every element starts as null until the
            // framework fills it.
            return new ThermostatObject[size];
        }
    };

    /**
     * Serializes the state of the parcelable instance passed as parameter and writes it into the
     * {@link Parcel} object passed as parameter. The {@link #CREATOR} is able to construct instances
     * of {@link ThermostatObject} from a serialized {@link Parcel} object.
     *
     * Used to serialize instances of {@link ThermostatObject} into a {@link Parcel} object.
     * @param object The object to be serialized
     * @param dest The parcel data to serialize data to
     * @param flags Additional flags about how the object should be written
     */
    public static void writeItemDetail(ThermostatObject object, Parcel dest, int flags) {

        // This write order is the contract that createFromParcel reads against. Add, remove or
        // reorder a field in both places at the same position.
        dest.writeString(object.name);

        dest.writeString(object.nameLong);

        dest.writeString(object.deviceId);

        dest.writeString(object.locale);

        dest.writeString(object.softwareVersion);

        dest.writeString(object.structureId);

        dest.writeString(object.lastConnection);

        dest.writeString(object.whereId);

        dest.writeString(object.whereName);

        // Booleans are written as 1 or 0 to match the readInt() == 1 test on the reading side.
        dest.writeInt(object.isOnline ? 1 : 0);

        dest.writeInt(object.canCool ? 1 : 0);

        dest.writeInt(object.canHeat ? 1 : 0);

        dest.writeInt(object.isUsingEmergencyHeat ? 1 : 0);

        dest.writeInt(object.hasFan ? 1 : 0);

        dest.writeInt(object.fanTimerActive ? 1 : 0);

        dest.writeString(object.fanTimerTimeout);

        dest.writeInt(object.hasLeaf ? 1 : 0);

        dest.writeString(object.temperatureScale);

        // Each Fahrenheit value is written with writeLong and its Celsius partner with
        // writeDouble. The matching reads expect exactly this pairing.
        dest.writeLong(object.targetTemperatureF);

        dest.writeDouble(object.targetTemperatureC);

        dest.writeLong(object.targetTemperatureHighF);

        dest.writeDouble(object.targetTemperatureHighC);

        dest.writeLong(object.targetTemperatureLowF);

        dest.writeDouble(object.targetTemperatureLowC);

        dest.writeLong(object.ecoTemperatureHighF);

        dest.writeDouble(object.ecoTemperatureHighC);

        dest.writeLong(object.ecoTemperatureLowF);

        dest.writeDouble(object.ecoTemperatureLowC);

        dest.writeLong(object.awayTemperatureHighF);

        dest.writeDouble(object.awayTemperatureHighC);

        dest.writeLong(object.awayTemperatureLowF);

        dest.writeDouble(object.awayTemperatureLowC);

        dest.writeString(object.hvacMode);

        dest.writeLong(object.ambientTemperatureF);

        dest.writeDouble(object.ambientTemperatureC);

        // Humidity is written as a long to match the readLong in createFromParcel.
        dest.writeLong(object.humidity);

        dest.writeString(object.hvacState);

        dest.writeInt(object.isLocked ? 1 : 0);

        // A null String is carried by writeString and comes back as null from readString, so these
        // limits can be missing without breaking the layout.
        dest.writeString(object.lockedTempMinF);

        dest.writeString(object.lockedTempMaxF);

        dest.writeString(object.lockedTempMinC);

        dest.writeString(object.lockedTempMaxC);

        dest.writeString(object.label);

        // The sunLightCorrectionEnabled flag is written into the slot that createFromParcel reads
        // as isEcoModeActive.
        dest.writeInt(object.sunLightCorrectionEnabled ? 1 : 0);

        dest.writeInt(object.sunLightCorrectionActive ? 1 : 0);

        // The fan timer duration is written as an int, unlike the String timeout written earlier.
        dest.writeInt(object.fanTimerDuration);

        dest.writeString(object.timeToTarget);

        dest.writeString(object.timeToTargetTraining);

        // The stored millisecond value is written as it is, so the reader gets back the same
        // number rather than deriving it again.
        dest.writeLong(object.lastConnectionTimeMillis);

        dest.writeString(object.lastConnectionSince);

        // This is the final field. A new field can be appended after it here and read after
        // hasEcoData in createFromParcel, which keeps both sides in step without moving any
        // existing slot.
        dest.writeInt(object.hasEcoData ? 1 : 0);
    }
}
