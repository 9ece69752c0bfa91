package app.editshare;

import com.google.android.exoplayer2.SimpleExoPlayer;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

/**
 * Video playback info value class.
 */
public final class VideoPlaybackInfo {
    /**
     * Buffer percentage. Usually this value is between 0 and 1.
     */
    public final float bufferedPercent;
    /**
     * Current position.
     */
    public final int currentPosition;
    /**
     * Total video duration, or 0 when the duration is unknown.
     */
    public final int totalDuration;

    /**
     * Constructor that reads the state of a player.
     * @param player player to read the state from
     */
    public VideoPlaybackInfo(SimpleExoPlayer player) {
        if (player == null) {
            Intrinsics.checkParameterIsNotNull(player, "player");
            throw null;
        }
        // The result of player.k() is divided by 100. For example, 45 becomes 0.45.
        float playerBufferedPercentage = (float) player.getBufferedPercentage() / 100.0f;
        int playerCurrentPosition = toSeconds(player.getCurrentPosition());
        // This sentinel duration is stored as 0.
        int playerTotalDuration = player.getDuration() == -9223372036854775807L
                ? 0
                : toSeconds(player.getDuration());
        this.bufferedPercent = playerBufferedPercentage;
        this.currentPosition = playerCurrentPosition;
        this.totalDuration = playerTotalDuration;
    }

    /**
     * Whole seconds of a player time in milliseconds. For example, 45999 gives 45.
     */
    public static int toSeconds(long millis) {
        return (int) TimeUnit.MILLISECONDS.toSeconds(millis);
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof VideoPlaybackInfo) {
                VideoPlaybackInfo other = (VideoPlaybackInfo) object;
                // Float.compare makes NaN equal to NaN and 0.0 unequal to -0.0. hashCode uses
                // floatToIntBits to match this.
                if (Float.compare(this.bufferedPercent, other.bufferedPercent) == 0
                        && this.currentPosition == other.currentPosition
                        && this.totalDuration == other.totalDuration) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return (Float.floatToIntBits(this.bufferedPercent) * 31 + this.currentPosition) * 31 + this.totalDuration;
    }

    @Override
    public String toString() {
        return new StringBuilder("VideoPlaybackInfo(bufferedPercent=").append(this.bufferedPercent).append(", currentPosition=").append(this.currentPosition).append(", totalDuration=").append(this.totalDuration).append(")").toString();
    }
}
