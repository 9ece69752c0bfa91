/*
 * Shared touch listener that consumes every touch. The loading panel uses it so taps never reach
 * the views underneath.
 */
package app.doorbell.settings;

import android.view.MotionEvent;
import android.view.View;

public final class TouchConsumer implements View.OnTouchListener {
  public static final TouchConsumer INSTANCE = new TouchConsumer();

  private TouchConsumer() {
  }

  @Override // android.view.View.OnTouchListener
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    LinkedDevicesFragment.consumeTouch(view, motionEvent);
    return true;
  }
}
