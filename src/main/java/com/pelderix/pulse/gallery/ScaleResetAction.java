package com.pelderix.pulse.gallery;

import android.graphics.RectF;

import rx.functions.Action0;

/**
 * Second step of undoing a pinch below the normal size: the child grows back to its laid-out
 * place.
 */
final class ScaleResetAction implements Action0 {
    private final ScaleContainerView view;

    ScaleResetAction(ScaleContainerView view) {
        this.view = view;
    }

    @Override
    public void call() {
        ScaleContainerView.animateRect(view, new RectF(view.childRect), new RectF(view.baseRect));
    }
}
