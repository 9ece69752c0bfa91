// Stand-in for the renamed PaperParcel static adapters (second name of codec.adapters.DefaultCodecs).
package codec.builtin;

import codec.Codec;

public final class DefaultCodecs {

    public static final Codec<String> STRING = codec.adapters.DefaultCodecs.STRING;

    private DefaultCodecs() {
    }
}
