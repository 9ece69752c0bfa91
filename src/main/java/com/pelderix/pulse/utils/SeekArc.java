/*
 * Custom view that holds the settings of an arc control. normalizeAngle folds angles into 0 to 359
 * and min and max into 0 to 99. The angle setters keep derived fields in step: drawStartAngle is
 * base plus start, and endAngle is start plus sweep, so each can reach 718. The listener interface
 * declares callbacks for progress changes and touch start and stop, each carrying an arc id.
 */
package com.pelderix.pulse.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.device.ui.CollectionsKt;

import java.util.Collection;

public class SeekArc extends View {

    public static final String TAG = SeekArc.class.getSimpleName();

    public int baseAngle;
    public int radius;
    public int maxValue;
    public int minValue;
    public int startAngle;
    public int drawStartAngle;
    public int endAngle;
    public int sweepAngle;
    public int separationDegrees;
    public int viewSize;
    public boolean roundedEdges;
    public boolean tracking;
    public OnSeekArcChangeListener seekArcChangeListener;
    public String name;

    public SeekArc(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public static interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc arc, int progress, int arcId, boolean fromUser);
        void onStartTrackingTouch(SeekArc arc, MotionEvent event, int arcId);
        void onStopTrackingTouch(SeekArc arc, int progress, int arcId);
    }

    /**
     * Gives a value from 0 to mod-1 even for negative input, e.g. normalizeAngle(-30, 360): -30 %
     * 360 is -30, plus 360 is 330, and 330 % 360 stays 330. mod must be positive; callers pass 360
     * or 100.
     */
    public final int normalizeAngle(int angle, int mod) {
        return (angle % mod + mod) % mod;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawArc(null, this.drawStartAngle, this.sweepAngle, false, null);
        throw null;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = View.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        this.viewSize = Math.min(width, height);
        // The radius is half the smaller side, e.g. a 300 by 200 view gives viewSize 200 and
        // radius 100.
        this.radius = (this.viewSize / 2);
        throw null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!CollectionsKt.isNullOrEmpty((Collection) null)) {
                    throw null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.tracking) {
                    throw null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                throw null;
            default:
                event.toString();
                break;
        }
        return false;
    }

    public void setArcBaseAngle(int _baseAngle) {
        this.baseAngle = normalizeAngle(_baseAngle, 360);
        // endAngle is not updated because it does not include the base angle; e.g. base 90 and
        // start 30 give drawStartAngle 120.
        this.drawStartAngle = this.baseAngle + this.startAngle;
    }

    public void setArcStartAngle(int _startAngle) {
        this.startAngle = normalizeAngle(_startAngle, 360);
        this.drawStartAngle = this.baseAngle + this.startAngle;
        this.endAngle = this.startAngle + this.sweepAngle;
    }

    public void setArcSweepAngle(int _sweepAngle) {
        // A full turn folds to 0: 360 and 720 both store 0, while 370 stores 10.
        this.sweepAngle = normalizeAngle(_sweepAngle, 360);
        this.endAngle = this.startAngle + this.sweepAngle;
    }

    public void setDegOfSep(int degOfSep) {
        // A negative value is ignored and the previous separation is kept.
        if (degOfSep >= 0) {
            this.separationDegrees = degOfSep;
        }
    }

    public void setMax(int _max) {
        // setMax(100) stores 0 and setMax(150) stores 50; nothing keeps min below max.
        this.maxValue = normalizeAngle(_max, 100);
    }

    public void setMin(int _min) {
        this.minValue = normalizeAngle(_min, 100);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.seekArcChangeListener = listener;
    }

    public void setRoundedEdges(boolean isEnabled) {
        this.roundedEdges = isEnabled;
    }
}
