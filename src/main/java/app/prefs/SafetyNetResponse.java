/*
 * Holds the decoded claims of an attestation payload, filled by Gson in SafetyNetClient and
 * rebuilt field by field in SafetyNetResponseCache through the builder and the full constructor.
 * equals, hashCode and toString cover all eight fields, using the deep array helpers for the
 * certificate digest list so that two responses with equal contents compare equal.
 */
package app.prefs;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public final class SafetyNetResponse {
    /**
     * The SerializedName values must match the payload's JSON keys; the cache writes and reads the
     * same keys by hand.
     */
    @SerializedName("nonce")
    public String nonce;
    @SerializedName("timestampMs")
    public long timestampMs;
    @SerializedName("apkPackageName")
    public String apkPackageName;
    @SerializedName("apkCertificateDigestSha256")
    public String[] apkCertificateDigestSha256;
    @SerializedName("apkDigestSha256")
    public String apkDigestSha256;
    @SerializedName("ctsProfileMatch")
    public boolean ctsProfileMatch;
    @SerializedName("basicIntegrity")
    public boolean basicIntegrity;
    @SerializedName("advice")
    public String advice;

    /**
     * The builder only collects values in public fields and has no build method; callers pass its
     * fields to the constructor themselves.
     */
    public static SafetyNetResponse.SafetyNetResponseBuilder newBuilder() {
        return new SafetyNetResponse.SafetyNetResponseBuilder();
    }

    public SafetyNetResponse(final String nonce, final long timestampMs, final String apkPackageName, final String[] apkCertificateDigestSha256, final String apkDigestSha256, final boolean ctsProfileMatch, final boolean basicIntegrity, final String advice) {
        this.nonce = nonce;
        this.timestampMs = timestampMs;
        this.apkPackageName = apkPackageName;
        this.apkCertificateDigestSha256 = apkCertificateDigestSha256;
        this.apkDigestSha256 = apkDigestSha256;
        this.ctsProfileMatch = ctsProfileMatch;
        this.basicIntegrity = basicIntegrity;
        this.advice = advice;
    }

    /**
     * Fields are compared in this order: the two booleans, the timestamp, then the strings and the
     * digest array; the first difference returns false.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        else if (!(o instanceof SafetyNetResponse)) {
            return false;
        }
        else {
            final SafetyNetResponse safetyNetResponse = (SafetyNetResponse) o;
            if (this.ctsProfileMatch != safetyNetResponse.ctsProfileMatch) {
                return false;
            }
            else if (this.basicIntegrity != safetyNetResponse.basicIntegrity) {
                return false;
            }
            else if (this.timestampMs != safetyNetResponse.timestampMs) {
                return false;
            }
            else {
                String thisValue;
                String otherValue;
                // Each labelled block exits with break when both values are null or equal, so
                // falling through to the return false below means they differ, for example a null
                // nonce against "abc".
                nonceMatch: {
                    thisValue = this.nonce;
                    otherValue = safetyNetResponse.nonce;
                    if (thisValue == null) {
                        if (otherValue == null) {
                            break nonceMatch;
                        }
                    }
                    else if (thisValue.equals(otherValue)) {
                        break nonceMatch;
                    }

                    return false;
                }

                packageNameMatch: {
                    thisValue = this.apkPackageName;
                    otherValue = safetyNetResponse.apkPackageName;
                    if (thisValue == null) {
                        if (otherValue == null) {
                            break packageNameMatch;
                        }
                    }
                    else if (thisValue.equals(otherValue)) {
                        break packageNameMatch;
                    }

                    return false;
                }

                // deepEquals compares element by element, so two separately built arrays holding
                // equal strings match.
                if (!Arrays.deepEquals(this.apkCertificateDigestSha256, safetyNetResponse.apkCertificateDigestSha256)) {
                    return false;
                }
                else {
                    digestMatch: {
                        thisValue = this.apkDigestSha256;
                        otherValue = safetyNetResponse.apkDigestSha256;
                        if (thisValue == null) {
                            if (otherValue == null) {
                                break digestMatch;
                            }
                        }
                        else if (thisValue.equals(otherValue)) {
                            break digestMatch;
                        }

                        return false;
                    }

                    // advice is checked inline rather than in a labelled block, with the same null
                    // rules as the fields above.
                    thisValue = this.advice;
                    otherValue = safetyNetResponse.advice;
                    if (thisValue == null) {
                        if (otherValue != null) {
                            return false;
                        }
                    }
                    else if (!thisValue.equals(otherValue)) {
                        return false;
                    }

                    return true;
                }
            }
        }
    }

    /**
     * Each field is folded in as result times 59 plus its own hash, with 43 standing for null and
     * 79 or 97 for true or false; for instance, a null nonce gives 1 × 59 + 43 = 102 after the
     * first step.
     */
    public int hashCode() {
        byte PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.nonce == null ? 43 : this.nonce.hashCode());
        long $timestampMs = this.timestampMs;
        // XOR of the high and low 32 bits of the timestamp, so both halves affect the hash; a
        // timestamp of 0 contributes 0.
        result = result * PRIME + (int)($timestampMs >>> 32 ^ $timestampMs);
        result = result * PRIME + (this.apkPackageName == null ? 43 : this.apkPackageName.hashCode());
        result = result * PRIME + Arrays.deepHashCode(this.apkCertificateDigestSha256);
        result = result * PRIME + (this.apkDigestSha256 == null ? 43 : this.apkDigestSha256.hashCode());
        result = result * PRIME + (this.ctsProfileMatch ? 79 : 97);
        result = result * PRIME + (this.basicIntegrity ? 79 : 97);
        result = result * PRIME + (this.advice == null ? 43 : this.advice.hashCode());
        return result;
    }

    public String toString() {
        return "SafetyNetResponse(nonce=" + this.nonce + ", timestampMs=" + this.timestampMs + ", apkPackageName=" + this.apkPackageName + ", apkCertificateDigestSha256=" + Arrays.deepToString(this.apkCertificateDigestSha256) + ", apkDigestSha256=" + this.apkDigestSha256 + ", ctsProfileMatch=" + this.ctsProfileMatch + ", basicIntegrity=" + this.basicIntegrity + ", advice=" + this.advice + ")";
    }

    /**
     * Its fields are public and written directly; its toString only aids debugging.
     */
    public static class SafetyNetResponseBuilder {
        public String nonce;
        public long timestampMs;
        public String apkPackageName;
        public String[] apkCertificateDigestSha256;
        public String apkDigestSha256;
        public boolean ctsProfileMatch;
        public boolean basicIntegrity;
        public String advice;

        public String toString() {
            return "SafetyNetResponse.SafetyNetResponseBuilder(nonce=" + this.nonce + ", timestampMs=" + this.timestampMs + ", apkPackageName=" + this.apkPackageName + ", apkCertificateDigestSha256=" + Arrays.deepToString(this.apkCertificateDigestSha256) + ", apkDigestSha256=" + this.apkDigestSha256 + ", ctsProfileMatch=" + this.ctsProfileMatch + ", basicIntegrity=" + this.basicIntegrity + ", advice=" + this.advice + ")";
        }
    }
}
