/*
 * Holds one thermostat's state as public fields, with Fahrenheit readings as longs and Celsius
 * readings as doubles. It gives the object value semantics through equals, hashCode and toString,
 * and all three walk the fields in declaration order. Instances can be created through the
 * all-field constructor, the no-argument constructor or the Parcel CREATOR, and parcelling in both
 * directions is handed to ItemDetailParcel. Two static helpers turn UTC timestamps shaped like
 * yyyy-MM-ddTHH:mm:ssZ, with or without milliseconds, into epoch milliseconds or a local display
 * string. A nested builder type carries the same fields as public mutable values.
 */
package app.model.streaming;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Every field is public and mutable, so two equal instances can stop being equal, and an instance
 * changed while held in a hash-based collection gets a new hash there.
 */
public final class ThermostatObject implements Parcelable
{
    /**
     * Holds the text "ThermostatObject", taken from getSimpleName when the class loads.
     */
    public static final String CLASS_TAG = ThermostatObject.class.getSimpleName();
    /**
     * Reading from a Parcel uses the CREATOR defined in ItemDetailParcel, so the field order for
     * unparcelling is set in that class, not here.
     */
    public static Parcelable.Creator<ThermostatObject> CREATOR = ItemDetailParcel.CREATOR;
    /**
     * Identity and location strings may be null; equals and hashCode treat null as its own value
     * rather than failing on it.
     */
    public String name;
    public String nameLong;
    public String deviceId;
    public String locale;
    public String softwareVersion;
    public String structureId;
    public String lastConnection;
    public String whereId;
    public String whereName;
    /**
     * Capability and status flags; in hashCode each one adds 79 when true and 97 when false.
     */
    public boolean isOnline;
    public boolean canCool;
    public boolean canHeat;
    public boolean isUsingEmergencyHeat;
    public boolean hasFan;
    public boolean fanTimerActive;
    public String fanTimerTimeout;
    public boolean hasLeaf;
    public String temperatureScale;
    /**
     * Each Fahrenheit value is a long and its Celsius partner a double, stored independently.
     * Nothing in this class converts between them, and equals compares the first with != and the
     * second with Double.compare.
     */
    public long targetTemperatureF;
    public double targetTemperatureC;
    public long targetTemperatureHighF;
    public double targetTemperatureHighC;
    public long targetTemperatureLowF;
    public double targetTemperatureLowC;
    public long ecoTemperatureHighF;
    public double ecoTemperatureHighC;
    public long ecoTemperatureLowF;
    public double ecoTemperatureLowC;
    public long awayTemperatureHighF;
    public double awayTemperatureHighC;
    public long awayTemperatureLowF;
    public double awayTemperatureLowC;
    /**
     * Mode and state are plain strings, and no set of allowed values is enforced here.
     */
    public String hvacMode;
    public long ambientTemperatureF;
    public double ambientTemperatureC;
    /**
     * Humidity is held as a whole number and compared exactly.
     */
    public long humidity;
    public String hvacState;
    public boolean isLocked;
    /**
     * The locked range is kept as strings in both scales, unlike the numeric target, eco and away
     * values, so these fields compare as text.
     */
    public String lockedTempMinF, lockedTempMaxF, lockedTempMinC, lockedTempMaxC, label;
    public boolean sunLightCorrectionEnabled, sunLightCorrectionActive;
    /**
     * fanTimerDuration is the only int field, and hashCode adds it without the long fold used for
     * the other numbers.
     */
    public int fanTimerDuration;
    /**
     * Time-to-target values are kept as unparsed strings.
     */
    public String timeToTarget;
    public String timeToTargetTraining;
    /**
     * The string lastConnection and this long are held side by side, and nothing in this class
     * derives one from the other.
     */
    public long lastConnectionTimeMillis;
    public String lastConnectionSince;
    /**
     * Last field in every ordering this class uses: the constructor parameters, equals, hashCode
     * and toString.
     */
    public boolean hasEcoData;

