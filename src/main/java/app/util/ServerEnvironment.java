/*
 * Holds a region label together with its auth base address and API base address, all as public
 * mutable fields.
 */
package app.util;

public class ServerEnvironment {
    public String region;
    public String authUrl;
    public String apiUrl;

    public ServerEnvironment(String region, String authUrl, String apiUrl) {
        this.region = region;
        this.authUrl = authUrl;
        this.apiUrl = apiUrl;
    }
}
