package app.airship.deeplink;

/**
 * Abstraction of deep link strategy based on device type.
 */
public interface DeepLinkStrategy {
}
