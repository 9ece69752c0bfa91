/*
 * Defines the selectable server environments, each pairing a region label with an auth base
 * address and an API base address. It also defines a NONE entry whose three fields are all empty.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

public class ServerEnvironments {

    public static final ServerEnvironment NONE = new ServerEnvironment("", "", "");

    /**
     * Built as an anonymous ArrayList subclass filled in its instance initializer, so the list
     * keeps insertion order and stays mutable: any caller can add or remove entries.
     */
    public static final List<ServerEnvironment> ENVIRONMENTS = new ArrayList<ServerEnvironment>() {{
        add(new ServerEnvironment("US", "https://auth.backend.example/", "https://api.backend.example/v1/"));
        // Several labels share the same address pair, so only the label tells such entries apart.
        add(new ServerEnvironment("CA", "https://auth.backend.example/", "https://api.backend.example/v1/"));
        add(new ServerEnvironment("TEST", "https://test-authsite.staging.example/", "https://test-publicapi.staging.example/v1/"));
        add(new ServerEnvironment("CATEST", "https://test-authsite.staging.example/", "https://test-publicapi.staging.example/v1/"));
        add(new ServerEnvironment("TEST2", "https://test-authsite.staging.example/", "https://test-publicapi.staging.example/v1/"));
        add(new ServerEnvironment("CATEST2", "https://test-authsite.staging.example/", "https://test-publicapi.staging.example/v1/"));
        add(new ServerEnvironment("DEVINT", "https://devint-auth.backend.example/", "https://devint-publicapi.staging.example/v1/"));
    }};
}
