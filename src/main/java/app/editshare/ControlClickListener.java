/*
 * Handles clicks for the edit screen's two controls. mode picks the action, and target holds the
 * EditShareVideoFragment it acts on. Mode 0 toggles playback: it pauses through the fragment while
 * the timeline loop runs, and otherwise rewinds a finished clip and starts playing. Mode 1 pauses,
 * sets the output name, file and content URI on the fragment, and passes an ffmpeg trim command to
 * executeTrimCommand. Any other mode throws a NullPointerException.
 */
package app.editshare;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import app.ui.ViewIds;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.pelderix.pulse.gallery.VideoTimelineView;

import java.io.File;
import timber.log.Timber;

public final class ControlClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ControlClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                EditShareVideoFragment fragment = (EditShareVideoFragment) this.target;
                SimpleExoPlayer currentPlayer = fragment.player;
                if (currentPlayer != null) {
                    // isTimelineUpdating is true only while onPlayerStateChanged sees playback
                    // running, so it also serves as the is-playing test here.
                    if (fragment.isTimelineUpdating) {
                        fragment.pausePlayer();
                    } else {
                        VideoTimelineView timeline = (VideoTimelineView) fragment.findCachedView(ViewIds.videoTimeline);
                        // Playback restarts from 0, not from the left handle, when the cursor is
                        // within 0.01 of the end or the player sits exactly at its duration; a
                        // progress of 0.995 counts as finished.
                        if (Math.abs(timeline.getProgress() - 1.0F) < 0.01F || currentPlayer.getCurrentPosition() == currentPlayer.getDuration()) {
                            currentPlayer.seekTo(0L);
                        }

                        currentPlayer.setPlayWhenReady(true);
                        ImageView playButton = (ImageView) fragment.findCachedView(ViewIds.playButton);
                        // A hidden button marks playback for the touch handler.
                        playButton.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            }
            case 1: {
                EditShareVideoFragment fragment = (EditShareVideoFragment) this.target;
                fragment.pausePlayer();
                Context context = fragment.getContext();
                File mediaDir = context != null ? context.getExternalFilesDir("Media") : null;
                File outputDir = new File(mediaDir, File.separator);
                String sourceName = "";
                // With no path the source name stays empty, so the output name ends in an
                // underscore.
                if (!fragment.videoPath.equals("")) {
                    String path = fragment.videoPath;
                    sourceName = path.substring(path.lastIndexOf("/") + 1);
                }

                long millisPerSecond = 1000;
                // Times are cut to whole seconds, so startTimeMs 12500 and endTimeMs 30900 with
                // source clip.mp4 give the name VID_12_30_clip.mp4.
                long startSeconds = fragment.startTimeMs / millisPerSecond;
                fragment.outputVideoName = "VID_" + startSeconds + "_" + fragment.endTimeMs / millisPerSecond + "_" + sourceName;
                fragment.outputFile = new File(outputDir, fragment.outputVideoName);
                // The URI comes from the path alone, before ffmpeg has written the file;
                // SaveVideoAction later replaces it with the MediaStore URI.
                Uri uri = FileProvider.getUriForFile(fragment.requireContext(), "com.pelderix.pulse.fileprovider", fragment.outputFile);
                fragment.outputFileUri = uri;
                File source = new File(fragment.videoPath);
                Timber.d("src path: " + source.getAbsolutePath(), new Object[0]);
                Timber.d("dst path: " + fragment.outputFile.getAbsolutePath(), new Object[0]);
                Timber.d("startMs: " + fragment.startTimeMs + " endMs: " + fragment.endTimeMs, new Object[0]);
                // -y overwrites an existing output and -c copy copies the streams without
                // re-encoding; -t is the truncated length of the selection, (30900 - 12500) / 1000
                // = 18 seconds for the times above.
                String[] command = new String[]{"ffmpeg", "-y", "-i", source.getAbsolutePath(), "-ss", String.valueOf(startSeconds), "-t", String.valueOf((fragment.endTimeMs - fragment.startTimeMs) / millisPerSecond), "-c", "copy", fragment.outputFile.getAbsolutePath()};
                fragment.executeTrimCommand(command);
                break;
            }
            default:
                throw null;
        }
    }
}
