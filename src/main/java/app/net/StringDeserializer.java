package app.net;

import b.g.c.o_2;
import b.g.c.p_2;
import b.g.c.q;

import java.lang.reflect.Type;

/**
 * Holds no state, so the shared INSTANCE is reused. Every element deserializes to an empty string.
 */
public final class StringDeserializer implements p_2
{
    public static final StringDeserializer INSTANCE;
    
    static {
        INSTANCE = new StringDeserializer();
    }
    
    private StringDeserializer() {
    }
    
    @Override
    public final Object a(final q element, final Type type, final o_2 context) {
        SessionSettings.deserializeString(element, type, context);
        return "";
    }
}