    /**
     * Assigns every field straight from its argument with no checks or conversion. Arguments are
     * positional and many share a type, so swapping two longs or two strings still compiles and
     * silently stores the wrong values.
     */
    public ThermostatObject(String name, String nameLong, String deviceId, String locale, String softwareVersion, String structureId, String lastConnection, String whereId, String whereName, boolean isOnline, boolean canCool, boolean canHeat, boolean isUsingEmergencyHeat, boolean hasFan, boolean fanTimerActive, String fanTimerTimeout, boolean hasLeaf, String temperatureScale, long targetTemperatureF, double targetTemperatureC, long targetTemperatureHighF, double targetTemperatureHighC, long targetTemperatureLowF, double targetTemperatureLowC, long ecoTemperatureHighF, double ecoTemperatureHighC, long ecoTemperatureLowF, double ecoTemperatureLowC, long awayTemperatureHighF, double awayTemperatureHighC, long awayTemperatureLowF, double awayTemperatureLowC, String hvacMode, long ambientTemperatureF, double ambientTemperatureC, long humidity, String hvacState, boolean isLocked, String lockedTempMinF, String lockedTempMaxF, String lockedTempMinC, String lockedTempMaxC, String label, boolean sunLightCorrectionEnabled, boolean sunLightCorrectionActive, int fanTimerDuration, String timeToTarget, String timeToTargetTraining, long lastConnectionTimeMillis, String lastConnectionSince, boolean hasEcoData) {
        this.name = name;
        this.nameLong = nameLong;
        this.deviceId = deviceId;
        this.locale = locale;
        this.softwareVersion = softwareVersion;
        this.structureId = structureId;
        this.lastConnection = lastConnection;
        this.whereId = whereId;
        this.whereName = whereName;
        this.isOnline = isOnline;
        this.canCool = canCool;
        this.canHeat = canHeat;
        this.isUsingEmergencyHeat = isUsingEmergencyHeat;
        this.hasFan = hasFan;
        this.fanTimerActive = fanTimerActive;
        this.fanTimerTimeout = fanTimerTimeout;
        this.hasLeaf = hasLeaf;
        this.temperatureScale = temperatureScale;
        this.targetTemperatureF = targetTemperatureF;
        this.targetTemperatureC = targetTemperatureC;
        this.targetTemperatureHighF = targetTemperatureHighF;
        this.targetTemperatureHighC = targetTemperatureHighC;
        this.targetTemperatureLowF = targetTemperatureLowF;
        this.targetTemperatureLowC = targetTemperatureLowC;
        this.ecoTemperatureHighF = ecoTemperatureHighF;
        this.ecoTemperatureHighC = ecoTemperatureHighC;
        this.ecoTemperatureLowF = ecoTemperatureLowF;
        this.ecoTemperatureLowC = ecoTemperatureLowC;
        this.awayTemperatureHighF = awayTemperatureHighF;
        this.awayTemperatureHighC = awayTemperatureHighC;
        this.awayTemperatureLowF = awayTemperatureLowF;
        this.awayTemperatureLowC = awayTemperatureLowC;
        this.hvacMode = hvacMode;
        this.ambientTemperatureF = ambientTemperatureF;
        this.ambientTemperatureC = ambientTemperatureC;
        this.humidity = humidity;
        this.hvacState = hvacState;
        this.isLocked = isLocked;
        this.lockedTempMinF = lockedTempMinF;
        this.lockedTempMaxF = lockedTempMaxF;
        this.lockedTempMinC = lockedTempMinC;
        this.lockedTempMaxC = lockedTempMaxC;
        this.label = label;
        this.sunLightCorrectionEnabled = sunLightCorrectionEnabled;
        this.sunLightCorrectionActive = sunLightCorrectionActive;
        this.fanTimerDuration = fanTimerDuration;
        this.timeToTarget = timeToTarget;
        this.timeToTargetTraining = timeToTargetTraining;
        this.lastConnectionTimeMillis = lastConnectionTimeMillis;
        this.lastConnectionSince = lastConnectionSince;
        this.hasEcoData = hasEcoData;
    }

    /**
     * Returns a fresh builder whose fields all start at Java defaults: null strings, false
     * booleans and zero numbers.
     */
    public static ThermostatObjectBuilder builder() {
        return new ThermostatObjectBuilder();
    }

    /**
     * Converts a UTC timestamp to milliseconds since the epoch, trying the whole-seconds pattern
     * first and then the millisecond pattern. For "1970-01-01T00:00:01Z" the first pattern yields
     * 1000. For "1970-01-01T00:00:01.500Z" the first fails at the dot, because Z is expected
     * there, and the second yields 1500. If neither matches, the result stays 0, which cannot be
     * told apart from a genuine epoch-zero timestamp.
     */
    public static long parseUtcMillis(String date) {
        // Value returned when both parse attempts throw.
        long parseUtcMillis = 0L;
        try {
            // A new formatter is made on each call because SimpleDateFormat holds mutable parse
            // state, so one shared instance could not be used across threads without locking.
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            // The trailing Z is matched as a literal character, not read as a zone. The zone
            // therefore has to be fixed to UTC here, or the text would be read in the default
            // zone.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // parse(String) only needs a match at the start of the text, so any characters after
            // the Z are ignored rather than rejected.
            parseUtcMillis = simpleDateFormat.parse(date).getTime();
        } catch (ParseException e) {
            // A failure of the seconds-only pattern moves control to the pattern with a .SSS
            // fraction.
            e.getMessage();
            try {
                // SSS reads the fraction as a count of milliseconds, so ".5" would give 5 ms, not
                // 500.
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                parseUtcMillis = simpleDateFormat.parse(date).getTime();
            } catch (ParseException ex) {
                // When this pattern also fails, the method returns 0 without signalling, so
                // callers have to treat 0 as unparsed.
                ex.getMessage();
            }
        }
        return parseUtcMillis;
    }

