/*
 * Restarts an animatable each time an animation ends, posting the start call so it runs after the
 * end callback returns rather than inside it.
 */
package app.device.ui;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

/**
 * Callback to start the animation.
 */
public final class AnimationStarter extends Animatable2Compat.AnimationCallback {
    public final Handler handler;
    public final Animatable animatable;

    public AnimationStarter(final Animatable animatable) {
        // Binds to the constructing thread's looper, so construct this on a looper thread.
        handler = new Handler();
        this.animatable = animatable;
    }

    @Override
    public void onAnimationEnd(Drawable drawable) {
        handler.post(animatable::start);
    }
}
