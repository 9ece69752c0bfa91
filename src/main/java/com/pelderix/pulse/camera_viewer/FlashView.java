/*
 * Draws a filled frame along the view's edges whose thickness is animated from zero up to a styled
 * inset and back down. init reads the colour, inset and duration once. onSizeChanged records the
 * bounds. Each animation frame rebuilds a region equal to the bounds minus an inset rectangle and
 * invalidates the view, and onDraw then fills that region's outline. The update listener is added
 * in onAttachedToWindow and removed in onDetachedFromWindow, so frames redraw the view only while
 * it is attached.
 */
package com.pelderix.pulse.camera_viewer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.pelderix.pulse.R;

public final class FlashView extends View {
    public Rect outerBounds;
    public Rect innerBounds;
    public Path outlinePath;
    public Region clipRegion;
    public Paint paint;
    public ValueAnimator animator;

    public FlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FlashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public FlashView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.FlashView);
        int color = -1;
        int durationMs = 0;
        int insetSize = 0;
        // Styleable indices 0, 2 and 1 are read as colour, inset in pixels and duration, and a
        // missing attribute keeps its default. Recycling in finally releases the array even if a
        // read throws.
        try {
            color = obtainStyledAttributes.getColor(0, -1);
            insetSize = obtainStyledAttributes.getDimensionPixelSize(2, 0);
            durationMs = obtainStyledAttributes.getInteger(1, 0);
        } finally {
            obtainStyledAttributes.recycle();
        }
        this.outerBounds = new Rect();
        this.innerBounds = new Rect();
        this.outlinePath = new Path();
        this.clipRegion = new Region();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(color);
        this.paint = paint;
        // Repeat mode 2 is ValueAnimator.REVERSE. With one repeat, the value runs from 0 to
        // insetSize and back, which takes twice the duration.
        ValueAnimator duration = ValueAnimator.ofFloat(new float[]{0.0f, (float) insetSize}).setDuration((long) durationMs);
        duration.setRepeatMode(2);
        duration.setRepeatCount(1);
        this.animator = duration;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.animator.addUpdateListener(animation -> {
            // Example: for a 100x60 view, an animated value of 7.6 rounds to 8, which gives an
            // inner rect of (8,8,92,52) and an 8-pixel frame.
            int round = Math.round(((Float) animation.getAnimatedValue()).floatValue());
            // The drawn region is the border between the view bounds and the inset inner rect
            clipRegion.set(outerBounds);
            innerBounds.set(outerBounds);
            innerBounds.inset(round, round);
            clipRegion.op(innerBounds, Region.Op.DIFFERENCE);
            invalidate();
        });
    }

    @Override
    public void onDetachedFromWindow() {
        this.animator.removeAllUpdateListeners();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        outlinePath.reset();
        clipRegion.getBoundaryPath(outlinePath);
        outlinePath.close();
        canvas.drawPath(outlinePath, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the first size change the bounds are an empty rect, so any frame before layout
        // yields an empty region and draws nothing.
        this.outerBounds.set(0, 0, w, h);
    }
}
