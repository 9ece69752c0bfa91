package app.device.ui;

/**
 * Marker interface for image loaders.
 */
public interface ImageLoader {

}
