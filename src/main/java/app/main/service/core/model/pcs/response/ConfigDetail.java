package app.main.service.core.model.pcs.response;

/**
 * Maintenance message of the client config: title, text, type and label, and whether the user may
 * go on (flag).
 */
public final class ConfigDetail {
    public String first;
    public String second;
    public String third;
    public String fourth;
    public Boolean flag;
}
