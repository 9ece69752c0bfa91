package app.device.ui;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import g.c0.a.a.c;

/**
 * Callback to start the animation.
 */
public final class AnimationStarter extends c.a {
    public final Handler handler;
    public final Animatable animatable;

    public AnimationStarter(final Animatable animatable) {
        // The no-argument Handler binds to the constructing thread's looper, so build this on a
        // looper thread, where start then runs.
        handler = new Handler();
        this.animatable = animatable;
    }

    @Override
    public void a(Drawable drawable) {
        handler.post(animatable::start);
    }
}
