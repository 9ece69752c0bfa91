package com.pelderix.pulse.gallery;

import rx.functions.Action0;

/**
 * First step of snapping a zoomed child that left a gap at a side: works out the place where its
 * nearer edge meets the container's edge.
 */
final class EdgeSnapStep implements Action0 {
    private final ScaleContainerView view;

    EdgeSnapStep(ScaleContainerView view) {
        this.view = view;
    }

    @Override
    public void call() {
        view.snapRect.set(view.childRect);
        if (view.snapRect.left > 0) {
            view.snapRect.offsetTo(0, view.snapRect.top);
        } else if (view.snapRect.right < view.getWidth()) {
            view.snapRect.offsetTo(view.getWidth() - view.snapRect.width(), view.snapRect.top);
        }
    }
}
