/*
 * Converts plain layout params into the params subclass that a known parent ViewGroup type
 * expects, returning null for unknown parents and for parents that are not ViewGroups.
 */
package app.device.ui;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class LayoutParamsFactory {
    public static final LayoutParamsFactory INSTANCE = new LayoutParamsFactory();

    public final ViewGroup.LayoutParams createLayoutParams(ViewParent parent, ViewGroup.LayoutParams layoutParams) {
        if (layoutParams == null) {
            // A null layoutParams is rejected with an exception; a null parent just yields null.
            Intrinsics.checkParameterIsNotNull(layoutParams, "layoutParams");
            throw null;
        } else if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            if (viewGroup instanceof ConstraintLayout) {
                // Each branch builds a new params object from the given one rather than returning
                // it.
                return new ConstraintLayout.LayoutParams(layoutParams);
            } else if (viewGroup instanceof RecyclerView) {
                return new RecyclerView.LayoutParams(layoutParams);
            } else if (viewGroup instanceof RadioGroup) {
                return new RadioGroup.LayoutParams(layoutParams);
            } else if (viewGroup instanceof Toolbar) {
                return new Toolbar.LayoutParams(layoutParams);
            } else if (viewGroup instanceof AbsListView) {
                return new AbsListView.LayoutParams(layoutParams);
            } else if (viewGroup instanceof RelativeLayout) {
                return new RelativeLayout.LayoutParams(layoutParams);
            } else if (viewGroup instanceof LinearLayout) {
                return new LinearLayout.LayoutParams(layoutParams);
            } else if (viewGroup instanceof FrameLayout) {
                return new FrameLayout.LayoutParams(layoutParams);
            }
        }
        // Reached for a null parent, a parent that is not a ViewGroup, and any ViewGroup type not
        // listed, such as a GridLayout.
        return null;
    }
}
