// Stand-in for ExoPlayer 2's UI module (com.google.android.exoplayer2:exoplayer-ui), which no registry serves:
// a plain view that keeps the cues it is given; the stand-in player produces none.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.exoplayer2.text.Cue;

import java.util.Collections;
import java.util.List;

public final class SubtitleView extends View {

    private List<Cue> cues = Collections.emptyList();

    public SubtitleView(Context context) {
        this(context, null);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCues(List<Cue> cues) {
        this.cues = cues == null ? Collections.<Cue>emptyList() : cues;
        invalidate();
    }

    /** The system caption style is not read; the default style stays. */
    public void setUserDefaultStyle() {
    }

    /** The system caption text size is not read; the default size stays. */
    public void setUserDefaultTextSize() {
    }
}
