/*
 * Text view that steps through parallel arrays. stateValues, textResIds, backgroundResIds and
 * drawableResIds share indexes, and currentIndex picks the entry shown. setState finds the index
 * of a value, and updateView redraws the text, background, right-hand drawable and text color for
 * it. The arrays must be set and of equal length before any of these methods run.
 */
package com.pelderix.pulse.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.pelderix.pulse.R;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

public class MultiStateTextViewButton extends AppCompatTextView {

    public static final String CLASS_NAME = MultiStateTextViewButton.class.getName();

    public int currentIndex;
    public int[] stateValues;
    public int[] textResIds;
    public int[] backgroundResIds;
    public int[] drawableResIds;

    public MultiStateTextViewButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MultiStateTextViewButton(Context context) {
        super(context);
    }

    public MultiStateTextViewButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void updateView() {
        setText(getContext().getString(this.textResIds[this.currentIndex]));
        setBackgroundResource(this.backgroundResIds[this.currentIndex]);
        // The drawable goes in the right-hand slot, and the other three slots are cleared.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, this.drawableResIds[this.currentIndex], 0);
        // State 105 is drawn with grey text, every other state with white.
        if (this.stateValues[this.currentIndex] == 105) {
            setTextColor(ContextCompat.getColor(getContext(), R.color.disable_grey));
        } else {
            setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
        }
    }

    public int getState() {
        return this.stateValues[this.currentIndex];
    }

    public void setState(int state) {
        // The first matching value wins. An unknown state leaves currentIndex as it was but still
        // redraws. E.g. with stateValues {100, 105}, setState(105) selects index 1 and grey text.
        for (int index = 0; index < this.stateValues.length; index++) {
            if (this.stateValues[index] == state) {
                this.currentIndex = index;
                break;
            }
        }
        updateView();
    }
}
