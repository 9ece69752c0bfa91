package com.pelderix.pulse.detailpages;

import app.device.detail.CameraGalleryBaseActivity;

/**
 * No members of its own; everything comes from CameraGalleryBaseActivity.
 */
public final class CameraGalleryActivity extends CameraGalleryBaseActivity {

}
