/*
 * Hosts one child view that the user can pinch-zoom, double-tap-zoom and drag. It does this by
 * laying the child out at a computed rectangle, not by setting view transforms. Touches go through
 * onInterceptTouchEvent and onTouchEvent into a GestureDetector and a ScaleGestureDetector. Their
 * listeners build a target RectF from baseRect, clamp it against the whole view or the inset
 * viewBounds, and pass it to updateChildLayout, which rounds it into childRect and relayouts the
 * child. childRect, baseRect and currentScale are the shared state that every gesture reads and
 * writes, and onLayout resets them to a centered child at scale 1. Corrections after a scroll or
 * pinch are scheduled as delayed Rx subscriptions in one CompositeSubscription, which scroll and
 * scale handling pass to RxUtils.clear before acting.
 */
package com.pelderix.pulse.gallery;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelderix.pulse.R;
import com.pelderix.pulse.utils.RxUtils;
import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

/**
 * The child is positioned only with layout() calls, so zooming changes its laid-out bounds and
 * never its scale properties.
 */
public final class ScaleContainerView extends FrameLayout {
    private static final String TAG = ScaleContainerView.class.getSimpleName();
    private final float defaultScale = 1.0f;
    private float minScale = 0.9f;
    private float maxScale = 3.0f;
    /**
     * Ratio of the child's current size to its size at layout time; it is 1 after every onLayout.
     * computeScaledRect divides by it, so it must change in step with baseRect.
     */
    float currentScale = 1.0f;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    // view bounds inset by a fixed margin, used to constrain the child
    private final Rect viewBounds = new Rect();
    /**
     * Integer bounds the child was last laid out at, in this view's coordinates; gesture code
     * tests edges against it.
     */
    final Rect childRect = new Rect();
    /**
     * updateChildLayout keeps this equal to the rounded childRect, so matrix mapping starts from
     * the child's real position and rounding error does not build up.
     */
    final RectF baseRect = new RectF(); // original rect
    final RectF snapRect = new RectF(); // where EdgeSnapStep puts the child back to the edges
    /**
     * Scratch rect, used only to compare a rounded candidate with childRect before relayout.
     */
    private final Rect layoutRect = new Rect();
    private final RectF mappedRect = new RectF(); // mapped matrix original rect to new rect
    /**
     * False until initFromAttributes, setGesturesEnabled or onRestoreInstanceState sets it.
     */
    private boolean gesturesEnabled;
    private View child;
    /**
     * Holds the delayed snap and reset subscriptions started by onScroll and onScaleEnd.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Shared scratch matrix; onScroll and computeScaledRect both reset it before setting a
     * transform.
     */
    private Matrix matrix = new Matrix();
    private Completable scaleDelay;
    private Completable scrollDelay;
    /**
     * Set between onScaleBegin and onScaleEnd; onDoubleTap ignores taps while it is true.
     */
    private boolean scaling;

    public ScaleContainerView(Context context) {
        super(context);
        // This path reads no attributes, so gesturesEnabled stays false until
        // setGesturesEnabled(true) is called, and the scale limits keep their field defaults.
        initGestures(context);
    }

