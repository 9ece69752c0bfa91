/*
 * Appends one fixed text to window-state-changed accessibility events, then lets the default
 * dispatch run as usual.
 */
package app.ui;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * Adds Accessibility text when the window state changes.
 */
public final class AccessibilityTextDelegate
    extends View.AccessibilityDelegate {

  public final String text;

  public AccessibilityTextDelegate(final String text) {
    this.text = text;
  }

  @Override
  public boolean dispatchPopulateAccessibilityEvent(View host,
      AccessibilityEvent event) {
    if (event.getEventType() ==
        AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
      event.getText().add(text);
    }
    // Other event types reach this call unchanged; the result is whatever the default dispatch
    // returns.
    return super.dispatchPopulateAccessibilityEvent(host, event);
  }
}
