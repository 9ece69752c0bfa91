// Stand-in for the renamed PaperParcel static adapters: hands on to
// paperparcel.internal.StaticAdapters.
package codec.adapters;

import android.os.Parcel;

import codec.Codec;

import paperparcel.internal.StaticAdapters;

public final class DefaultCodecs {

    public static final Codec<String> STRING = new Codec<String>() {
        @Override
        public String readFromParcel(Parcel source) {
            return StaticAdapters.STRING_ADAPTER.readFromParcel(source);
        }

        @Override
        public void writeToParcel(String value, Parcel dest, int flags) {
            StaticAdapters.STRING_ADAPTER.writeToParcel(value, dest, flags);
        }
    };

    private DefaultCodecs() {
    }
}
