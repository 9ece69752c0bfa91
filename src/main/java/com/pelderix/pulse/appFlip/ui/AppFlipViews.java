package com.pelderix.pulse.appFlip.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderix.pulse.R;

/**
 * The plain column the App Flip steps share: a cancel button (R.id.cancel, wired by
 * BaseAppFlipFragment), a message and the step's own views below it.
 */
final class AppFlipViews {

    private AppFlipViews() {
    }

    static LinearLayout column(Context context, CharSequence message) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        column.setPadding(padding, padding, padding, padding);
        ImageButton cancel = new ImageButton(context);
        cancel.setId(R.id.cancel);
        cancel.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        column.addView(cancel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(0, padding, 0, padding);
        column.addView(text);
        return column;
    }

    static Button button(LinearLayout column, int textRes, View.OnClickListener onClick) {
        Button button = new Button(column.getContext());
        button.setText(textRes);
        button.setOnClickListener(onClick);
        column.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }
}
