package com.pelderix.pulse.gallery;

import rx.functions.Action0;

/**
 * First step of undoing a pinch below the normal size: the scale goes back to 1.
 */
final class ScaleResetStep implements Action0 {
    private final ScaleContainerView view;

    ScaleResetStep(ScaleContainerView view) {
        this.view = view;
    }

    @Override
    public void call() {
        view.currentScale = 1f;
    }
}