    /**
     * Compares every field in declaration order and returns false at the first difference. Strings
     * count as equal when both are null or equals() holds, while longs, ints and booleans use !=.
     */
    @Override
    public boolean equals(final Object o) {
        // The same reference is equal without walking the fields.
        if (o == this) {
            return true;
        }
        // instanceof also rejects null, and because the class is final no subclass instance can
        // make the comparison one-sided.
        if (!(o instanceof ThermostatObject)) {
            return false;
        }
        final ThermostatObject other = (ThermostatObject)o;
        // Each labelled block is a null-safe string check. break means the field matches and
        // comparison moves on; falling through to return false means exactly one side is null or
        // the texts differ.
        checkName: {
            if (this.name == null) {
                if (other.name == null) {
                    break checkName;
                }
            }
            else if (this.name.equals(other.name)) {
                break checkName;
            }
            return false;
        }
        checkNameLong: {
            if (this.nameLong == null) {
                if (other.nameLong == null) {
                    break checkNameLong;
                }
            }
            else if (this.nameLong.equals(other.nameLong)) {
                break checkNameLong;
            }
            return false;
        }
        checkDeviceId: {
            if (this.deviceId == null) {
                if (other.deviceId == null) {
                    break checkDeviceId;
                }
            }
            else if (this.deviceId.equals(other.deviceId)) {
                break checkDeviceId;
            }
            return false;
        }
        checkLocale: {
            if (this.locale == null) {
                if (other.locale == null) {
                    break checkLocale;
                }
            }
            else if (this.locale.equals(other.locale)) {
                break checkLocale;
            }
            return false;
        }
        checkSoftwareVersion: {
            if (this.softwareVersion == null) {
                if (other.softwareVersion == null) {
                    break checkSoftwareVersion;
                }
            }
            else if (this.softwareVersion.equals(other.softwareVersion)) {
                break checkSoftwareVersion;
            }
            return false;
        }
        checkStructureId: {
            if (this.structureId == null) {
                if (other.structureId == null) {
                    break checkStructureId;
                }
            }
            else if (this.structureId.equals(other.structureId)) {
                break checkStructureId;
            }
            return false;
        }
        checkLastConnection: {
            if (this.lastConnection == null) {
                if (other.lastConnection == null) {
                    break checkLastConnection;
                }
            }
            else if (this.lastConnection.equals(other.lastConnection)) {
                break checkLastConnection;
            }
            return false;
        }
        checkWhereId: {
            if (this.whereId == null) {
                if (other.whereId == null) {
                    break checkWhereId;
                }
            }
            else if (this.whereId.equals(other.whereId)) {
                break checkWhereId;
            }
            return false;
        }
        checkWhereName: {
            if (this.whereName == null) {
                if (other.whereName == null) {
                    break checkWhereName;
                }
            }
            else if (this.whereName.equals(other.whereName)) {
                break checkWhereName;
            }
            return false;
        }
        // Primitive flags are compared directly and have no null case.
        if (this.isOnline != other.isOnline) {
            return false;
        }
        if (this.canCool != other.canCool) {
            return false;
        }
        if (this.canHeat != other.canHeat) {
            return false;
        }
        if (this.isUsingEmergencyHeat != other.isUsingEmergencyHeat) {
            return false;
        }
        if (this.hasFan != other.hasFan) {
            return false;
        }
        if (this.fanTimerActive != other.fanTimerActive) {
            return false;
        }
        checkFanTimerTimeout: {
            if (this.fanTimerTimeout == null) {
                if (other.fanTimerTimeout == null) {
                    break checkFanTimerTimeout;
                }
            }
            else if (this.fanTimerTimeout.equals(other.fanTimerTimeout)) {
                break checkFanTimerTimeout;
            }
            return false;
        }
        if (this.hasLeaf != other.hasLeaf) {
            return false;
        }
        checkTemperatureScale: {
            if (this.temperatureScale == null) {
                if (other.temperatureScale == null) {
                    break checkTemperatureScale;
                }
            }
            else if (this.temperatureScale.equals(other.temperatureScale)) {
                break checkTemperatureScale;
            }
            return false;
        }
        // Fahrenheit readings compare as whole numbers, since these long fields hold no fractional
        // part.
        if (this.targetTemperatureF != other.targetTemperatureF) {
            return false;
        }
        // Double.compare is used instead of != so that two NaN readings compare equal and -0.0
        // differs from 0.0. Double.compare(0.0, -0.0) is 1, so that pair makes the method return
        // false, which keeps equals in line with the doubleToLongBits hashing.
        if (Double.compare(this.targetTemperatureC, other.targetTemperatureC) != 0) {
            return false;
        }
        if (this.targetTemperatureHighF != other.targetTemperatureHighF) {
            return false;
        }
        if (Double.compare(this.targetTemperatureHighC, other.targetTemperatureHighC) != 0) {
            return false;
        }
        if (this.targetTemperatureLowF != other.targetTemperatureLowF) {
            return false;
        }
        if (Double.compare(this.targetTemperatureLowC, other.targetTemperatureLowC) != 0) {
            return false;
        }
        if (this.ecoTemperatureHighF != other.ecoTemperatureHighF) {
            return false;
        }
        if (Double.compare(this.ecoTemperatureHighC, other.ecoTemperatureHighC) != 0) {
            return false;
        }
        if (this.ecoTemperatureLowF != other.ecoTemperatureLowF) {
            return false;
        }
        if (Double.compare(this.ecoTemperatureLowC, other.ecoTemperatureLowC) != 0) {
            return false;
        }
        if (this.awayTemperatureHighF != other.awayTemperatureHighF) {
            return false;
        }
        if (Double.compare(this.awayTemperatureHighC, other.awayTemperatureHighC) != 0) {
            return false;
        }
        if (this.awayTemperatureLowF != other.awayTemperatureLowF) {
            return false;
        }
        if (Double.compare(this.awayTemperatureLowC, other.awayTemperatureLowC) != 0) {
            return false;
        }
        checkHvacMode: {
            if (this.hvacMode == null) {
                if (other.hvacMode == null) {
                    break checkHvacMode;
                }
            }
            else if (this.hvacMode.equals(other.hvacMode)) {
                break checkHvacMode;
            }
            return false;
        }
        if (this.ambientTemperatureF != other.ambientTemperatureF) {
            return false;
        }
        if (Double.compare(this.ambientTemperatureC, other.ambientTemperatureC) != 0) {
            return false;
        }
        if (this.humidity != other.humidity) {
            return false;
        }
        checkHvacState: {
            if (this.hvacState == null) {
                if (other.hvacState == null) {
                    break checkHvacState;
                }
            }
            else if (this.hvacState.equals(other.hvacState)) {
                break checkHvacState;
            }
            return false;
        }
        if (this.isLocked != other.isLocked) {
            return false;
        }
        // The locked-range strings compare as text, so "68" and "68.0" are different values even
        // though they read as the same number.
        checkLockedTempMinF:
        {
            if (this.lockedTempMinF == null) {
                if (other.lockedTempMinF == null) {
                    break checkLockedTempMinF;
                }
            }
            else if (this.lockedTempMinF.equals(other.lockedTempMinF)) {
                break checkLockedTempMinF;
            }
            return false;
        }
        checkLockedTempMaxF:
        {
            if (this.lockedTempMaxF == null) {
                if (other.lockedTempMaxF == null) {
                    break checkLockedTempMaxF;
                }
            }
            else if (this.lockedTempMaxF.equals(other.lockedTempMaxF)) {
                break checkLockedTempMaxF;
            }
            return false;
        }
        checkLockedTempMinC:
        {
            if (this.lockedTempMinC == null) {
                if (other.lockedTempMinC == null) {
                    break checkLockedTempMinC;
                }
            }
            else if (this.lockedTempMinC.equals(other.lockedTempMinC)) {
                break checkLockedTempMinC;
            }
            return false;
        }
        checkLockedTempMaxC:
        {
            if (this.lockedTempMaxC == null) {
                if (other.lockedTempMaxC == null) {
                    break checkLockedTempMaxC;
                }
            }
            else if (this.lockedTempMaxC.equals(other.lockedTempMaxC)) {
                break checkLockedTempMaxC;
            }
            return false;
        }
        checkLabel:
        {
            if (this.label == null) {
                if (other.label == null) {
                    break checkLabel;
                }
            }
            else if (this.label.equals(other.label)) {
                break checkLabel;
            }
            return false;
        }
        if (this.sunLightCorrectionEnabled != other.sunLightCorrectionEnabled) {
            return false;
        }
        if (this.sunLightCorrectionActive != other.sunLightCorrectionActive) {
            return false;
        }
        if (this.fanTimerDuration != other.fanTimerDuration) {
            return false;
        }
        checkTimeToTarget: {
            if (this.timeToTarget == null) {
                if (other.timeToTarget == null) {
                    break checkTimeToTarget;
                }
            }
            else if (this.timeToTarget.equals(other.timeToTarget)) {
                break checkTimeToTarget;
            }
            return false;
        }
        checkTimeToTargetTraining:
        {
            if (this.timeToTargetTraining == null) {
                if (other.timeToTargetTraining == null) {
                    break checkTimeToTargetTraining;
                }
            }
            else if (this.timeToTargetTraining.equals(other.timeToTargetTraining)) {
                break checkTimeToTargetTraining;
            }
            return false;
        }
        // The long timestamp is compared exactly, separately from the lastConnection string
        // checked earlier.
        if (this.lastConnectionTimeMillis != other.lastConnectionTimeMillis) {
            return false;
        }
        // On its first pass the loop body always ends in a return, so it never repeats; it only
        // encloses the last string check and the final flag.
        while (true) {
            checkLastConnectionSince:
            {
                if (this.lastConnectionSince == null) {
                    if (other.lastConnectionSince == null) {
                        break checkLastConnectionSince;
                    }
                }
                else if (this.lastConnectionSince.equals(other.lastConnectionSince)) {
                    break checkLastConnectionSince;
                }
                return false;
            }
            if (this.hasEcoData != other.hasEcoData) {
                return false;
            }
            // Reached only when every field has matched.
            return true;
        }
    }

