/*
 * Immutable holder for an activity result's request code, result code and Intent, compared, hashed
 * and printed by all three fields.
 */
package app.parcel;

import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityResult {
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public ActivityResult( int requestCode, int resultCode, Intent data ) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public boolean equals( Object o ) {
        if ( this == o ) return true;
        if ( !( o instanceof ActivityResult ) ) return false;
        ActivityResult that = ( ActivityResult ) o;
        // Intrinsics.areEqual treats two null Intents as equal and otherwise defers to the
        // Intent's own equals.
        return requestCode == that.requestCode &&
                resultCode == that.resultCode &&
                Intrinsics.areEqual( data, that.data );
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash: codes 1 and 2 with null data give 31*1+2 = 33, then 31*33+0
        // = 1023.
        int result = requestCode;
        result = 31 * result + resultCode;
        result = 31 * result + ( data != null ? data.hashCode() : 0 );
        return result;
    }

    @Override
    public String toString() {
        return "ActivityResult(requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data + ")";
    }
}
