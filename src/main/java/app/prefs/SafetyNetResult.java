/*
 * Immutable summary of an attestation, built by SafetyNetClient: the response time and the two
 * integrity verdicts, with value-based equals, hashCode and toString over all three fields.
 */
package app.prefs;

public final class SafetyNetResult {
    public final long timestampMs;
    public final boolean isCtsProfileMatch;
    public final boolean isBasicIntegrity;

    public SafetyNetResult(long timestampMs, boolean isCtsProfileMatch, boolean isBasicIntegrity) {
        this.timestampMs = timestampMs;
        this.isCtsProfileMatch = isCtsProfileMatch;
        this.isBasicIntegrity = isBasicIntegrity;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof SafetyNetResult) {
            SafetyNetResult result = (SafetyNetResult)other;
            if (this.timestampMs == result.timestampMs) {
                if (this.isCtsProfileMatch == result.isCtsProfileMatch) {
                    if (this.isBasicIntegrity == result.isBasicIntegrity) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Folds the fields with multiplier 31, using 1 or 0 for each flag; timestamp 0 with a
        // matching profile and failed integrity gives (0 × 31 + 1) × 31 + 0 = 31.
        return (Long.hashCode(this.timestampMs) * 31 + (this.isCtsProfileMatch ? 1 : 0)) * 31 + (this.isBasicIntegrity ? 1 : 0);
    }

    public String toString() {
        return "SafetyNetResult(timestampMs=" + this.timestampMs + ", isCtsProfileMatch=" + this.isCtsProfileMatch + ", isBasicIntegrity=" + this.isBasicIntegrity + ")";
    }
}
