package com.pelderix.pulse.gallery;

import android.graphics.RectF;

import rx.functions.Action0;

/**
 * Second step of snapping a zoomed child: moves it to the place EdgeSnapStep worked out.
 */
final class EdgeSnapAction implements Action0 {
    private final ScaleContainerView view;

    EdgeSnapAction(ScaleContainerView view) {
        this.view = view;
    }

    @Override
    public void call() {
        ScaleContainerView.animateRect(view, new RectF(view.childRect), new RectF(view.snapRect));
    }
}
