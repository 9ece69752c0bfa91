/*
 * Plain holder of view references for a detail screen, with no logic. It groups a title, an
 * overlay, a header and progress views, a recycler, a second and a third section, and a footer
 * with list, empty state and check box. Nothing here assigns them, so each stays null until set.
 */
package app.site.detail;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

// Holds the views of a detail layout.
public final class LayoutViews {

    public TextView titleView;
    public RelativeLayout overlayLayout;
    public LinearLayout headerLayout;
    public ProgressBar progressBar;

    public RecyclerView recyclerView;

    public LinearLayout secondLayout;
    public ListView secondListView;
    public FrameLayout secondFrame;
    public CheckBox secondCheckBox;

    public FrameLayout thirdFrame;
    public CheckBox thirdCheckBox;

    public LinearLayout footerLayout;
    public ListView listView;
    public RelativeLayout emptyLayout;
    public FrameLayout emptyFrame;
    public CheckBox checkBox;
}
