package app.main.service.core.model.pcs.response;

/**
 * Oldest client versions the service still accepts, per platform.
 */
public final class ClientConfig {
    public String minVerAndroid;
    public String minVerIos;
    public String minVerAmazon;
}
