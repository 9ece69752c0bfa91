/*
 * Holds a value and a label as a fixed pair; two instances are equal only when both fields are
 * equal, with null equal to null, and hashCode and toString follow the same two fields.
 */
package app.settings.credentials;

public final class SecurityQuestion {
    public final String label;
    public final String value;

    /**
     * The value comes first in the arguments, before the label.
     */
    public SecurityQuestion(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SecurityQuestion)) {
            return false;
        }
        SecurityQuestion other = (SecurityQuestion) obj;
        String thisValue = this.value;
        String otherValue = other.value;
        // Two null values count as equal; one null and one non-null value are not.
        if (!(thisValue == null ? otherValue == null : thisValue.equals(otherValue))) {
            return false;
        }
        String thisLabel = this.label;
        String otherLabel = other.label;
        return thisLabel == null ? otherLabel == null : thisLabel.equals(otherLabel);
    }

    public int hashCode() {
        String thisValue = this.value;
        // Null fields hash as 43, so with both null the result is (43 + 59) * 59 + 43 = 6061.
        int hashCode = ((thisValue == null ? 43 : thisValue.hashCode()) + 59) * 59;
        String thisLabel = this.label;
        return hashCode + (thisLabel != null ? thisLabel.hashCode() : 43);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SecurityQuestion(value=");
        sb.append(this.value);
        sb.append(", label=");
        sb.append(this.label);
        sb.append(")");
        return sb.toString();
    }
}