    /**
     * Folds each field into result as result * 59 + fieldHash, in the same order and over the same
     * fields as equals, so equal objects get equal hashes. Null strings add 43, true adds 79 and
     * false adds 97, and int overflow simply wraps around.
     */
    @Override
    public int hashCode() {
        // Starts from 1; with name null the first step gives 1 * 59 + 43 = 102.
        int result = 1;
        final String name = this.name;
        // String.hashCode depends only on the characters, so equal text from different sources
        // adds the same amount.
        result = result * 59 + ((name == null) ? 43 : name.hashCode());
        final String nameLong = this.nameLong;
        result = result * 59 + ((nameLong == null) ? 43 : nameLong.hashCode());
        final String deviceId = this.deviceId;
        result = result * 59 + ((deviceId == null) ? 43 : deviceId.hashCode());
        final String locale = this.locale;
        result = result * 59 + ((locale == null) ? 43 : locale.hashCode());
        final String softwareVersion = this.softwareVersion;
        result = result * 59 + ((softwareVersion == null) ? 43 : softwareVersion.hashCode());
        final String structureId = this.structureId;
        result = result * 59 + ((structureId == null) ? 43 : structureId.hashCode());
        final String lastConnection = this.lastConnection;
        result = result * 59 + ((lastConnection == null) ? 43 : lastConnection.hashCode());
        final String whereId = this.whereId;
        result = result * 59 + ((whereId == null) ? 43 : whereId.hashCode());
        final String whereName = this.whereName;
        result = result * 59 + ((whereName == null) ? 43 : whereName.hashCode());
        // The boolean steps written out with temporaries compute the same thing as the one-line
        // ternaries used from hasLeaf onward: multiply by 59, then add 79 for true or 97 for
        // false.
        final int scaledBeforeIsOnline = result * 59;
        int isOnlineHash;
        if (this.isOnline) {
            isOnlineHash = 79;
        }
        else {
            isOnlineHash = 97;
        }
        result = scaledBeforeIsOnline + isOnlineHash;
        final int scaledBeforeCanCool = result * 59;
        int canCoolHash;
        if (this.canCool) {
            canCoolHash = 79;
        }
        else {
            canCoolHash = 97;
        }
        result = scaledBeforeCanCool + canCoolHash;
        final int scaledBeforeCanHeat = result * 59;
        int canHeatHash;
        if (this.canHeat) {
            canHeatHash = 79;
        }
        else {
            canHeatHash = 97;
        }
        result = scaledBeforeCanHeat + canHeatHash;
        final int scaledBeforeIsUsingEmergencyHeat = result * 59;
        int isUsingEmergencyHeatHash;
        if (this.isUsingEmergencyHeat) {
            isUsingEmergencyHeatHash = 79;
        }
        else {
            isUsingEmergencyHeatHash = 97;
        }
        result = scaledBeforeIsUsingEmergencyHeat + isUsingEmergencyHeatHash;
        final int scaledBeforeHasFan = result * 59;
        int hasFanHash;
        if (this.hasFan) {
            hasFanHash = 79;
        }
        else {
            hasFanHash = 97;
        }
        result = scaledBeforeHasFan + hasFanHash;
        final int scaledBeforeFanTimerActive = result * 59;
        int fanTimerActiveHash;
        if (this.fanTimerActive) {
            fanTimerActiveHash = 79;
        }
        else {
            fanTimerActiveHash = 97;
        }
        result = scaledBeforeFanTimerActive + fanTimerActiveHash;
        final String fanTimerTimeout = this.fanTimerTimeout;
        result = result * 59 + ((fanTimerTimeout == null) ? 43 : fanTimerTimeout.hashCode());
        result = result * 59 + (this.hasLeaf ? 79 : 97);
        final String temperatureScale = this.temperatureScale;
        result = result * 59 + ((temperatureScale == null) ? 43 : temperatureScale.hashCode());
        final long $targetTemperatureF = this.targetTemperatureF;
        // A long becomes an int by XOR-ing its high 32 bits into its low 32; the shift binds
        // tighter than ^. For example, 1 gives 1, and 4294967296 (1 << 32) gives (1 ^ 4294967296)
        // cast to int, also 1, so those two values add the same amount.
        result = result * 59 + (int)($targetTemperatureF >>> 32 ^ $targetTemperatureF);
        final long $targetTemperatureC = Double.doubleToLongBits(this.targetTemperatureC);
        // Doubles go through doubleToLongBits and then the same fold. That maps every NaN to one
        // bit pattern and keeps 0.0 and -0.0 apart, matching Double.compare in equals.
        result = result * 59 + (int)($targetTemperatureC >>> 32 ^ $targetTemperatureC);
        final long $targetTemperatureHighF = this.targetTemperatureHighF;
        result = result * 59 + (int)($targetTemperatureHighF >>> 32 ^ $targetTemperatureHighF);
        final long $targetTemperatureHighC = Double.doubleToLongBits(this.targetTemperatureHighC);
        result = result * 59 + (int)($targetTemperatureHighC >>> 32 ^ $targetTemperatureHighC);
        final long $targetTemperatureLowF = this.targetTemperatureLowF;
        result = result * 59 + (int)($targetTemperatureLowF >>> 32 ^ $targetTemperatureLowF);
        final long $targetTemperatureLowC = Double.doubleToLongBits(this.targetTemperatureLowC);
        result = result * 59 + (int)($targetTemperatureLowC >>> 32 ^ $targetTemperatureLowC);
        final long $ecoTemperatureHighF = this.ecoTemperatureHighF;
        result = result * 59 + (int)($ecoTemperatureHighF >>> 32 ^ $ecoTemperatureHighF);
        final long $ecoTemperatureHighC = Double.doubleToLongBits(this.ecoTemperatureHighC);
        result = result * 59 + (int)($ecoTemperatureHighC >>> 32 ^ $ecoTemperatureHighC);
        final long $ecoTemperatureLowF = this.ecoTemperatureLowF;
        result = result * 59 + (int)($ecoTemperatureLowF >>> 32 ^ $ecoTemperatureLowF);
        final long $ecoTemperatureLowC = Double.doubleToLongBits(this.ecoTemperatureLowC);
        result = result * 59 + (int)($ecoTemperatureLowC >>> 32 ^ $ecoTemperatureLowC);
        final long $awayTemperatureHighF = this.awayTemperatureHighF;
        result = result * 59 + (int)($awayTemperatureHighF >>> 32 ^ $awayTemperatureHighF);
        final long $awayTemperatureHighC = Double.doubleToLongBits(this.awayTemperatureHighC);
        result = result * 59 + (int)($awayTemperatureHighC >>> 32 ^ $awayTemperatureHighC);
        final long $awayTemperatureLowF = this.awayTemperatureLowF;
        result = result * 59 + (int)($awayTemperatureLowF >>> 32 ^ $awayTemperatureLowF);
        final long $awayTemperatureLowC = Double.doubleToLongBits(this.awayTemperatureLowC);
        result = result * 59 + (int)($awayTemperatureLowC >>> 32 ^ $awayTemperatureLowC);
        final String hvacMode = this.hvacMode;
        result = result * 59 + ((hvacMode == null) ? 43 : hvacMode.hashCode());
        final long $ambientTemperatureF = this.ambientTemperatureF;
        result = result * 59 + (int)($ambientTemperatureF >>> 32 ^ $ambientTemperatureF);
        final long $ambientTemperatureC = Double.doubleToLongBits(this.ambientTemperatureC);
        result = result * 59 + (int)($ambientTemperatureC >>> 32 ^ $ambientTemperatureC);
        final long $humidity = this.humidity;
        result = result * 59 + (int)($humidity >>> 32 ^ $humidity);
        final String hvacState = this.hvacState;
        result = result * 59 + ((hvacState == null) ? 43 : hvacState.hashCode());
        result = result * 59 + (this.isLocked ? 79 : 97);
        final String lockedTempMinF = this.lockedTempMinF;
        result = result * 59 + ((lockedTempMinF == null) ? 43 : lockedTempMinF.hashCode());
        final String lockedTempMaxF = this.lockedTempMaxF;
        result = result * 59 + ((lockedTempMaxF == null) ? 43 : lockedTempMaxF.hashCode());
        final String lockedTempMinC = this.lockedTempMinC;
        result = result * 59 + ((lockedTempMinC == null) ? 43 : lockedTempMinC.hashCode());
        final String lockedTempMaxC = this.lockedTempMaxC;
        result = result * 59 + ((lockedTempMaxC == null) ? 43 : lockedTempMaxC.hashCode());
        final String label = this.label;
        result = result * 59 + ((label == null) ? 43 : label.hashCode());
        result = result * 59 + (this.sunLightCorrectionEnabled ? 79 : 97);
        result = result * 59 + (this.sunLightCorrectionActive ? 79 : 97);
        // The int is added as it is, with no fold.
        result = result * 59 + this.fanTimerDuration;
        final String timeToTarget = this.timeToTarget;
        result = result * 59 + ((timeToTarget == null) ? 43 : timeToTarget.hashCode());
        final String timeToTargetTraining = this.timeToTargetTraining;
        result = result * 59 + ((timeToTargetTraining == null) ? 43 : timeToTargetTraining.hashCode());
        final long $lastConnectionTimeMillis = this.lastConnectionTimeMillis;
        // The fold matters most here: epoch milliseconds are larger than 32 bits, and XOR keeps
        // the high half's bits instead of dropping them.
        result = result * 59 + (int)($lastConnectionTimeMillis >>> 32 ^ $lastConnectionTimeMillis);
        final String lastConnectionSince = this.lastConnectionSince;
        result = result * 59 + ((lastConnectionSince == null) ? 43 : lastConnectionSince.hashCode());
        // The last flag goes straight into the returned value instead of updating result first.
        return result * 59 + (this.hasEcoData ? 79 : 97);
    }

