/*
 * Holds the zoom scale and pan translation of a zoomable view and animates them. setScale clamps
 * the scale and derives pixel-to-unit factors plus two pan limits per axis: a strict limit and a
 * looser rubber-band limit that setters and animations clamp against. Drags move within the
 * rubber-band limit and pinches rescale around the touch point, while double-tap and fling run
 * animators. When a zoom or fling ends uncancelled, startRubberBandAnimation eases any axis past
 * its strict limit back onto it. translateX keeps an internal sign and is mirrored into
 * translateXforOut, negated when inverseX is set.
 */
package com.elnotra.module.vpm.utils;

import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class ZoomMath extends AbstractZoomMath {

    public static final String TAG = "ZoomMath";
    /**
     * Lower bound for pinch scaling only. Non-pinch setScale floors at 1, so a pinch below 1 jumps
     * to 1 on the next animated or plain setScale.
     */
    public static final float MIN_PINCHZOOM_SCALE = 0.8f;
    /**
     * doDoubleZoomOut snaps any result between 1 and this value to 1. For example, 2.1 halves to
     * 1.05 and becomes 1.
     */
    public static final float MIN_SCALE_ZOOM_LIMIT = 1.1f;
    /**
     * Holds translateX with its sign flipped when inverseX is set. It is updated on every
     * setTranslateXAsIs and returned by getTranslateX.
     */
    public float translateXforOut = 0;
    /**
     * Translation units per pixel at the current scale. They are written only by setScale and are
     * 0 until it first runs. volatile makes writes visible to other threads.
     */
    public volatile float unitTOpxX = 0;
    public volatile float unitTOpxY = 0;
    public ValueAnimator horizontalAnimator;
    public ValueAnimator verticalAnimator;
    public ValueAnimator zoomAnimator;
    /**
     * While true, startRubberBandAnimation starts no snap-back. It is cleared by an uncancelled
     * fling end or by stopRubberBandAnimation.
     */
    public boolean isFlingAnimationStarted = false;
    public AnimationEventsListener animationEventsListener;


    //strict and rubber band limits
    public float possibleOuterRubberBandX = 0;
    public float possibleOuterRubberBandY = 0;
    /**
     * Each calculated limit equals the possible one when the scaled image exceeds the view on that
     * axis, and is 0 otherwise, which pins that axis to 0 whenever it is clamped.
     */
    public float calculatedOuterRubberBandX = 0;
    public float calculatedOuterRubberBandY = 0;
    public float possibleOuterStrictX = 0;
    public float possibleOuterStrictY = 0;
    public float calculatedOuterStrictX = 0;
    public float calculatedOuterStrictY = 0;


    /**
     * Set only when the horizontal axis is out of bounds, even if a running fling keeps the
     * snap-back from starting.
     */
    public long lastStartOfRubberBandAnimation = 0;


    public boolean mIsXAtRubberEnd = false;

    public long getLastStartOfRubberBandAnimation() {
        return lastStartOfRubberBandAnimation;
    }

    /**
     * Kept as fields so that start/stopRubberBandAnimation can detach them from snap-back
     * animators before cancelling.
     */
    public ValueAnimator.AnimatorUpdateListener horizontalAnimatorListener = new ValueAnimator
            .AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Float animatorTranslateX = (Float) animation.getAnimatedValue();
            setTranslateXAsIs(animatorTranslateX);
        }
    };

    public ValueAnimator.AnimatorUpdateListener verticalAnimatorListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Float animatorTranslateY = (Float) animation.getAnimatedValue();
            translateY = animatorTranslateY;
        }
    };

    /**
     * Overwrites every value calcScale returns, flooring at 0.8 instead of 1. For example, a
     * target of 0.9 stays 0.9 here but becomes 1 in calcScale.
     */
    private float[] calcPinchZoomScale(float targetScale) {
        float[] scaleValues = calcScale(targetScale);
        scaleValues[0] = targetScale > getMaxScale() ? getMaxScale() : targetScale;
        scaleValues[0] = scaleValues[0] < MIN_PINCHZOOM_SCALE ? MIN_PINCHZOOM_SCALE : scaleValues[0];
        scaleValues[1] = ratio / halfWidth / scaleValues[0];
        scaleValues[2] = 1f / halfHeight / scaleValues[0];
        return scaleValues;
    }
    /**
     * Returns the scale clamped to [1, getMaxScale()], then the X and Y units per pixel. For
     * example, ratio 1.5, halfWidth 500 and scale 2 give 1.5 / 500 / 2 = 0.0015 per pixel.
     */
    private float[] calcScale(float targetScale) {
        float[] scaleValues = new float[3];
        scaleValues[0] = targetScale > getMaxScale() ? getMaxScale() : targetScale;
        scaleValues[0] = scaleValues[0] < 1f ? 1f : scaleValues[0];
        scaleValues[1] = ratio / halfWidth / scaleValues[0];
        scaleValues[2] = 1f / halfHeight / scaleValues[0];
        return scaleValues;
    }

    private float calculateRubberEndX(float translate) {
        return calcValueWithinLimit(translate,calculatedOuterRubberBandX);
    }

    private float calculateRubberEndY(float translate) {
        return calcValueWithinLimit(translate,calculatedOuterRubberBandY);
    }

    private float calculateTranslateX(float translate) {
        return calcValueWithinLimit(translate,calculatedOuterStrictX);
    }

    private float calculateTranslateY(float translate) {
        return calcValueWithinLimit(translate,calculatedOuterStrictY);
    }

    /**
     * Clamps v into [-p, p]. With p 0.5, 0.8 gives 0.5 and -0.8 gives -0.5; p 0 forces 0.
     */
    private float calcValueWithinLimit(float v,float p) {
        v = p > v ? v : p;
        return -p > v ? -p : v;
    }

    /**
     * Out of bounds when the scale is under 1, or when the value lies past the strict limit, which
     * shows up as the two clamps disagreeing or in the magnitude test.
     */
    private boolean isXoutOfBounds(float translate) {

        return this.currentScale < 1 || calculateRubberEndX(translate) != calculateTranslateX(translate)
                || Math.abs(translate) > Math.abs(calculatedOuterStrictX);

    }

    private boolean isYoutOfBounds(float translate) {

        return this.currentScale < 1 || calculateRubberEndY(translate) != calculateTranslateY(translate)
                || Math.abs(translate) > Math.abs(calculatedOuterStrictY);

    }

    // scales the translation around the pinch point, then applies the new scale
    public void doZoomPinch(float scaleFactor, float curX, float curY) {
        // The old scale is kept because setScale runs last and the offsets below need the scale in
        // force before the pinch.
        float back = currentScale;
        float correctedScale = currentScale * scaleFactor;
        float[] newScales = calcPinchZoomScale(correctedScale);
        float newZoom = newScales[0];
        // no need to translate if newZoom < 1
        if (newZoom >= 1) {
            // Offsets translateX by ratio / back, signed by inverseX. The matching term at the new
            // zoom is added back below with the opposite sign.
            float oldX = (inverseX ? 1 : -1) * ratio / back + translateX;
            // curX is measured from the view centre and negated, unlike curY, so X and Y pixel
            // offsets map to translation in opposite senses.
            float calculatedX = getCalculatedX(-(curX - halfWidth));
            // Dividing the distance to the pinch point by scaleFactor keeps the content under the
            // fingers in place. For example, oldX 0.4, calculatedX 0.2 and factor 2 give 0.3.
            float ownTranslateX = (oldX - calculatedX) / scaleFactor + calculatedX;
            ownTranslateX = getRatio() * (!inverseX ? 1 : -1) / newZoom + ownTranslateX;

            float oldY = translateY - 1f / back;
            float calculatedY = getCalculatedY(curY - halfHeight);
            float ownTranslateY = (oldY - calculatedY) / scaleFactor + calculatedY;
            ownTranslateY = 1f / newZoom + ownTranslateY;

            // Set without clamping, so any overshoot stays until a snap-back runs.
            setTranslateXAsIs(ownTranslateX);
            setTranslateYAsIs(ownTranslateY);
        }
        // isPinch keeps the 0.8 floor, so the stored scale matches the newZoom used above.
        setScale(newScales[0], true);
    }

    /**
     * Doubles the scale and passes x and y to doZoom as translation targets unchanged. doZoom caps
     * the scale at getMaxScale().
     */
    public float doDoubleZoomIn(float x, float y, AnimationEventsListener listener) {
        float scale = currentScale * 2;
        return doZoom(scale, x, y, listener);
    }

    /**
     * Halving followed by calcScale floors at 1; for example, 1.5 gives 0.75, which becomes 1. The
     * current translation is the target, so only the scale animates.
     */
    public float doDoubleZoomOut(AnimationEventsListener listener) {
        float doubleScale = currentScale / 2;
        float[] scale = calcScale(doubleScale);
        if (scale[0] > 1 && scale[0] < MIN_SCALE_ZOOM_LIMIT) {
            scale[0] = 1f;
        }
        return doZoom(scale[0], translateX, translateY, listener);

    }

    /**
     * Returns the clamped target scale at once, before the animation reaches it. The listener
     * passed in replaces any earlier one.
     */
    public float doZoom(float targetScale, float targetX, float targetY, AnimationEventsListener listener) {
        setAnimationEventsListener(listener);
        float[] scaleValues = calcScale(targetScale);
        float newScale = scaleValues[0];
        startZoomAnimation(currentScale, newScale,targetX,targetY);
        return newScale;
    }

    public void startZoomAnimation(float start, float stop, final float transTargetX, final float transTargetY) {
        if (zoomAnimator != null && (zoomAnimator.isRunning() || zoomAnimator.isStarted())) {
            // On Android, cancel() also delivers onAnimationEnd, so a replaced zoom still reports
            // stop, but skips its snap-back.
            zoomAnimator.cancel();
        }
        zoomAnimator = null;
        final FloatEvaluator evaluator = new FloatEvaluator();
        // The scale uses its own evaluator, while the one above serves both translations.
        zoomAnimator = ValueAnimator.ofObject(new FloatEvaluator(), start, stop);
        zoomAnimator.setInterpolator(new DecelerateInterpolator());
        // Start translations are captured now, so every frame interpolates from where the pan
        // stood at call time.
        final float startX = translateX;
        final float startY = translateY;
        zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                 Float scaleAnimated = (Float) animation.getAnimatedValue();
                 // Every frame calls setScale, so limits and per-pixel units follow the animated
                 // scale. Without isPinch, a start scale below 1 becomes 1 on the first frame.
                 setScale(scaleAnimated,false);

                //translate
                float animatorTranslateX = evaluator.evaluate(animation.getAnimatedFraction(),startX,transTargetX);
                setTranslateXAsIs(animatorTranslateX);


                // getAnimatedFraction is already interpolated, so both translations follow the
                // same decelerating curve as the scale, unclamped.
                float animatorTranslateY = evaluator.evaluate(animation.getAnimatedFraction(),startY,transTargetY);
                translateY = animatorTranslateY;

            }
        });
        zoomAnimator.addListener(new Animator.AnimatorListener() {
            // A per-animator flag, so a cancelled zoom's end callback skips the snap-back while
            // the replacing zoom still runs its own.
            private boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animation) {
                if (animationEventsListener != null) {
                    animationEventsListener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationEventsListener != null) {
                    animationEventsListener.onAnimationStop();
                }
                if (cancelled) {
                    return;
                }
                startRubberBandAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // 200 ms covers both scale and translation.
        zoomAnimator.setDuration(200);
        zoomAnimator.start();
    }

    /**
     * Converts a pixel offset to translation units and adds the current translation. For example,
     * 100 px at 0.0015 with translateX 0.2 gives 0.35.
     */
    public float getCalculatedX(float targetX) {
        return targetX * unitTOpxX + translateX;
    }

    public float getCalculatedY(float targetY) {
        return targetY * unitTOpxY + translateY;
    }

    /**
     * Returns the internal sign, unlike getTranslateX, which applies inverseX.
     */
    public float getTranslateXInternal() {
        return translateX;
    }

    @Override
    public float getTranslateX() {
        return translateXforOut;
    }

    /**
     * Float division gives Infinity or NaN while unitTOpxX is still 0 before the first setScale.
     */
    public float getTranslateXInPx() {
        //This is only for output
        return translateX / unitTOpxX;
    }

    public float getTranslateYInPx() {
        //This is only for output
        return translateY / unitTOpxY;
    }

    @Override
    public float setScale(float targetScale) {
        return setScale(targetScale,false);
    }

    /**
     * Example with imageWRatio 1, ratio 1 and scale 2: strict X is 1 - 1/2 = 0.5 and rubber X is 1
     * - 0.5 * 0.5 = 0.75. At scale 1, 1 * 1 is not above 1, so both X limits are 0.
     */
    public float setScale(float targetScale,boolean isPinch) {
        float[] scaleValues = null;
        if (isPinch) {
            scaleValues = calcPinchZoomScale(targetScale);
        } else {
            scaleValues = calcScale(targetScale);
        }

        currentScale = scaleValues[0];
        unitTOpxX = scaleValues[1];
        unitTOpxY = scaleValues[2];
        possibleOuterStrictX = imageWRatio - ratio / currentScale;
        calculatedOuterStrictX = (currentScale * imageWRatio) > ratio ? possibleOuterStrictX : 0;
        possibleOuterStrictY = imageHRatio - 1 / currentScale;
        calculatedOuterStrictY = (currentScale * imageHRatio) > 1 ? possibleOuterStrictY : 0;

        possibleOuterRubberBandX = imageWRatio - imageWRatio / currentScale * 0.5f;
        // Unlike X, the Y rubber limit adds to imageHRatio and divides by the scale twice.
        // imageHRatio 1 at scale 2 gives 1 + 0.125 = 1.125.
        possibleOuterRubberBandY = imageHRatio + imageHRatio / currentScale * 0.5f / currentScale;

        calculatedOuterRubberBandX = (currentScale * imageWRatio) > ratio ? possibleOuterRubberBandX : 0;
        calculatedOuterRubberBandY = (currentScale * imageHRatio) > 1 ? possibleOuterRubberBandY : 0;

        return currentScale;
    }

    @Override
    public void setTranslateX(float touched) {
        // Clamps to the looser rubber-band limit, so the value may sit past the strict limit until
        // a snap-back.
        float calculatedX = calculateRubberEndX(touched);
        setTranslateXAsIs(calculatedX);
    }

    /**
     * inputX is a pixel offset, added to the current translation and clamped to the rubber-band
     * limit.
     */
    public void setTranslateXDelta(float inputX) {
        float calculatedX = calculateRubberEndX(getCalculatedX(inputX));
        setTranslateXAsIs(calculatedX);
    }

    public void setTranslateYDelta(float inputY) {
        float calculatedY = calculateRubberEndY(getCalculatedY(inputY));
        setTranslateYAsIs(calculatedY);

    }

    /**
     * only set translateX , without restrict to img size , just in display size
     */
    public void setTranslateXAsIs(float translateX) {
        float back = this.translateX;
        // The flag is true only when the new value equals the old one, the old one sits exactly at
        // plus or minus the rubber-band limit, and it is not 0. For example, limit 0.75 with
        // translateX 0.75 and a drag clamped again to 0.75.
        boolean xDisV = back == translateX;
        boolean xSameV = Math.abs(back) == Math.abs(calculatedOuterRubberBandX);
        boolean isBackSame = back != 0;
        this.mIsXAtRubberEnd = xDisV && xSameV && isBackSame;

        this.translateX = translateX;
        translateXforOut = inverseX ? -this.translateX : this.translateX;
    }

    /**
     * Clamps to the strict limit, so no snap-back is needed afterwards.
     */
    public void setTranslateXStrict(float translateX) {
        translateX = calculateTranslateX(translateX);
        setTranslateXAsIs(translateX);
    }

    @Override
    public void setTranslateY(float translateY) {
        float calculatedY = calculateRubberEndY(translateY);
        setTranslateYAsIs(calculatedY);
    }


    /**
     * Y has neither an output mirror nor a rubber-end flag, so this only stores the value.
     */
    public void setTranslateYAsIs(float translateY) {
        this.translateY = translateY;

    }

    public void setTranslateYStrict(float translateY) {
        translateY = calculateTranslateY(translateY);
        setTranslateYAsIs(translateY);
    }


    /**
     * Refreshes the limits at the current scale first, so the strict clamps below use them. X is
     * rescaled by getImageWRatio() / scale and Y by getImageHRatio() / prevRatio; for example, X
     * 0.4, scale 2 and width ratio 1 give 0.2.
     */
    public void recalculateCenterPoint(float scale, float prevRatio) {

        float oldTransX = getTranslateXInternal();
        float oldTransY = getTranslateY();
        float newTransX = oldTransX;
        float newTransY = oldTransY;

        setScale(getScale());
        // If either divisor is 0, only the limits are refreshed and the translation is left
        // unchanged.
        if (scale == 0 || prevRatio == 0) {
            return;
        }

        newTransX = oldTransX / scale * getImageWRatio();
        newTransY = oldTransY / prevRatio * getImageHRatio();

        setTranslateXStrict(newTransX);
        setTranslateYStrict(newTransY);

    }


    public float getMaxScale() {
        // maxScale equal to NO_MAX_SCALE_VALUE means no explicit cap, so the default is chosen by
        // isHDVideo.
        float maxScale = this.maxScale == NO_MAX_SCALE_VALUE ? (isHDVideo ? DEFAULT_MAX_HD_SCALE : DEFAULT_MAX_NON_HD_SCALE) : this.maxScale;
        return maxScale;
    }

    public void setAnimationEventsListener(AnimationEventsListener animationEventsListener) {
        this.animationEventsListener = animationEventsListener;
    }

    /**
     * velocityX is treated as a pixel offset. The target is getCalculatedX(velocityX) clamped to
     * the rubber-band limit, reached over 500 ms.
     */
    public void startHorizontalInertinalAnimation(float velocityX) {

        // Set before cancelling the old fling, whose cancelled flag makes its end callback return
        // without clearing this.
        isFlingAnimationStarted = true;

        if (horizontalAnimator != null && (horizontalAnimator.isRunning() || horizontalAnimator.isStarted())) {
            horizontalAnimator.cancel();
        }

        horizontalAnimator = null;

        float delta = getCalculatedX(velocityX);

        horizontalAnimator = ValueAnimator.ofObject(new FloatEvaluator(), translateX, calculateRubberEndX(delta));

        horizontalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Float animatorTranslateX = (Float) animator.getAnimatedValue();
                setTranslateXAsIs(animatorTranslateX);
            }
        });

        horizontalAnimator.addListener(new Animator.AnimatorListener() {
            private boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animation) {
                if (animationEventsListener != null) {
                    animationEventsListener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationEventsListener != null) {
                    animationEventsListener.onAnimationStop();
                }
                if (cancelled) {
                    return;
                }
                // If the other axis is still flinging and out of bounds, the snap-back started
                // here cancels that fling, since the flag is now false.
                isFlingAnimationStarted = false;
                startRubberBandAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        horizontalAnimator.setDuration(500);
        horizontalAnimator.setInterpolator(new DecelerateInterpolator());
        horizontalAnimator.start();

    }

    public void startVerticalInertinalAnimation(float velocityY) {

        isFlingAnimationStarted = true;

        if (verticalAnimator != null && (verticalAnimator.isRunning() || verticalAnimator.isStarted())) {
            verticalAnimator.cancel();
        }

        verticalAnimator = null;

        // As in the horizontal case: a pixel offset, clamped to the rubber-band limit, reached
        // over 500 ms.
        float delta = getCalculatedY(velocityY);

        verticalAnimator = ValueAnimator.ofObject(new FloatEvaluator(), translateY, calculateRubberEndY(delta));

        verticalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float animatorTranslateY = (Float) animation.getAnimatedValue();
                translateY = animatorTranslateY;

            }
        });

        verticalAnimator.setDuration(500);
        verticalAnimator.setInterpolator(new DecelerateInterpolator());
        verticalAnimator.addListener(new Animator.AnimatorListener() {
            private boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animation) {
                if (animationEventsListener != null) {
                    animationEventsListener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationEventsListener != null) {
                    animationEventsListener.onAnimationStop();
                }
                if (cancelled) {
                    return;
                }
                isFlingAnimationStarted = false;
                startRubberBandAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        verticalAnimator.start();
    }

    /**
     * Cancels whatever runs on each axis, fling or snap-back. Cancelled fling listeners still
     * report stop but skip their snap-back.
     */
    public void stopRubberBandAnimation(){
        if (horizontalAnimator != null && (horizontalAnimator.isRunning() || horizontalAnimator.isStarted())) {
            horizontalAnimator.removeUpdateListener(horizontalAnimatorListener);
            horizontalAnimator.cancel();
        }
        if (verticalAnimator != null && (verticalAnimator.isRunning() || verticalAnimator.isStarted())) {
            verticalAnimator.removeUpdateListener(verticalAnimatorListener);
            verticalAnimator.cancel();
        }
        isFlingAnimationStarted = false;
    }

    /**
     * For each axis past its strict limit, replaces that axis animator with a 200 ms snap to the
     * strict clamp. These animators carry no Animator listener, so they send no start or stop
     * events.
     */
    public void startRubberBandAnimation() {
        if (isXoutOfBounds(translateX)) {
            lastStartOfRubberBandAnimation = System.currentTimeMillis();
            // A running fling defers the snap-back until it ends.
            if (!isFlingAnimationStarted) {
                if (horizontalAnimator != null && (horizontalAnimator.isRunning() || horizontalAnimator.isStarted())) {
                    horizontalAnimator.removeUpdateListener(horizontalAnimatorListener);
                    horizontalAnimator.cancel();
                }

                horizontalAnimator = null;

                float strictX = calculateTranslateX(translateX);

                horizontalAnimator = ValueAnimator.ofObject(new FloatEvaluator(), translateX, strictX);

                horizontalAnimator.addUpdateListener(horizontalAnimatorListener);
                horizontalAnimator.setDuration(200);
                horizontalAnimator.setInterpolator(new AccelerateInterpolator());
                horizontalAnimator.start();
            }

        }

        if (isYoutOfBounds(translateY)) {
            if (!isFlingAnimationStarted) {
                if (verticalAnimator != null && (verticalAnimator.isRunning() || verticalAnimator.isStarted())) {
                    verticalAnimator.removeUpdateListener(verticalAnimatorListener);
                    verticalAnimator.cancel();
                }

                verticalAnimator = null;

                float strictY = calculateTranslateY(translateY);
                verticalAnimator = ValueAnimator.ofObject(new FloatEvaluator(), translateY, strictY);
                verticalAnimator.addUpdateListener(verticalAnimatorListener);
                verticalAnimator.setDuration(200);
                verticalAnimator.setInterpolator(new AccelerateInterpolator());
                verticalAnimator.start();
            }
        }
    }


    // true when translateX stayed at the rubber band limit
    public boolean isXAtRubberEnd() {
        return mIsXAtRubberEnd;
    }

    /**
     * True at or past the strict limit. With a strict limit of 0, it is true for every value.
     */
    public boolean isXNotInPlace(){
        return Math.abs(translateX) >= Math.abs(calculatedOuterStrictX);
    }

    public void setIsXAtRubberEnd(boolean isAtRubberEnd){
        mIsXAtRubberEnd = isAtRubberEnd;
    }




    /**
     * Start and stop events come only from zoom and fling animators.
     */
    public interface AnimationEventsListener {
        void onAnimationStart();

        void onAnimationStop();

        void onAnimationProgress();

    }


}
