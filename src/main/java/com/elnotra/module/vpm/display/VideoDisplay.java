/*
 * Contract for a video output fed by a MediaPlayer: which kind of view to build, scaling,
 * attaching the player, layout, reset and release, plus callbacks for readiness, surface events
 * and aspect-ratio changes.
 */
package com.elnotra.module.vpm.display;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.elnotra.module.vpm.ui.fragment.VideoPlayerFragment;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;

/**
 * 视频显示的接口
 */
public interface VideoDisplay {

    enum ViewType{
        SURFACE_VIEW, TEXTURE_VIEW
    }

    interface ReadyCallback {
        void onReady();
    }

    void setScale(float scaleX, float scaleY);

    void attachPlayer(MediaPlayer player);

    void reset();

    void setLayoutParams(ViewGroup.LayoutParams params);

    void setCallback(ReadyCallback callback);

    void setSurfaceListener(VideoPlayerFragment.SurfaceCallback surfaceListener);

    void setAspectRatioListener(VideoPlayerInterfaces.AspectRatioListener aspectRatioListener);

    void release();

    View getView();

    SurfaceTexture getSurfaceTexture();
}