    /**
     * Lists every field as name=value in declaration order, printing null strings as "null". The
     * text before the parentheses is the fixed label NestThermostatObject.
     */
    @Override
    public String toString() {
        return "NestThermostatObject(name=" + this.name + ", nameLong=" + this.nameLong + ", deviceId=" + this.deviceId + ", locale=" + this.locale + ", softwareVersion=" + this.softwareVersion + ", structureId=" + this.structureId + ", lastConnection=" + this.lastConnection + ", whereId=" + this.whereId + ", whereName=" + this.whereName + ", isOnline=" + this.isOnline + ", canCool=" + this.canCool + ", canHeat=" + this.canHeat + ", isUsingEmergencyHeat=" + this.isUsingEmergencyHeat + ", hasFan=" + this.hasFan + ", fanTimerActive=" + this.fanTimerActive + ", fanTimerTimeout=" + this.fanTimerTimeout + ", hasLeaf=" + this.hasLeaf + ", temperatureScale=" + this.temperatureScale + ", targetTemperatureF=" + this.targetTemperatureF + ", targetTemperatureC=" + this.targetTemperatureC + ", targetTemperatureHighF=" + this.targetTemperatureHighF + ", targetTemperatureHighC=" + this.targetTemperatureHighC + ", targetTemperatureLowF=" + this.targetTemperatureLowF + ", targetTemperatureLowC=" + this.targetTemperatureLowC + ", ecoTemperatureHighF=" + this.ecoTemperatureHighF + ", ecoTemperatureHighC=" + this.ecoTemperatureHighC + ", ecoTemperatureLowF=" + this.ecoTemperatureLowF + ", ecoTemperatureLowC=" + this.ecoTemperatureLowC + ", awayTemperatureHighF=" + this.awayTemperatureHighF + ", awayTemperatureHighC=" + this.awayTemperatureHighC + ", awayTemperatureLowF=" + this.awayTemperatureLowF + ", awayTemperatureLowC=" + this.awayTemperatureLowC + ", hvacMode=" + this.hvacMode + ", ambientTemperatureF=" + this.ambientTemperatureF + ", ambientTemperatureC=" + this.ambientTemperatureC + ", humidity=" + this.humidity + ", hvacState=" + this.hvacState + ", isLocked=" + this.isLocked + ", lockedTempMinF=" + this.lockedTempMinF + ", lockedTempMaxF=" + this.lockedTempMaxF + ", lockedTempMinC=" + this.lockedTempMinC + ", lockedTempMaxC=" + this.lockedTempMaxC + ", label=" + this.label + ", sunLightCorrectionEnabled=" + this.sunLightCorrectionEnabled + ", sunLightCorrectionActive=" + this.sunLightCorrectionActive + ", fanTimerDuration=" + this.fanTimerDuration + ", timeToTarget=" + this.timeToTarget + ", timeToTargetTraining=" + this.timeToTargetTraining + ", lastConnectionTimeMillis=" + this.lastConnectionTimeMillis + ", lastConnectionSince=" + this.lastConnectionSince + ", hasEcoData=" + this.hasEcoData + ")";
    }

