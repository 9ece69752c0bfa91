/*
 * Joins the player's audio status and audio error callbacks into one listener type.
 */
package app.ui.link.audio;

import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;

public interface AudioEventListener extends VideoPlayerInterfaces.AudioStatusListener, VideoPlayerInterfaces.AudioErrorListener {}
