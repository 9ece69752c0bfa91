package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public final class LabelValueOption implements Parcelable, Serializable {

    public final String value;
    public final String label;
    public final String channelId;

    /**
     * Leaves channelId null. Such an option differs from one with the same value and label that
     * does carry a channel id.
     */
    public LabelValueOption(final String value, final String label) {
        this.value = value;
        this.label = label;
        this.channelId = null;
    }

    public LabelValueOption(final String value, final String label, final String channelId) {
        this.value = value;
        this.label = label;
        this.channelId = channelId;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof LabelValueOption)) return false;
        final LabelValueOption other = (LabelValueOption)o;
        final Object this$value = this.value;
        final Object other$value = other.value;
        Label_0065: {
            if (this$value == null) {
                if (other$value == null) {
                    break Label_0065;
                }
            }
            else if (this$value.equals(other$value)) {
                break Label_0065;
            }
            return false;
        }
        final Object this$label = this.label;
        final Object other$label = other.label;
        Label_0102: {
            if (this$label == null) {
                if (other$label == null) {
                    break Label_0102;
                }
            }
            else if (this$label.equals(other$label)) {
                break Label_0102;
            }
            return false;
        }
        final Object this$channelId = this.channelId;
        final Object other$channelId = other.channelId;
        // channelId is compared last. Once value and label have matched, this comparison alone
        // decides the result.
        if (this$channelId == null) {
            if (other$channelId == null) {
                return true;
            }
        }
        else if (this$channelId.equals(other$channelId)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Covers value, label and channelId, matching equals. With all three null the result is
        // 357642.
        int result = 1;
        final Object $value = this.value;
        result = result * 59 + (($value == null) ? 43 : $value.hashCode());
        final Object $label = this.label;
        result = result * 59 + (($label == null) ? 43 : $label.hashCode());
        final Object $channelId = this.channelId;
        result = result * 59 + (($channelId == null) ? 43 : $channelId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "LabelValueOption(value=" + this.value + ", label=" + this.label + ", channelId=" + this.channelId + ")";
    }

    public static final Creator<LabelValueOption> CREATOR = LabelValueParcelHelper.CREATOR;

    /**
     * LabelValueParcelHelper writes three strings: value, label, channelId.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        LabelValueParcelHelper.writeToParcel(this, dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
