package com.pelderix.pulse.gallery;

import android.graphics.RectF;

import rx.functions.Action0;

/**
 * After a scroll has stopped, moves the child of a ScaleContainerView back from past its edges.
 */
final class ScrollSnapAction implements Action0 {
    private final ScaleContainerView view;
    private final RectF fromRect;
    private final RectF toRect;

    ScrollSnapAction(ScaleContainerView view, RectF fromRect, RectF toRect) {
        this.view = view;
        this.fromRect = fromRect;
        this.toRect = toRect;
    }

    @Override
    public void call() {
        ScaleContainerView.animateRect(view, fromRect, toRect);
    }
}
