package com.pelderix.pulse.detailpages;

import app.device.detail.CameraGalleryBaseActivity;

/**
 * Tablet entry point with no members; behaviour comes entirely from CameraGalleryBaseActivity.
 */
public final class CameraGalleryTabletActivity extends CameraGalleryBaseActivity {
}
