package app.filter.time;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelderix.pulse.R;

import java.util.concurrent.TimeUnit;

/**
 * How far back the history filter reaches, counted in days from now. Travels in bundles and
 * parcels by its ordinal.
 */
public enum TimePeriod implements Parcelable {
    ONE_DAY(1, R.string.filter_time_one_day),
    ONE_WEEK(7, R.string.filter_time_one_week),
    ONE_MONTH(30, R.string.filter_time_one_month);

    public static final Creator<TimePeriod> CREATOR = new Creator<TimePeriod>() {
        @Override
        public TimePeriod createFromParcel(Parcel parcel) {
            return values()[parcel.readInt()];
        }

        @Override
        public TimePeriod[] newArray(int size) {
            return new TimePeriod[size];
        }
    };

    private final int days;
    private final int labelResId;

    TimePeriod(int days, int labelResId) {
        this.days = days;
        this.labelResId = labelResId;
    }

    /** The period in days. */
    public int getTimeSpan() {
        return days;
    }

    /** The period's length in milliseconds. */
    public long getMillis() {
        return TimeUnit.DAYS.toMillis(days);
    }

    /** The first moment the period covers, in milliseconds since the epoch. */
    public long getStartTime() {
        return System.currentTimeMillis() - getMillis();
    }

    public int getLabelResId() {
        return labelResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
