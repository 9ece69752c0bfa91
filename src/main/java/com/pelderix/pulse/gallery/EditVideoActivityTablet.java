package com.pelderix.pulse.gallery;

import android.content.Context;
import android.content.Intent;

import app.editshare.BaseEditVideoActivity;

/**
 * <p>Tablet activity for editing the video whose path is passed in the starting intent.</p>
 */

public final class EditVideoActivityTablet extends BaseEditVideoActivity {
  /**
   * Creates the intent that starts this activity
   * @param context To Launch activity
   * @param videoPath Path of  video
   * @return Intent to start this Activity
   */
  public static final Intent createIntent(Context context, String videoPath) {
    return new Intent(context, EditVideoActivityTablet.class).putExtra("VideoPath", videoPath);
  }
}
