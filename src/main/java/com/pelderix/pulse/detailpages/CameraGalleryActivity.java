package com.pelderix.pulse.detailpages;

import app.device.detail.CameraDetailActivity2;

/**
 * No members of its own; everything comes from CameraDetailActivity2.
 */
public final class CameraGalleryActivity extends CameraDetailActivity2 {

}