    public ScaleContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public ScaleContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    private void initGestures(Context context) {
        gestureDetector = new GestureDetector(context, gestureListener);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        // Turns off ScaleGestureDetector's double-tap-and-drag zoom, so double taps are left to
        // gestureListener.onDoubleTap.
        scaleDetector.setQuickScaleEnabled(false);
        // Both timers run on the io scheduler and deliver completion on the main thread, where
        // views may be touched. The 100 ms delay is for the correction after a pinch and the 250
        // ms delay for the snap after a scroll. Each subscribe starts a fresh timer.
        scaleDelay = Completable.timer(100, TimeUnit.MILLISECONDS, Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        scrollDelay = Completable.timer(250, TimeUnit.MILLISECONDS, Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        // Styleable indices 2, 1 and 0 give the minimum scale, the maximum scale and the gestures
        // flag. The defaults match the field initializers, except that gesturesEnabled defaults to
        // true here. recycle runs in finally, so it happens even if a read throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ScaleContainerView);
        try {
            minScale = ta.getFloat(2, 0.9F);
            maxScale = ta.getFloat(1, 3.0F);
            gesturesEnabled = ta.getBoolean(0, true);
        } finally {
            ta.recycle();
        }

        initGestures(context);
    }

    @Override
    public final void addView(View child) {
        // Every addView overload runs this check first, so a second child throws and onLayout can
        // rely on getChildAt(0) being the only child.
        ensureSingleChild();
        super.addView(child);
    }

    /**
     * Passes with zero children and throws once any child is attached.
     */
    private void ensureSingleChild() {
        if (getChildCount() > 0) {
            throw new IllegalStateException(
                    "ScaleContainerView can host only one direct child");
        }
    }

    @Override
    public final void addView(View child, int index) {
        ensureSingleChild();
        super.addView(child, index);
    }

    @Override
    public final void addView(View child, ViewGroup.LayoutParams params) {
        ensureSingleChild();
        super.addView(child, params);
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        ensureSingleChild();
        super.addView(child, index, params);
    }

    /**
     * Both touch methods check the flag first, so a change takes effect on the next event.
     */
    public final void setGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cached here for updateChildLayout, which lays out this reference.
        child = getChildAt(0);

        viewBounds.set(l, t, r, b);
        // Moving the rect to the origin puts viewBounds in this view's own coordinates, the same
        // space as childRect.
        viewBounds.offsetTo(0, 0); // for relative calculation later
        // convert the margin from dp to pixels and inset the bounds accordingly
        float bound = 16F;
        int newBound = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, bound,
                getResources().getDisplayMetrics()));
        // Example: at a density of 3, 16 dp is 48 px, so a 1080x1920 view gets viewBounds (48, 48,
        // 1032, 1872).
        viewBounds.inset(newBound, newBound);

        //current scale is 1.0
        currentScale = 1F;

