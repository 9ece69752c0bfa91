package com.pelderix.pulse.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Trim timeline of a video: a strip of frames with a left and a right handle that bound the
 * section to keep, and a cursor that shows the playback position inside that section. Handle
 * positions are fractions of the whole video (0 to 1); the cursor is a fraction of the section.
 */
public class VideoTimelineView extends View {

    /**
     * Hears handle and cursor moves made by the user.
     */
    public interface Listener {
        void onLeftProgressChanged(float progress);

        void onRightProgressChanged(float progress);

        void onProgressChanged(float progress);

        void onStartDragging();

        void onStopDragging();
    }

    private static final int FRAME_COUNT = 10;
    private static final int DRAG_NONE = 0;
    private static final int DRAG_LEFT = 1;
    private static final int DRAG_RIGHT = 2;
    private static final int DRAG_CURSOR = 3;

    /** True while the user holds a handle or the cursor. */
    public boolean isDragging;

    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Bitmap> frames = new ArrayList<>();
    private final float handleWidth;
    private final float touchSlop;

    private Listener listener;
    private MediaMetadataRetriever retriever;
    private AsyncTask<Void, Bitmap, Void> frameLoader;
    private long videoLength;
    private float leftProgress = 0f;
    private float rightProgress = 1f;
    private float progress = 0f;
    private float minProgressDiff = 0f;
    private int dragTarget = DRAG_NONE;

    public VideoTimelineView(Context context) {
        this(context, null);
    }

    public VideoTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        handleWidth = 12 * density;
        touchSlop = 16 * density;
        handlePaint.setColor(Color.WHITE);
        shadePaint.setColor(0x99000000);
        cursorPaint.setColor(Color.WHITE);
        cursorPaint.setStrokeWidth(2 * density);
    }

    public void setVideoTimelineListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Opens the video, reads its length and loads the frames of the strip in the background. An
     * unreadable file leaves a length of 0 and an empty strip.
     */
    public void setVideoPath(String path) {
        release();
        retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            videoLength = duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            videoLength = 0;
            closeRetriever();
            return;
        }
        leftProgress = 0f;
        rightProgress = 1f;
        progress = 0f;
        loadFrames();
        invalidate();
    }

    /** Length of the video in milliseconds. */
    public long getVideoLength() {
        return videoLength;
    }

    /** Smallest distance the handles keep between them, as a fraction of the video. */
    public void setMinProgressDiff(float minProgressDiff) {
        this.minProgressDiff = minProgressDiff;
    }

    public float getLeftProgress() {
        return leftProgress;
    }

    public float getRightProgress() {
        return rightProgress;
    }

    public float getProgress() {
        return progress;
    }

    /** Moves the cursor to a fraction of the section between the handles. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    /** Stops loading frames and frees the frames and the video. */
    public void release() {
        if (frameLoader != null) {
            frameLoader.cancel(true);
            frameLoader = null;
        }
        for (Bitmap frame : frames) {
            frame.recycle();
        }
        frames.clear();
        closeRetriever();
    }

    private void closeRetriever() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // Nothing more to free.
            }
            retriever = null;
        }
    }

    private void loadFrames() {
        final MediaMetadataRetriever source = retriever;
        final long length = videoLength;
        frameLoader = new AsyncTask<Void, Bitmap, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                for (int i = 0; i < FRAME_COUNT && !isCancelled(); i++) {
                    long timeUs = length * 1000L * i / FRAME_COUNT;
                    Bitmap frame;
                    try {
                        frame = source.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    } catch (RuntimeException e) {
                        frame = null;
                    }
                    if (frame != null) {
                        publishProgress(frame);
                    }
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Bitmap... values) {
                frames.add(values[0]);
                invalidate();
            }
        };
        frameLoader.execute();
    }

    private float trackStart() {
        return handleWidth;
    }

    private float trackWidth() {
        return Math.max(1f, getWidth() - 2 * handleWidth);
    }

    private float xOf(float fraction) {
        return trackStart() + fraction * trackWidth();
    }

    private float cursorFraction() {
        return leftProgress + progress * (rightProgress - leftProgress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        float start = trackStart();
        float width = trackWidth();
        if (!frames.isEmpty()) {
            float frameWidth = width / FRAME_COUNT;
            Rect target = new Rect();
            for (int i = 0; i < frames.size(); i++) {
                target.set((int) (start + i * frameWidth), 0, (int) (start + (i + 1) * frameWidth), height);
                canvas.drawBitmap(frames.get(i), null, target, null);
            }
        }
        float left = xOf(leftProgress);
        float right = xOf(rightProgress);
        canvas.drawRect(start, 0, left, height, shadePaint);
        canvas.drawRect(right, 0, start + width, height, shadePaint);
        canvas.drawRect(left - handleWidth, 0, left, height, handlePaint);
        canvas.drawRect(right, 0, right + handleWidth, height, handlePaint);
        float cursor = xOf(cursorFraction());
        canvas.drawLine(cursor, 0, cursor, height, cursorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || videoLength <= 0) {
            return false;
        }
        float fraction = Math.max(0f, Math.min(1f, (event.getX() - trackStart()) / trackWidth()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                if (Math.abs(x - (xOf(leftProgress) - handleWidth / 2)) <= touchSlop) {
                    dragTarget = DRAG_LEFT;
                } else if (Math.abs(x - (xOf(rightProgress) + handleWidth / 2)) <= touchSlop) {
                    dragTarget = DRAG_RIGHT;
                } else if (fraction >= leftProgress && fraction <= rightProgress) {
                    dragTarget = DRAG_CURSOR;
                } else {
                    return false;
                }
                isDragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartDragging();
                }
                moveTarget(fraction);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (dragTarget == DRAG_NONE) {
                    return false;
                }
                moveTarget(fraction);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragTarget == DRAG_NONE) {
                    return false;
                }
                dragTarget = DRAG_NONE;
                isDragging = false;
                if (listener != null) {
                    listener.onStopDragging();
                }
                return true;
            default:
                return false;
        }
    }

    private void moveTarget(float fraction) {
        switch (dragTarget) {
            case DRAG_LEFT:
                leftProgress = Math.max(0f, Math.min(fraction, rightProgress - minProgressDiff));
                if (listener != null) {
                    listener.onLeftProgressChanged(leftProgress);
                }
                break;
            case DRAG_RIGHT:
                rightProgress = Math.min(1f, Math.max(fraction, leftProgress + minProgressDiff));
                if (listener != null) {
                    listener.onRightProgressChanged(rightProgress);
                }
                break;
            case DRAG_CURSOR: {
                float section = rightProgress - leftProgress;
                progress = section <= 0f ? 0f : Math.max(0f, Math.min(1f, (fraction - leftProgress) / section));
                if (listener != null) {
                    listener.onProgressChanged(cursorFraction());
                }
                break;
            }
            default:
                break;
        }
        invalidate();
    }
}
