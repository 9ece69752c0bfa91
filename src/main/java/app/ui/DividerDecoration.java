/*
 * Draws a horizontal divider below each visible RecyclerView child, over the item content. It
 * spans the parent's padded width, shrunk by the inset on each side, and is as tall as the
 * drawable's intrinsic height.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelderix.pulse.R;

import androidx.core.content.ContextCompat;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    public Drawable divider;

    /**
     * Pixels trimmed from both ends of every divider; defaults to 0.
     */
    public int inset;


    public DividerDecoration(Context context) {
        divider = ContextCompat.getDrawable(context, R.drawable.line_divider);
    }

    public DividerDecoration(Drawable drawable) {
        divider = drawable;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + inset;
        int right = parent.getWidth() - parent.getPaddingRight() - inset;

        int childCount = parent.getChildCount();
        for(int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();

            // The divider starts just below the child's bottom margin. For example, a bottom of
            // 200, margin 8 and intrinsic height 2 give bounds from 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
