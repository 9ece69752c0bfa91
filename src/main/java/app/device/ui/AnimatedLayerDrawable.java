package app.device.ui;

import android.animation.Animator;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import g.c0.a.a.c;
import g.c0.a.a.d;
import g.c0.a.a.e_2;

import java.util.ArrayList;

/**
 * Layer drawable wrapping an animated vector drawable, so that it can be started and stopped as an
 * {@link Animatable} with an animation callback attached.
 */
public final class AnimatedLayerDrawable extends LayerDrawable implements Animatable {
    public c.a callback;

    public final d vectorState;

    public AnimatedLayerDrawable(d vectorState) {
        // The vector drawable is the only layer, so drawing goes through to it.
        super(new Drawable[] {vectorState});
        this.vectorState = vectorState;
    }

    @Override
    public boolean isRunning() {
        return vectorState.isRunning();
    }

    @Override
    public void start() {
        c.a newCallback = new AnimationStarter(vectorState);
        callback = newCallback;
        d drawable = vectorState;
        Drawable delegate = drawable.a_5;
        // Register on the platform drawable when there is one, otherwise on the compat animator.
        if (delegate != null) {
            AnimatedVectorDrawable platformDrawable = (AnimatedVectorDrawable) delegate;
            if (newCallback.a == null) {
                newCallback.a = new g.c0.a.a.b_2(newCallback);
            }
            platformDrawable.registerAnimationCallback(newCallback.a);
        } else if (newCallback != null) {
            if (drawable.f == null) {
                drawable.f = new ArrayList<>();
            }
            // The contains check stops the same callback from being added twice. The listener is
            // created once and shared by all callbacks.
            if (!drawable.f.contains(newCallback)) {
                drawable.f.add(newCallback);
                if (drawable.e == null) {
                    drawable.e = new e_2(drawable);
                }
                drawable.b.c.addListener(drawable.e);
            }
        }
        // Callbacks are registered before starting, so the start of the animation is not missed.
        vectorState.start();
    }

    @Override
    public void stop() {
        c.a oldCallback = callback;
        // stop() without an earlier start() only stops the drawable.
        if (oldCallback != null) {
            d drawable = vectorState;
            Drawable delegate = drawable.a_5;
            if (delegate != null) {
                AnimatedVectorDrawable platformDrawable = (AnimatedVectorDrawable) delegate;
                if (oldCallback.a == null) {
                    oldCallback.a = new g.c0.a.a.b_2(oldCallback);
                }
                platformDrawable.unregisterAnimationCallback(oldCallback.a);
            }
            // The callback list is cleaned even when a platform delegate exists.
            ArrayList<c.a> callbacks = drawable.f;
            if (callbacks != null && oldCallback != null) {
                callbacks.remove(oldCallback);
                // The shared listener is removed only when the last callback leaves, so others
                // keep receiving events.
                if (drawable.f.size() == 0) {
                    Animator.AnimatorListener listener = drawable.e;
                    if (listener != null) {
                        drawable.b.c.removeListener(listener);
                        drawable.e = null;
                    }
                }
            }
            // Clearing the field makes a second stop() skip unregistering.
            callback = null;
        }
        vectorState.stop();
    }
}
