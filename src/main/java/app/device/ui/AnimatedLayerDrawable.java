/*
 * Wraps one animated vector drawable as the single layer of a LayerDrawable and forwards the
 * Animatable calls to it, keeping at most one of its own callbacks registered. start swaps in a
 * fresh callback before starting the animation, and stop removes that callback before stopping.
 */
package app.device.ui;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

/**
 * Layer drawable wrapping an animated vector drawable, so that it can be started and stopped as an
 * {@link Animatable} with an animation callback attached.
 */
public final class AnimatedLayerDrawable extends LayerDrawable implements Animatable {
    public Animatable2Compat.AnimationCallback callback;

    public final AnimatedVectorDrawableCompat vectorState;

    public AnimatedLayerDrawable(AnimatedVectorDrawableCompat vectorState) {
        super(new Drawable[] {vectorState});
        this.vectorState = vectorState;
    }

    @Override
    public boolean isRunning() {
        return vectorState.isRunning();
    }

    @Override
    public void start() {
        // Removing the earlier callback first keeps repeated start calls from piling up registered
        // callbacks on the same vector drawable.
        if (callback != null) {
            vectorState.unregisterAnimationCallback(callback);
        }
        Animatable2Compat.AnimationCallback newCallback = new AnimationStarter(vectorState);
        callback = newCallback;
        vectorState.registerAnimationCallback(newCallback);
        vectorState.start();
    }

    @Override
    public void stop() {
        // This is null once stopped, so a second stop only stops the vector drawable.
        Animatable2Compat.AnimationCallback oldCallback = callback;
        if (oldCallback != null) {
            vectorState.unregisterAnimationCallback(oldCallback);
            callback = null;
        }
        vectorState.stop();
    }
}
