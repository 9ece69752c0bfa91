package app.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameter map a device command is sent with.
 */
public final class CommandParams {

    private CommandParams() {
    }

    /**
     * A new mutable map holding the one parameter.
     */
    public static Map<String, String> of(String name, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(name, value);
        return params;
    }
}
