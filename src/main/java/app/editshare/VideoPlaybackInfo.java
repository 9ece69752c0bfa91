package app.editshare;

import b.g.a.b.b0;

import e.u.c.i_2;

import g.b0.e0;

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
    public VideoPlaybackInfo(b0 player) {
        if (player == null) {
            i_2.a("player");
            throw null;
        }
        // The result of player.k() is divided by 100. For example, 45 becomes 0.45.
        float playerBufferedPercentage = (float) player.k() / 100.0f;
        int playerCurrentPosition = e0.a(player.t());
        // This sentinel duration is stored as 0.
        int playerTotalDuration = player.o() == -9223372036854775807L
                ? 0
                : e0.a(player.o());
        this.bufferedPercent = playerBufferedPercentage;
        this.currentPosition = playerCurrentPosition;
        this.totalDuration = playerTotalDuration;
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
        return b.b.a.a.a.a(b.b.a.a.a.a("VideoPlaybackInfo(bufferedPercent=").append(this.bufferedPercent).append(", currentPosition=").append(this.currentPosition).append(", totalDuration="), this.totalDuration, ")");
    }
}
