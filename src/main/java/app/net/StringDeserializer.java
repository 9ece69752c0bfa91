/*
 * Gson deserializer kept as one instance that maps any JSON element to an empty string. It calls
 * SessionSettings.deserializeString and then returns an empty string itself.
 */
package app.net;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class StringDeserializer implements JsonDeserializer
{
    public static final StringDeserializer INSTANCE;
    
    static {
        INSTANCE = new StringDeserializer();
    }
    
    private StringDeserializer() {
    }
    
    @Override
    public final Object deserialize(final JsonElement element, final Type type, final JsonDeserializationContext context) {
        SessionSettings.deserializeString(element, type, context);
        return "";
    }
}