    /**
     * Parses a UTC timestamp with the same two patterns as parseUtcMillis and reformats it as
     * day/month/year with a 12-hour clock and an AM/PM marker. The output formatter has no zone
     * set, so it renders in the default zone: "1970-01-01T13:30:00Z" gives "01/01/1970 01:30 PM"
     * under UTC but "01/01/1970 02:30 PM" at UTC+1. Returns null, not an empty string, when
     * neither pattern matches.
     */
    public static String formatLocalDate(final String date) {
        // Stays null unless one of the two patterns parses.
        String formatLocalDate = null;
        try {
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // hh runs from 01 to 12 and a adds the marker, which Locale.US fixes to AM or PM.
            formatLocalDate = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US).format(simpleDateFormat.parse(date));
        } catch (ParseException e) {
            // A mismatch on the seconds-only pattern falls through to the millisecond pattern.
            e.getMessage();
            try {
                // Second attempt, for timestamps with a fraction. The fraction is parsed but does
                // not show in the minute-level output.
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                formatLocalDate = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US).format(simpleDateFormat.parse(date));
            } catch (ParseException ex) {
                ex.getMessage();
            }
        }
        return formatLocalDate;
    }

    /**
     * Writing is handed to ItemDetailParcel, the class that also supplies CREATOR, so both
     * directions of parcelling sit in that class.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ItemDetailParcel.writeItemDetail(this, parcel, flags);
    }

    /**
     * Leaves every field at its Java default: null strings, false booleans and zero numbers.
     */
    public ThermostatObject() {
    }

    /**
     * 0 means the parcelled form flags no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mutable holder that mirrors every field of the outer class as a public field; it has no
     * setters or validation, and values are assigned to the fields directly.
     */
    public static class ThermostatObjectBuilder {
        public String name;
        public String nameLong;
        public String deviceId;
        public String locale;
        public String softwareVersion;
        public String structureId;
        public String lastConnection;
        public String whereId;
        public String whereName;
        public boolean isOnline;
        public boolean canCool;
        public boolean canHeat;
        public boolean isUsingEmergencyHeat;
        public boolean hasFan;
        public boolean fanTimerActive;
        public String fanTimerTimeout;
        public boolean hasLeaf;
        public String temperatureScale;
        /**
         * Uses the same split as the outer class, longs for Fahrenheit and doubles for Celsius.
         */
        public long targetTemperatureF;
        public double targetTemperatureC;
        public long targetTemperatureHighF;
        public double targetTemperatureHighC;
        public long targetTemperatureLowF;
        public double targetTemperatureLowC;
        public long ecoTemperatureHighF;
        public double ecoTemperatureHighC;
        public long ecoTemperatureLowF;
        public double ecoTemperatureLowC;
        public long awayTemperatureHighF;
        public double awayTemperatureHighC;
        public long awayTemperatureLowF;
        public double awayTemperatureLowC;
        public String hvacMode;
        public long ambientTemperatureF;
        public double ambientTemperatureC;
        public long humidity;
        public String hvacState;
        public boolean isLocked;
        /**
         * The locked-range values stay strings here too.
         */
        public String lockedTempMinF, lockedTempMaxF, lockedTempMinC, lockedTempMaxC, label;
        public boolean sunLightCorrectionEnabled, sunLightCorrectionActive;
        public int fanTimerDuration;
        public String timeToTarget;
        public String timeToTargetTraining;
        public long lastConnectionTimeMillis;
        public String lastConnectionSince;
        public boolean hasEcoData;

        /**
         * Prints every builder field in the outer class's order, under the fixed label
         * NestThermostatObject.NestThermostatObjectBuilder.
         */
        public String toString() {
            return "NestThermostatObject.NestThermostatObjectBuilder(name=" + this.name + ", nameLong=" + this.nameLong + ", deviceId=" + this.deviceId + ", locale=" + this.locale + ", softwareVersion=" + this.softwareVersion + ", structureId=" + this.structureId + ", lastConnection=" + this.lastConnection + ", whereId=" + this.whereId + ", whereName=" + this.whereName + ", isOnline=" + this.isOnline + ", canCool=" + this.canCool + ", canHeat=" + this.canHeat + ", isUsingEmergencyHeat=" + this.isUsingEmergencyHeat + ", hasFan=" + this.hasFan + ", fanTimerActive=" + this.fanTimerActive + ", fanTimerTimeout=" + this.fanTimerTimeout + ", hasLeaf=" + this.hasLeaf + ", temperatureScale=" + this.temperatureScale + ", targetTemperatureF=" + this.targetTemperatureF + ", targetTemperatureC=" + this.targetTemperatureC + ", targetTemperatureHighF=" + this.targetTemperatureHighF + ", targetTemperatureHighC=" + this.targetTemperatureHighC + ", targetTemperatureLowF=" + this.targetTemperatureLowF + ", targetTemperatureLowC=" + this.targetTemperatureLowC + ", ecoTemperatureHighF=" + this.ecoTemperatureHighF + ", ecoTemperatureHighC=" + this.ecoTemperatureHighC + ", ecoTemperatureLowF=" + this.ecoTemperatureLowF + ", ecoTemperatureLowC=" + this.ecoTemperatureLowC + ", awayTemperatureHighF=" + this.awayTemperatureHighF + ", awayTemperatureHighC=" + this.awayTemperatureHighC + ", awayTemperatureLowF=" + this.awayTemperatureLowF + ", awayTemperatureLowC=" + this.awayTemperatureLowC + ", hvacMode=" + this.hvacMode + ", ambientTemperatureF=" + this.ambientTemperatureF + ", ambientTemperatureC=" + this.ambientTemperatureC + ", humidity=" + this.humidity + ", hvacState=" + this.hvacState + ", isLocked=" + this.isLocked + ", lockedTempMinF=" + this.lockedTempMinF + ", lockedTempMaxF=" + this.lockedTempMaxF + ", lockedTempMinC=" + this.lockedTempMinC + ", lockedTempMaxC=" + this.lockedTempMaxC + ", label=" + this.label + ", sunLightCorrectionEnabled=" + this.sunLightCorrectionEnabled + ", sunLightCorrectionActive=" + this.sunLightCorrectionActive + ", fanTimerDuration=" + this.fanTimerDuration + ", timeToTarget=" + this.timeToTarget + ", timeToTargetTraining=" + this.timeToTargetTraining + ", lastConnectionTimeMillis=" + this.lastConnectionTimeMillis + ", lastConnectionSince=" + this.lastConnectionSince + ", hasEcoData=" + this.hasEcoData + ")";
        }
    }
}
