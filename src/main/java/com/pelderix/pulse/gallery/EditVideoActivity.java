package com.pelderix.pulse.gallery;

import android.content.Context;
import android.content.Intent;

import app.editshare.BaseEditVideoActivity;

/**
 * <p>Activity for editing the video whose path is passed in the starting intent.</p>
 */

public final class EditVideoActivity extends BaseEditVideoActivity {
  /**
   * Creates the intent that starts this activity
   * @param context To Launch activity
   * @param videoPath Path of  video
   * @return Intent to start this Activity
   */
  public static final Intent createIntent(Context context, String videoPath) {
    // Key "VideoPath" is the contract with the receiving activity; a null path is still put as an
    // extra.
    return new Intent(context, EditVideoActivity.class).putExtra("VideoPath", videoPath);
  }
}
