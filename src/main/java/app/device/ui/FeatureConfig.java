package app.device.ui;

/**
 * Feature switches of this build. The notable (recent) events list of the site header is part of
 * this build, so it is on.
 */
public final class FeatureConfig {
    public static FeatureConfig instance;

    public boolean rendaRelEnabled = true;

    public static synchronized FeatureConfig getInstance() {
        if (instance == null) {
            instance = new FeatureConfig();
        }
        return instance;
    }
}
