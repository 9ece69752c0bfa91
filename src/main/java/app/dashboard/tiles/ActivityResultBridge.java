package app.dashboard.tiles;

import android.content.Intent;

import app.ui.PulseBaseActivity;
import app.device.ui.AttachmentPicker;

/**
 * Forwards attachment picker callbacks to the place view holder.
 */
public class ActivityResultBridge implements AttachmentPicker.AttachmentListener {
  public final PlaceViewHolder host;

  public ActivityResultBridge(PlaceViewHolder host) {
    this.host = host;
  }

  @Override
  public void startActivityForResult(Intent data, int request) {
    // Started from the host's fragment, so the result reaches that fragment's onActivityResult.
    host.fragment.startActivityForResult(data, request);
  }

  /**
   * host.context must be a PulseBaseActivity; the place image is reloaded through it after removal.
   */
  @Override
  public void onImageRemoved() {
    ((PulseBaseActivity) host.context).loadPhoto(host.placeImageView);
  }
}
