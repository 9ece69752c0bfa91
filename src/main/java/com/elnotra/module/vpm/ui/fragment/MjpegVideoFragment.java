/*
 * Plays a camera's JPEG or MJPEG stream over HTTPS inside an OpenGL surface added to the
 * fragment's view. reportIfNoInternet starts a ConnectTask, which opens the stream in the
 * background; its onPostExecute stores the frame source, starts a DecodeThread and schedules an
 * IdleCheckTask. The decode thread pushes frames into the surface and counts received bytes, and
 * the idle task turns that count into a bitrate to detect a stalled stream or an expired session.
 * The fields running, playing, decodeThread, frameSource and bytesReceived are shared by the main
 * thread, the decode thread, the timer thread and the stop thread. cancelTimeout tears down the
 * timer and connect task, then calls stopDecoding, which closes the stream on a separate thread.
 */
package com.elnotra.module.vpm.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elnotra.module.vpm.display.AspectRatioGLSurfaceView;
import com.elnotra.module.vpm.display.ZoomGLSurfaceView;
import com.elnotra.module.vpm.utils.DummyZoomMath;
import com.elnotra.module.vpm.utils.HttpsClient;
import com.elnotra.module.vpm.utils.JpegFrameSource;
import com.elnotra.module.vpm.utils.MjpegInputStream;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.StatusCode;
import com.normetro.http.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;

/**
 * MJPEG video fragment
 */
public class MjpegVideoFragment extends VideoPlayerFragment {
    public static final String TAG = MjpegVideoFragment.class.getName();

    /**
     * Any camera URL containing this name is rejected by ConnectTask with INVALID_URL.
     */
    public static final String FLV_FILE_NAME = "video.flv";
    /**
     * Period of IdleCheckTask, and also its first delay after a successful connect.
     */
    public static final long IDLE_CHECK_INTERVAL_MS = 5000L;

    public ConnectTask connectTask = null;
    public Timer idleTimer = null;
    /**
     * Set by ConnectTask.onPostExecute and cleared by the stop thread only if it has not been
     * replaced by then.
     */
    public MjpegInputStream frameSource = null;
    public boolean running = false;
    /**
     * Set once by markPlaying when the decode loop first runs; cleared by cancelTimeout, which
     * also stops the bitrate check in IdleCheckTask.
     */
    public boolean playing = false;
    /**
     * Added to by the decode thread after each frame, and reset by computeBitrate and
     * startDecoding.
     */
    public long bytesReceived;
    public long lastBitrateSampleMs;
    /**
     * Returns bits per second since the last sample, or -1 if fewer than delayMs have passed, in
     * which case the counters are kept. Example: 50000 bytes over 5000 ms gives 50000 * 8000 /
     * 5000 = 80000. A real sample resets both the byte count and the sample time.
     */
    private int computeBitrate(final long delayMs) {
        final long currentTimeMs = System.currentTimeMillis();
        final long durationMs = currentTimeMs - this.lastBitrateSampleMs;
        if (durationMs < delayMs) {
            return(-1);
        }
        final int bitrate = (int)((this.bytesReceived * 8000L) / (durationMs));
        this.bytesReceived = 0;
        this.lastBitrateSampleMs = currentTimeMs;
        return(bitrate);
    }

    /**
     * Each DecodeThread compares itself with this field and exits once it is no longer the current
     * thread.
     */
    public DecodeThread decodeThread;

    public HttpsClient httpRequest;

    /**
     * The surface to get the bitmap to.
     */
    public GLSurfaceView surfaceView;

    /**
     * Only the varargs are passed on, as camera arguments; the Bundle is not read here.
     */
    public static MjpegVideoFragment newInstance(final Bundle arguments, final String... args) {
        final MjpegVideoFragment fragment = new MjpegVideoFragment();
        fragment.setCameraArguments(args);
        return(fragment);
    }

    /**
     * Runs only if the superclass check did not mark an error; any earlier connect task is
     * cancelled so a single connection attempt is in flight.
     */
    @Override
    public void reportIfNoInternet() {
        super.reportIfNoInternet();
        if (this.errorHandled) {
            return;
        }
        if (this.connectTask != null) {
            this.connectTask.cancel(true);
        }
        this.connectTask = new ConnectTask();
        this.connectTask.execute();
    }

