package app.device.ui;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Action that removes the pre-draw listener from the view's current tree observer.
 */
public final class PreDrawListenerRemover extends o.x.a {

    public final View view;
    public final ViewTreeObserver.OnPreDrawListener listener;

    public PreDrawListenerRemover(View view, ViewTreeObserver.OnPreDrawListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void a() {
        view.getViewTreeObserver().removeOnPreDrawListener(listener);
    }
}
