package com.elnotra.module.vpm.utils;

/**
 * A dummy math that will disable image translations.
 */
public class DummyZoomMath extends AbstractZoomMath {
	public static final String NAME = DummyZoomMath.class.getSimpleName();

	@Override
	public void setTranslateX(float translateX) {
		// The argument is ignored. Translation stays 0, so drags cannot move the image.
		this.translateX = 0;
	}

	@Override
	public void setTranslateY(float translateY) {
		this.translateY = 0;
	}
}
