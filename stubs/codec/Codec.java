// Stand-in for the renamed PaperParcel API under codec.*: a Codec is a PaperParcel TypeAdapter
// (nz.bradcampbell:paperparcel) with read/write names, so paperparcel.internal.Utils and the
// PaperParcel adapters take it as it is.
package codec;

import android.os.Parcel;

import paperparcel.TypeAdapter;

public interface Codec<T> extends TypeAdapter<T> {

    default T read(Parcel source) {
        return readFromParcel(source);
    }

    default void write(T value, Parcel dest, int flags) {
        writeToParcel(value, dest, flags);
    }
}
