package com.pelderix.pulse.detailpages;

import app.device.detail.CameraDetailActivity2;

/**
 * Tablet entry point with no members; behaviour comes entirely from CameraDetailActivity2.
 */
public final class CameraGalleryTabletActivity extends CameraDetailActivity2 {
}
