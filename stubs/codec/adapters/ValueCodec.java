// Stand-in for the renamed PaperParcel Parcelable adapter: hands on to
// paperparcel.internal.ParcelableAdapter.
package codec.adapters;

import android.os.Parcel;
import android.os.Parcelable;

import codec.Codec;

import paperparcel.internal.ParcelableAdapter;

public final class ValueCodec<T extends Parcelable> implements Codec<T> {

    private final ParcelableAdapter<T> adapter;

    public ValueCodec(Parcelable.Creator<T> creator) {
        this.adapter = new ParcelableAdapter<>(creator);
    }

    @Override
    public T readFromParcel(Parcel source) {
        return adapter.readFromParcel(source);
    }

    @Override
    public void writeToParcel(T value, Parcel dest, int flags) {
        adapter.writeToParcel(value, dest, flags);
    }
}
