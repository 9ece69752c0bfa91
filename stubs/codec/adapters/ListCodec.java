// Stand-in for the renamed PaperParcel list adapter: hands on to paperparcel.internal.ListAdapter.
package codec.adapters;

import android.os.Parcel;

import codec.Codec;

import java.util.List;

import paperparcel.internal.ListAdapter;

public final class ListCodec<T> implements Codec<List<T>> {

    private final ListAdapter<T> adapter;

    public ListCodec(Codec<T> itemCodec) {
        this.adapter = new ListAdapter<>(itemCodec);
    }

    @Override
    public List<T> readFromParcel(Parcel source) {
        return adapter.readFromParcel(source);
    }

    @Override
    public void writeToParcel(List<T> value, Parcel dest, int flags) {
        adapter.writeToParcel(value, dest, flags);
    }
}
