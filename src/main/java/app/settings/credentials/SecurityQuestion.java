package app.settings.credentials;

public final class SecurityQuestion {
    public final String label;
    public final String value;

    /**
     * The argument order is value first, then label, unlike the field order.
     */
    public SecurityQuestion(String str, String str2) {
        this.value = str;
        this.label = str2;
    }

    /**
     * Null-safe on both fields. Two questions are equal only when value and label both match.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SecurityQuestion)) {
            return false;
        }
        SecurityQuestion securityQuestion = (SecurityQuestion) obj;
        String str = this.value;
        String str2 = securityQuestion.value;
        if (!(str == null ? str2 == null : str.equals(str2))) {
            return false;
        }
        String str3 = this.label;
        String str4 = securityQuestion.label;
        return str3 == null ? str4 == null : str3.equals(str4);
    }

    public int hashCode() {
        String str = this.value;
        // A null field counts as 43. With both null the hash is (43 + 59) * 59 + 43 = 6061.
        int hashCode = ((str == null ? 43 : str.hashCode()) + 59) * 59;
        String str2 = this.label;
        return hashCode + (str2 != null ? str2.hashCode() : 43);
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