        // Every layout pass discards the zoom: currentScale is reset and the child is centered
        // again at its measured size.
        int cw = child.getMeasuredWidth();
        int ch = child.getMeasuredHeight();
        // With a zero measured dimension the child is stretched over the whole view, and baseRect
        // and childRect keep their earlier values.
        if (cw == 0 || ch == 0) {
            child.layout(0, 0, getWidth(), getHeight());
        } else {
            // Centers the child. Example: a view 1080 wide with l = 0 and a child 800 wide give
            // childLeft 140 and right 940. An odd difference gives a .5 offset, which round() then
            // settles.
            float childLeft = (r - l - cw) / 2F;
            float childTop = (b - t - ch) / 2F;
            baseRect.set(childLeft, childTop, childLeft + cw, childTop + ch);
            // Rounds first and copies the result back, so baseRect holds exactly the integer
            // bounds the child is laid out at.
            baseRect.round(childRect);
            baseRect.set(childRect);
            child.layout(childRect.left, childRect.top, childRect.right,
                    childRect.bottom);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!gesturesEnabled) {
            return false;
        }
        // Both detectors receive every event here, even outside the active strip, so their
        // internal tracking stays consistent.
        final boolean gestureDetected = gestureDetector.onTouchEvent(ev);
        final boolean scaleDetected = scaleDetector.onTouchEvent(ev);
        boolean intercept = gestureDetected || scaleDetected || super.onInterceptTouchEvent(ev);
        float curX = ev.getX();
        // Only the middle 70% of the width can intercept. With width 1000, x must be between 150
        // and 850; touches nearer either side are never claimed here.
        if (curX > getWidth() * 0.15f && curX < getWidth() * 0.85f) {
            if (intercept) {
                // Keeps ancestors from taking the rest of the gesture once this view claims it.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return intercept;
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (!gesturesEnabled) {
            return false;
        }
        final boolean gestureDetected = gestureDetector.onTouchEvent(ev);
        final boolean scaleDetected = scaleDetector.onTouchEvent(ev);
        // Reports the event handled if either detector consumed it.
        return gestureDetected || scaleDetected;
    }


    private final GestureDetector.OnGestureListener gestureListener =
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public final boolean onDown(MotionEvent e) {
                    // Returning true on down is what lets GestureDetector go on to report scrolls
                    // and double taps for this gesture.
                    return true;
                }

                // handles zoom in/out on double-tap
                @Override
                public final boolean onDoubleTap(MotionEvent ev) {
                    // not perform in case of scaling
                    if (scaling) {
                        return true;
                    }

                    final PointF sourcePoint = new PointF(ev.getX(), ev.getY());
                    final float newScaleFactor;
                    // Toggle: any scale from 1 up to just below maxScale zooms to maxScale, while
                    // maxScale or more, or any scale below 1, returns to 1. With maxScale 3: 1 →
                    // 3, 2 → 3, 3 → 1, 0.95 → 1.
                    if (currentScale < 1f || currentScale >= maxScale) {
                        newScaleFactor = 1f;
                    } else {
                        newScaleFactor = maxScale;
                    }

                    final RectF oldRect;
                    final RectF newRect;
                    final float oldScale = currentScale;
                    // Double tap clamps against the full view, not against the inset viewBounds
                    // that pinching uses.
                    final RectF constraintRect = new RectF(0f, 0f, getWidth(),
                            getHeight());

                    oldRect = new RectF(childRect);
                    newRect = new RectF(childRect);

                    // calculate new rect
                    computeScaledRect(sourcePoint, newScaleFactor, newRect);

                    // apply constraints: center or resize to match edge
                    float hOffset = constraintRect.right - newRect.width();
                    // hOffset is the spare width. If it is not negative, the rect fits and is
                    // centered (view 1080, rect 800 → left 140). Otherwise a gap at the left is
                    // closed by moving left to 0, or else a gap at the right by moving the right
                    // edge to the view's edge.
                    if (hOffset >= constraintRect.left) {
                        newRect.offsetTo(hOffset / 2f, newRect.top);
                    } else {
                        if (newRect.left > constraintRect.left) {
                            newRect.offsetTo(constraintRect.left, newRect.top);
                        } else {
                            if (newRect.right < constraintRect.right) {
                                newRect.offsetTo(
                                        constraintRect.right - newRect.width(),
                                        newRect.top);
                            }
                        }
                    }
                    // The same rule applies vertically: center if the rect fits, otherwise close
                    // the top gap or the bottom gap.
                    float vOffset = constraintRect.bottom - newRect.height();
                    if (vOffset >= constraintRect.top) {
                        newRect.offsetTo(newRect.left, vOffset / 2f);
                    } else {
                        if (newRect.top > constraintRect.top) {
                            newRect.offsetTo(newRect.left, constraintRect.top);
                        } else {
                            if (newRect.bottom < constraintRect.bottom) {
                                newRect.offsetTo(newRect.left,
                                        constraintRect.bottom - newRect.height());
                            }
                        }
                    }

                    // start animation with ValueAnimator (interpolating RectF)
                    final ValueAnimator valueAnimator = ValueAnimator.ofFloat(
                            0f, 1f);
                    final RectF fromRect = oldRect;
                    final RectF toRect = newRect;
                    // Reused on every frame, so frames do not allocate.
                    final RectF currentRect = new RectF();
                    valueAnimator
                            .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float t = (float) animation.getAnimatedValue();
                                    interpolateRect(fromRect, toRect, currentRect, t);
                                    updateChildLayout(currentRect);

                                    // Scale is interpolated linearly alongside the rect and
                                    // reaches newScaleFactor on the last frame, so code that reads
                                    // currentScale mid-animation sees intermediate values.
                                    float scaleFactor = oldScale + (newScaleFactor - oldScale) * t;
                                    currentScale = scaleFactor;
                                }
                            });
                    valueAnimator.start();

                    return true;
                }

                @Override
                public final boolean onScroll(MotionEvent e1, MotionEvent e2,
                                              float distanceX,
                                              float distanceY) {
                    // The deltas since the previous event are positive when the finger moves left
                    // or up, which is why the child is later translated by their negation.
                    if (distanceX == 0.f && distanceY == 0.f) {
                        return true;
                    }

                    // allow horizontal scrolling only while the child still covers the inset bounds
                    if (childRect.width() <= getWidth()
                            || childRect.left - distanceX >= viewBounds.left
                            || childRect.right - distanceX <= getWidth()
                            - viewBounds.left) {
                        // Example with width 1080 and margin 48: a child 2000 wide at left -100,
                        // dragged right by 60 (distanceX -60), would end at left -40, still below
                        // 48, so the drag is kept. Dragged by 200 it would reach 100 ≥ 48, so
                        // distanceX is dropped entirely, not clamped.
                        distanceX = 0;
                    }
                    // same for vertical scrolling
                    if (childRect.height() <= getHeight()
                            || childRect.top - distanceY >= viewBounds.top
                            || childRect.bottom - distanceY <= viewBounds.bottom) {
                        // The bottom is compared with viewBounds.bottom, while the horizontal test
                        // uses getWidth() - viewBounds.left; both are the inset edge.
                        distanceY = 0;
                    }

                    // nothing to scroll
                    if (distanceX == 0.f && distanceY == 0.f) {
                        // Returning false tells GestureDetector that this scroll was not consumed.
                        return false;
                    }

                    RxUtils.clear(subscriptions);
                    matrix.reset();
                    // Translates the float baseRect; updateChildLayout then rounds the result and
                    // syncs baseRect to it again.
                    matrix.setTranslate(-distanceX, -distanceY);
                    matrix.mapRect(mappedRect, baseRect);
                    updateChildLayout(mappedRect);

                    // Computed from childRect after the move: the shift that brings an overhanging
                    // edge back to the view's edge. Example: width 1080 and a child 2000 wide now
                    // at left 30 give preventX -30.
                    float preventX = 0;
                    float preventY = 0;
                    // smooth edges for left/right
                    if (childRect.width() > getWidth()) {
                        if (childRect.left > 0) {
                            preventX = -childRect.left;
                        } else if (childRect.right < getWidth()) {
                            preventX = getWidth() - childRect.right;
                        }
                    }
                    // smooth edges for top/bottom
                    if (childRect.height() > getHeight()) {
                        if (childRect.top > 0) {
                            preventY = -childRect.top;
                        } else if (childRect.bottom < getHeight()) {
                            preventY = getHeight() - childRect.bottom;
                        }
                    }

                    // oldRect is the current position and newRect the corrected one. Both go to
                    // ScrollSnapAction when the 250 ms scrollDelay completes, and the subscription
                    // stays in subscriptions, which the next scroll or pinch passes to
                    // RxUtils.clear.
                    if (preventX != 0 || preventY != 0) {
                        final RectF oldRect = new RectF(baseRect);
                        final RectF newRect = new RectF(baseRect);
                        newRect.offset(preventX, preventY);

                        // animate back to the edges after a short delay
                        subscriptions.add(scrollDelay.subscribe(new ScrollSnapAction(ScaleContainerView.this, oldRect, newRect)));
                    }

                    return true;
                }

            };


    private final ScaleGestureDetector.OnScaleGestureListener scaleListener =
            new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                // These flags remember which side the rect was pinned to during the current pinch.
                // While the rect is narrower than the view it stays on that side instead of being
                // re-centered; onScaleEnd resets the flags.
                private boolean atLeftEdge;
                private boolean atRightEdge;
                private boolean atTopEdge;
                private boolean atBottomEdge;

                @Override
                public final boolean onScaleBegin(ScaleGestureDetector detector) {
                    RxUtils.clear(subscriptions);
                    scaling = true;
                    return super.onScaleBegin(detector);
                }

                @Override
                public final boolean onScale(ScaleGestureDetector detector) {
                    // getScaleFactor is relative to the previous event, so multiplying tracks the
                    // absolute scale. An event that would leave [minScale, maxScale] or leave the
                    // scale unchanged is skipped, and returning true still makes the detector use
                    // it as its new baseline.
                    final float newScaleFactor = currentScale * detector.getScaleFactor();
                    if (newScaleFactor < minScale || newScaleFactor > maxScale || currentScale == newScaleFactor) {
                        return true;
                    }

                    RxUtils.clear(subscriptions);

                    // calculate actual offset
                    final PointF sourcePoint = new PointF(detector.getFocusX(), detector.getFocusY());

                    // calculate new rect
                    final RectF newRect = new RectF();
                    computeScaledRect(sourcePoint, newScaleFactor, newRect);

                    // apply constraints: center or resize to match edge
                    Rect itemBounds = viewBounds;
                    // Checks in order: narrower than viewBounds → center (view 1080, margin 48: a
                    // rect 900 wide goes to left 90); narrower than the view and already pinned →
                    // stay on that inset edge; otherwise a gap inside the left or right inset edge
                    // is closed, and that edge becomes the pinned one. A rect at least as wide as
                    // the view with no gap keeps where scaling put it.
                    if (newRect.width() < itemBounds.width()) {
                        // too small to be shown on screen (center instead)
                        newRect.offsetTo((getWidth() - newRect.width()) / 2f, newRect.top);
                        atLeftEdge = atRightEdge = false;
                    } else if (newRect.width() < getWidth() && atLeftEdge) {
                        newRect.offsetTo(itemBounds.left, newRect.top);
                    } else if (newRect.width() < getWidth() && atRightEdge) {
                        newRect.offsetTo(itemBounds.right - newRect.width(), newRect.top);
                    } else if (newRect.left > itemBounds.left) {
                        atLeftEdge = true;
                        atRightEdge = false;
                        newRect.offsetTo(itemBounds.left, newRect.top);
                    } else if (newRect.right < itemBounds.right) {
                        atLeftEdge = false;
                        atRightEdge = true;
                        newRect.offsetTo(itemBounds.right - newRect.width(), newRect.top);
                    }

                    // The vertical pass repeats the same order with the top and bottom flags.
                    if (newRect.height() < itemBounds.height()) {
                        // too small to be shown on screen (center instead)
                        newRect.offsetTo(newRect.left, (getHeight() - newRect.height()) / 2f);
                        atTopEdge = atBottomEdge = false;
                    } else if (newRect.height() < getHeight() && atTopEdge) {
                        newRect.offsetTo(newRect.left, itemBounds.top);
                    } else if (newRect.height() < getHeight() && atBottomEdge) {
                        newRect.offsetTo(newRect.left, itemBounds.bottom - newRect.height());
                    } else if (newRect.top > itemBounds.top) {
                        atTopEdge = true;
                        atBottomEdge = false;
                        newRect.offsetTo(newRect.left, itemBounds.top);
                    } else if (newRect.bottom < itemBounds.bottom) {
                        atTopEdge = false;
                        atBottomEdge = true;
                        newRect.offsetTo(newRect.left, itemBounds.bottom - newRect.height());
                    }

                    // update layout
                    updateChildLayout(newRect);

                    // The new scale is committed only after layout, because computeScaledRect
                    // divides by the stored value on the next event.
                    currentScale = newScaleFactor;

                    return true;
                }

                @Override
                public final void onScaleEnd(ScaleGestureDetector detector) {
                    super.onScaleEnd(detector);
                    RxUtils.clear(subscriptions);
                    // Below 1, ScaleResetStep runs when the 100 ms scaleDelay completes and
                    // ScaleResetAction is the subscriber. Otherwise, if the child is at least as
                    // wide as the view but leaves a gap at the left or right, the EdgeSnap pair is
                    // scheduled the same way. Any other end schedules nothing.
                    atRightEdge = atLeftEdge = atBottomEdge = atTopEdge = false;
                    scaling = false;
                    // return to normal size
                    if (currentScale < 1f) {
                        subscriptions.add(scaleDelay.doOnCompleted(new ScaleResetStep(ScaleContainerView.this)).subscribe(new ScaleResetAction(ScaleContainerView.this)));
                    } else if (childRect.width() >= getWidth()
                            && (childRect.left > 0
                            || childRect.right < getWidth())) {
                        // move the child back to the horizontal edges
                        subscriptions.add(scaleDelay.doOnCompleted(new EdgeSnapStep(ScaleContainerView.this)).subscribe(new EdgeSnapAction(ScaleContainerView.this)));
                    }
                }
            };

    /**
     * Every gesture and animation moves the child through this method. It rounds to whole pixels
     * and skips layout when the result equals childRect; otherwise it updates childRect, copies it
     * into baseRect and lays the child out.
     */
    final void updateChildLayout(RectF currentRect) {
        currentRect.round(layoutRect);
        if (layoutRect.equals(childRect)) {
            return;
        }

        currentRect.round(childRect);
        baseRect.set(childRect);
        child.layout(childRect.left, childRect.top, childRect.right,
                childRect.bottom);
    }

    /**
     * Scales baseRect by newScale / currentScale around a pivot. The pivot is the touch point
     * taken as a fraction of the view size, placed at the same fraction inside baseRect. Example:
     * view 1080 wide, baseRect left 140 and width 800, touch x 540 → fraction 0.5 → pivot 540;
     * going from 1 to 3 gives left -660 and right 1740.
     */
    final RectF computeScaledRect(PointF to, float newScale, RectF out) {
        matrix.reset();
        float scaleFactor = newScale / currentScale;

        float px = to.x / getWidth();
        float x = px * baseRect.width() + baseRect.left;
        float py = to.y / getHeight();
        float y = py * baseRect.height() + baseRect.top;

        matrix.setScale(scaleFactor, scaleFactor, x, y);
        matrix.mapRect(out, baseRect);
        matrix.reset();
        return out;
    }

    static void interpolateRect(RectF fromRect, RectF toRect,
                                /* out */RectF currentRect, float progress) {
        // Interpolates each edge linearly: progress 0 gives fromRect and 1 gives toRect, so a left
        // edge going from 0 to 100 is at 50 when progress is 0.5.
        currentRect.set(fromRect.left
                + (toRect.left - fromRect.left) * progress, fromRect.top
                + (toRect.top - fromRect.top) * progress, fromRect.right
                + (toRect.right - fromRect.right) * progress, fromRect.bottom
                + (toRect.bottom - fromRect.bottom) * progress);
    }

    // animates the child layout from one rect to another
    static void animateRect(final ScaleContainerView view, final RectF fromRect, final RectF toRect) {
        // Uses the same per-frame path as onDoubleTap's animation but leaves currentScale
        // unchanged, applying each frame to the given view through updateChildLayout.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        final RectF currentRect = new RectF();
        valueAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float t = (float) animation.getAnimatedValue();
                        interpolateRect(fromRect, toRect, currentRect, t);
                        view.updateChildLayout(currentRect);
                    }
                });
        valueAnimator.start();
    }

    @Override
    protected final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Only the gestures flag is saved; zoom and position are not, since onLayout re-centers at
        // scale 1.
        GesturesSavedState ss = new GesturesSavedState(superState);
        ss.gesturesEnabled = gesturesEnabled;
        return ss;
    }

    @Override
    protected final void onRestoreInstanceState(Parcelable state) {
        GesturesSavedState ss = (GesturesSavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        gesturesEnabled = ss.gesturesEnabled;
    }

    static final class GesturesSavedState extends BaseSavedState {
        boolean gesturesEnabled;

        public GesturesSavedState(Parcel in) {
            super(in);
            // Reads the super state first, then the single flag byte, in the same order as
            // writeToParcel.
            gesturesEnabled = in.readByte() == 1;
        }

        public GesturesSavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Stored as one byte: 1 for true, 0 for false.
            out.writeByte((byte) (gesturesEnabled ? 1 : 0));
        }

        /**
         * Lets the framework rebuild the state from a Parcel through the Parcel constructor.
         */
        public static final Creator<GesturesSavedState> CREATOR =
                new Creator<GesturesSavedState>() {
                    public GesturesSavedState createFromParcel(Parcel in) {
                        return new GesturesSavedState(in);
                    }

                    public GesturesSavedState[] newArray(int size) {
                        return new GesturesSavedState[size];
                    }
                };
    }
}
