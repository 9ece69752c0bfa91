package app.device.ui;

/**
 * The partner list a partner row reports its tap to; the row looks up the tapped partner in it.
 */
public interface PartnerSelectionHandler {
}