    /**
     * Exceptions here are only logged, so stopDecoding still runs afterwards.
     */
    @Override public void cancelTimeout() {
        super.cancelTimeout();
        try {
            this.playing = false;
            if (this.idleTimer != null) {
                this.idleTimer.cancel();
                this.idleTimer = null;
            }
            if (this.connectTask != null) {
                this.connectTask.cancel(true);
                this.connectTask = null;
            }
        } catch (Exception e) {
            if (this.debuggable) {
                Log.e(onClose(), "cancelTimeout caught " + e);
            }
        }
        this.stopDecoding();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View result = super.onCreateView(inflater, container, savedInstanceState);
        result.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return(result);
    }

    /**
     * Resumes GL rendering and reattaches the listeners that onStop removed; the casts throw if
     * surfaceView is not an AspectRatioGLSurfaceView.
     */
    @Override public void onStart() {
        super.onStart();
        if (this.surfaceView != null) {
            this.surfaceView.onResume();
            {
                ((AspectRatioGLSurfaceView)this.surfaceView).setAspectRatioListener(aspectRatioListener);
                ((AspectRatioGLSurfaceView)this.surfaceView).setSurfaceEventsListener(surfaceCallback);
            }
        }
    }

    /**
     * Detaching the listeners stops the paused surface from calling back into the stopped
     * fragment.
     */
    @Override public void onStop() {
        super.onStop();
        if (this.surfaceView != null) {
            this.surfaceView.onPause();
            {
                ((AspectRatioGLSurfaceView)this.surfaceView).setAspectRatioListener(null);
                ((AspectRatioGLSurfaceView)this.surfaceView).setSurfaceEventsListener(null);
            }
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // PREPARED is reported before the surface is built, even if building it fails below.
        this.handleStatus(StatusCode.PREPARED);
        try {
            // Falls back to DummyZoomMath when no zoom math was supplied, so the zoom view always
            // gets a non-null instance.
            this.zoomMath = zoomMath != null ? zoomMath : new DummyZoomMath();
            this.zoomMath.setInverseX(true);
            // Quick and Dirty initialized the View.
            this.surfaceView = new ZoomGLSurfaceView(getActivity());
            ((ZoomGLSurfaceView)this.surfaceView).setZoomMath(this.zoomMath);
            ((AspectRatioGLSurfaceView)this.surfaceView).setAspectRatioListener(aspectRatioListener);

            {
                ((AspectRatioGLSurfaceView)this.surfaceView).setSurfaceEventsListener(surfaceCallback);
            }
            // The root view is cast to ViewGroup to host the surface; any failure is logged, and
            // surfaceView may then stay unset.
            final FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            this.surfaceView.setLayoutParams(p);
            ((ViewGroup)view).addView(this.surfaceView);
        } catch (Exception e) {
            if (this.debuggable) {
                Log.e(onClose(), "onViewCreated surfaceView caught " + e);
            }
        }

        // Every touch on the root is forwarded to surfaceTouchListener, if one is set, and
        // returning true consumes it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(final View v, final MotionEvent ev) {
                if (surfaceTouchListener != null) {
                    surfaceTouchListener.onSurfaceTouchEvent(ev);
                }
                return true;
            }
        });

    }

    /**
     * Runs on the Timer thread and does nothing while the lifecycle is inactive.
     */
    public class IdleCheckTask extends TimerTask {
        private IdleCheckTask() {}

        @Override public void run() {
            try {
                if (!lifecycleFlags.isActive()) {
                    return;
                }

                if (playing) {
                    // The 1250 ms minimum means a run soon after a reset returns -1, which is not
                    // treated as a stall.
                    final int bitrate = computeBitrate(IDLE_CHECK_INTERVAL_MS / 4);
                    if (debuggable) {
                        Log.i(onClose(), "IdleCheckTask.run bitrate now at " + bitrate);
                    }
                    // Zero means the byte count times 8000 was below the elapsed milliseconds, for
                    // example no bytes at all over the 5 s period.
                    if (bitrate == 0) {
                        if (debuggable) {
                            Log.i(onClose(), "IdleCheckTask.run disconnected by no bandwidth");
                        }
                        handleError(ErrorCode.ERROR_PLAYING);
                        return;
                    }
                }
                // The session deadline is checked whether or not playback has started.
                if (System.currentTimeMillis() > deadlineMs) {
                    if (debuggable) {
                        Log.i(onClose(), "IdleCheckTask.run session timed out");
                    }
                    handleError(ErrorCode.USER_SESSION_TIMEOUT);
                }
            } catch (Exception e) {
                if (debuggable) {
                    Log.e(onClose(), "IdleCheckTimerTask.run caught " + e);
                }
            }
        }
    }

    /**
     * Loops until running is cleared or a newer thread replaces this one; while the lifecycle is
     * inactive it polls every 500 ms instead of reading.
     */
    public class DecodeThread extends Thread {
        @Override
        public void run() {
            running = true;
            while (running && decodeThread == this) {
                if (!lifecycleFlags.isActive()) {
                    try {
                        Thread.sleep(500L);
                        if (debuggable) {
                            Log.i(onClose(), "DecodeThread.run sleeping, activity not ready (onStart) yet");
                        }
                    } catch (Exception e) {
                        // Ignored; checked again on the next pass.
                    }
                    continue;
                }
                try {
                    if (frameSource == null) {
                        // Returning ends this thread without resetting running.
                        return;
                    }

                    // Only read the next frame while the surface is not busy with the previous one.
                    if (!((AspectRatioGLSurfaceView)surfaceView).isBusy()) {
                        // Checked again just before reading, since stopDecoding may have run
                        // meanwhile and the stream may already be closing.
                        if (!running || decodeThread != this) {
                            break;
                        }
                        final Bitmap bmp = frameSource.readFrame();
                        if (bmp != null) {
                            ((AspectRatioGLSurfaceView)surfaceView).setBmpRecalculate(bmp);
                            bytesReceived += frameSource.getAndResetTotalBytes();
                        } else {
                            // When no whole frame is ready, bytes read so far by JpegFrameSource
                            // are still counted during playback, so IdleCheckTask does not see
                            // zero while data is arriving; the 20 ms sleep keeps the loop from
                            // spinning.
                            if (frameSource instanceof JpegFrameSource && playing) {
                                bytesReceived += frameSource.getAndResetTotalBytes();
                            }
                            Thread.sleep(20L);
                            continue;
                        }
                    }

                    // Only the first call while active does anything, since markPlaying checks
                    // playing.
                    markPlaying();
                } catch (final Exception e) {
                    if (debuggable) {
                        Log.w(TAG, "DecodeThread.run caught " + e);
                    }
                    if (running && decodeThread == this) {
                        handleError(ErrorCode.ERROR_PLAYING);
                    }
                    // running is shared, so only the current thread may clear it; a replaced
                    // thread must not stop its successor.
                    if (decodeThread == this) {
                        running = false;
                    }
                }
            }
        }
    }

    /**
     * Called on the main thread from ConnectTask.onPostExecute after frameSource is set.
     */
    private void startDecoding() {
        if (frameSource == null) {
            if (debuggable) {
                Log.e(onClose(), "DecodeThread.startDecoding has no frame source");
            }
            handleError(ErrorCode.CONNECTION_FAIL);
            return;
        }

        // Clearing decodeThread makes any old loop fail its identity check and exit; the new
        // thread sets running back to true when it starts.
        if (running || decodeThread != null) {
            running = false;
            decodeThread = null;
        }

        // Resets the bitrate baseline so the first sample only counts bytes from this stream.
        lastBitrateSampleMs = System.currentTimeMillis();
        bytesReceived = 0;

        if (debuggable) {
            Log.i(onClose(), "DecodeThread.startDecoding");
        }
        decodeThread = new DecodeThread();
        decodeThread.start();
    }

    private void stopDecoding() {
        if (debuggable) {
            Log.i(onClose(), "DecodeThread.stopDecoding");
        }

        // Nothing to stop when no loop runs and no stream is open.
        if (!running && frameSource == null) {
            if (debuggable) {
                Log.i(onClose(), "DecodeThread.stopDecoding wasn't running");
            }
            return;
        }

        // The fields are copied so the stop thread acts on this session even if a new connection
        // replaces them meanwhile; the closing work runs off the calling thread.
        running = false;
        final HttpsClient request = httpRequest;
        final MjpegInputStream source = frameSource;
        final DecodeThread thread = decodeThread;
        new Thread() {
            @Override public void run() {
                if (debuggable) {
                    Log.i(onClose(), "DecodeThread.stopDecoding closing stream");
                }
                try {
                    if (request != null) {
                        request.disconnect();
                    }
                    if (source != null) {
                        source.close();
                        // Cleared only if no newer stream has been stored since the copy was
                        // taken.
                        if (frameSource == source) {
                            frameSource = null;
                        }
                    }
                } catch (Exception e) {
                    if (debuggable) {
                        Log.e(onClose(), "DecodeThread.stopDecoding caught exception closing stream " + e);
                    }
                }
                if (debuggable) {
                    Log.i(onClose(), "DecodeThread.stopDecoding joining thread");
                }
                try {
                    if (thread != null) {
                        // Waits at most 200 ms, so a stuck reader does not hold up the rest of the
                        // cleanup.
                        thread.join(200L);
                    }
                } catch (Exception e) {
                    if (debuggable) {
                        Log.e(onClose(), "DecodeThread.stopDecoding caught exception joining thread " + e);
                    }
                }

                // A thread started after this stop began is left in place.
                if (decodeThread == thread) {
                    decodeThread = null;
                }
                if (debuggable) {
                    Log.i(onClose(), "DecodeThread.stopDecoding complete");
                }
            }
        }.start();
    }

    public class ConnectTask extends AsyncTask<Void, Void, MjpegInputStream> {
        private ConnectTask() {}

        @Override
        public void onPreExecute() {
            handleStatus(StatusCode.CONNECTING);

            // Re-arms the 30000 ms (3000 * 10) no-response timeout, which markPlaying removes once
            // frames flow.
            handler.removeCallbacks(timeoutTask);
            // Report no response after 30 seconds.
            handler.postDelayed(timeoutTask, 3000L * 10L);
        }

        @Override
        public MjpegInputStream doInBackground(final Void... arg) {
            try {
                // Gives up when the fragment is inactive, the task is cancelled, or an error was
                // already handled.
                if (!lifecycleFlags.isActive() || isCancelled() || errorHandled) {
                    if (debuggable) {
                        Log.e(onClose(), "connectToStream already connected");
                    }
                    handleError(ErrorCode.UNKNOWN);
                    return(null);
                }

                if (TextUtils.isEmpty(cameraUrl) || cameraUrl.contains(FLV_FILE_NAME)) {
                    handleError(ErrorCode.INVALID_URL);
                    return(null);
                }

                InputStream inputStream = null;
                // At most three attempts, logged as 1, 2 and 3, because i is incremented inside
                // the condition; a cancel stops further attempts.
                for (int i = 0; !isCancelled() && i++ < 3; ) {
                    // Each attempt drops the previous client and builds a new one, so a fresh
                    // token is sent each time.
                    closeRequest();
                    // Reopen client with new security token.
                    httpRequest = new HttpsClient(getActivity());
                    // The token is appended with "&", so cameraUrl must already carry a query
                    // string; credentials go as HTTP Basic auth over cameraUser:cameraPassword.
                    final String url = cameraUrl + "&X-videoToken=" + URLEncoder.encode(credentials.buildCurrentToken(), "utf-8");
                    final String authHeader  = "Basic " + Base64.encodeBytes((cameraUser + ":" + cameraPassword).getBytes());

                    {
                        httpRequest.setUrl(url).setRequestMethod("GET").addHeader("Authorization", authHeader);

                        if (debuggable) {
                            Log.i(onClose(), "connectToStream [" + i + "] connecting");
                        }

                        final HttpsURLConnection conn = httpRequest.openConnection();
                        conn.connect();
                        if (isCancelled()) {
                            if (debuggable) {
                                Log.i(onClose(), "connectToStream cancelled after connect");
                            }
                            closeRequest();
                            return(null);
                        }
                        final int responseCode = conn.getResponseCode();
                        if (debuggable) {
                            Log.i(onClose(), "connectToStream [" + i + "] response code " + responseCode);
                        }
                        if (responseCode == HttpsURLConnection.HTTP_OK) {
                            inputStream = conn.getInputStream();
                            break;
                        }

                        // A 4xx/5xx response ends the retries only once more than
                        // SESSION_TIMEOUT_MS have passed since lastStopTime, and 401 also reports
                        // UNAUTHORIZED; other failed responses retry.
                        if (responseCode >= 400) {
                            final long now = System.currentTimeMillis();
                            if (now - lastStopTime > SESSION_TIMEOUT_MS) {
                                if (debuggable) {
                                    Log.i(onClose(), "connectToStream [" + i + "] Session expired");
                                }

                                if (responseCode == HttpsURLConnection.HTTP_UNAUTHORIZED) {
                                    handleError(ErrorCode.UNAUTHORIZED);
                                }
                                break;
                            }
                        }
                    }
                }

                // With no stream, the request is closed and null returned, so onPostExecute
                // reports CONNECTION_FAIL unless the task was cancelled.
                if (inputStream != null && !isCancelled()) {
                    handleStatus(StatusCode.CONNECTED);
                    handleStatus(StatusCode.BUFFERING);
                } else {
                    closeRequest();
                    retryCount = 3;
                    return(null);
                }

                // URLs containing "image.mjpeg" are read as a continuous MJPEG stream; all others
                // use JpegFrameSource.
                if (cameraUrl.contains("image.mjpeg")) {
                    return(new MjpegInputStream(inputStream));
                }

                return(new JpegFrameSource(inputStream));
            } catch (final IOException e) {
                if (debuggable) {
                    Log.e(onClose(), "Request failed-IOException " + e);
                }
            } catch (final Exception e) {
                if (debuggable) {
                    Log.e(onClose(), "doInBackground caught " + e);
                }
            }
            // Reached only after an exception; onPostExecute then sees null and reports
            // CONNECTION_FAIL as well.
            handleError(ErrorCode.CONNECTION_FAIL);
            return(null);
        }

        @Override
        public void onPostExecute(final MjpegInputStream result) {
            if (debuggable) {
                Log.i(onClose(), "ConnectTask.onPostExecute");
            }

            // A cancelled task's result is not stored, so it never starts decoding.
            if (isCancelled()) {
                if (debuggable) {
                    Log.i(onClose(), "ConnectTask.onPostExecute already cancelled");
                }
                return;
            }

            if (result != null) {
                // Must be set before startDecoding, which fails with CONNECTION_FAIL when
                // frameSource is null.
                frameSource = result;
                startDecoding();

                // Any earlier timer is cancelled so only one idle check runs per connection.
                if (idleTimer != null) {
                    idleTimer.cancel();
                }
                idleTimer = new Timer();
                idleTimer.schedule(new IdleCheckTask(), IDLE_CHECK_INTERVAL_MS, IDLE_CHECK_INTERVAL_MS);
            } else {
                if (debuggable) {
                    Log.w(onClose(), "onPostExecute no frame source");
                }
                handleError(ErrorCode.CONNECTION_FAIL);
            }
        }
    }

    /**
     * Called from the decode thread; lastStartTime records when playback began.
     */
    private void markPlaying() {
        if (!playing && lifecycleFlags.isActive()) {
            handler.removeCallbacks(timeoutTask);
            playing = true;
            lastStartTime = System.currentTimeMillis();
            handleStatus(StatusCode.PLAYING);
        }
    }

    /**
     * The field is not cleared, so a later call disconnects the same client again.
     */
    private void closeRequest() {
        if (this.httpRequest != null) {
            this.httpRequest.disconnect();
        }
    }

    /**
     * Returns the class name and serves as the tag for most log calls.
     */
    public static String onClose() {
        return(TAG);
    }

}
