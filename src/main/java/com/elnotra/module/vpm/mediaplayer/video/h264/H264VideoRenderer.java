package com.elnotra.module.vpm.mediaplayer.video.h264;

import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.elnotra.module.vpm.player.PlayerControl;
import com.elnotra.module.vpm.player.SizeListener;

import java.nio.ByteBuffer;

/**
 * This class is responsible for decoding H264 video
 */
public class H264VideoRenderer implements PlayerControl {
    /**
     * The logging tag is the class name itself, so it keeps matching the class if the class is
     * renamed.
     */
    public final static String CLASS_NAME = H264VideoRenderer.class
            .getName();

    public boolean logErrors = false;

    public MediaFormat format = null;
    public H264Decoder decoder = null;
    public Surface surface = null;
    public byte[] inputBuffer = null;
    public byte[] outputBuffer = null;
    /**
     * The default is 1,000,000 / 33,333 ≈ 30 frames per second. It is replaced from the format's
     * frame rate when the decoder opens.
     */
    public int frameIntervalUs = 33333;
    public long timestamp = 0;
    /**
     * This is a boxed Boolean, so the comparisons below unbox it. It is cleared by stop() so that
     * a running feed() loop stops draining output.
     */
    public Boolean started = false;
    public int inputSize = 0;
    public int outputSize = 0;

    /**
     * This is the initial input array size in bytes. feed() replaces the array with a larger one
     * for any message that does not fit.
     */
    public static final int DEFAULT_BUFFER_SIZE = 4000;

    /**
     * This rate is used when the format reports no frame rate or 0. For example, 1,000,000 / 15.0
     * gives an interval of 66,666 µs.
     */
    public static final double DEFAULT_FRAME_RATE = 15.0;

    public Thread decodeThread;

    //load native methods

    //open native depacketizer
    public native void NativeOpen();

    //close native depacketizer
    public native void NativeClose();

    //run a video frame through the native depacketizer
    public native void NativeInput(byte[] buffer, int len);

    //get the size of the depacketized data
    public native int NativeOutputSize();

    //get the depacketized data
    public native long NativeOutput(byte[] buffer);

    static {
        // The native depacketizer methods declared above cannot be called until this library has
        // loaded.
        System.loadLibrary("h264rtp");
    }

    //the decode runnable, will run inside a new thread
    public Runnable decodeRunnable = new Runnable() {
        @Override
        public void run() {
            // The decoder is opened on this thread rather than the caller's thread. The open is
            // skipped if stop() cleared started before the thread ran.
            try {
                //check if the format is set
                if (format != null && started) {
                    int frameRate = format.containsKey(MediaFormat.KEY_FRAME_RATE) ? format
                            .getInteger(MediaFormat.KEY_FRAME_RATE) : 0;
                    // For example, 25 fps gives 40,000 µs. The frame-rate check keeps a zero or
                    // missing rate from causing a division by zero.
                    frameIntervalUs = (int) (1000000.0 / (frameRate != 0 ? frameRate
                            : DEFAULT_FRAME_RATE));

                    //open the h264 decoder
                    decoder.open(format, surface);
                }
            } catch (Exception e) {
                // Any failure, such as codec creation, leaves the decoder unopened. decode() then
                // does nothing, because the decoder's mediaCodec is still null.
                if (logErrors) {
                    Log.e(CLASS_NAME, "Could not open H264 depacketizer: " + e);
                }
            }
        }
    };

    /**
     * Create a H264 video renderer
     *
     * @param format      the output media format
     * @param surface     the android surface where to render the output
     */
    public H264VideoRenderer(MediaFormat format, Surface surface) {
        // The decoder is created here but not opened. Opening waits for start(), so a format or
        // surface set before then is what gets used.
        this.format = format;
        this.surface = surface;
        //create the video decoder
        this.decoder = new H264Decoder();
    }

    /**
     * Set the size listener
     *
     * @param listener the listener
     */
    @Override
    public void setSizeListener(final SizeListener listener) {
        decoder.setSizeListener(listener);
    }

    /**
     * Start the h264 video renderer
     */
    @Override
    public void start() {
        //check if not already started
        if (started == true) return;

        //create native depacketizer
        NativeOpen();
        // The native depacketizer is opened before any input arrives. A second start() call
        // returns early, so it is not reopened.
        inputBuffer = new byte[DEFAULT_BUFFER_SIZE];

        //mark started
        started = true;

        // Start a thread that opens the decoder.
        if (decodeThread == null) {
            // At most one open thread is created. stop() clears this reference, which lets a
            // later start() create another thread.
            decodeThread = new Thread(decodeRunnable,
                    "Decode Runnable");
            decodeThread.start();
        }

    }

    /**
     * Update the rendered with new data to parse and decode
     *
     * @param data the new data
     */
    @Override
    public void feed(final ByteBuffer data) {
        //data that arrives before start() or after stop() has no depacketizer to go to
        if (started == false) return;

        //raise the priority of the calling thread for video processing
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);

        //update input buffer size
        inputSize = data.limit() - data.position();

        //make sure the message fits in the input buffer, then copy it
        if (inputSize > DEFAULT_BUFFER_SIZE) {
            // The array only ever grows. Smaller later messages reuse the larger array and copy
            // into its start.
            inputBuffer = new byte[inputSize];
        }
        // The data must be array-backed. position() is used directly as an offset into that
        // backing array.
        System.arraycopy(data.array(), data.position(), inputBuffer, 0, inputSize);

        //check if the input buffer size is not 0
        if (inputSize > 0) {
            //put the data into the native depacketizer
            NativeInput(inputBuffer, inputSize);

            // One input can produce zero or more depacketized units. This loop keeps draining them
            // until the native side reports none left.
            while (true) {
                //get output data
                outputSize = NativeOutputSize();
                if (outputSize <= 0) {
                    break;
                }

                //check if the receiver is still active
                if (started == false) {
                    // stop() may run on another thread. Checking started here stops decoding into
                    // a decoder that is being closed.
                    break;
                }

                //make sure the output buffer can hold the data
                if (outputBuffer == null) {
                    // The output array is reused across calls and grows only when a unit is larger
                    // than its current length.
                    outputBuffer = new byte[outputSize];
                } else if (outputBuffer.length < outputSize) {
                    outputBuffer = new byte[outputSize];
                }

                //get timestamps
                // The native side supplies the presentation timestamp for this unit, so the value
                // stored on the previous pass is replaced here.
                timestamp = NativeOutput(outputBuffer);

                if (decoder != null) {
                    //decode
                    decoder.decode(outputBuffer, outputSize, timestamp);

                    //increase timestamp
                    timestamp += frameIntervalUs;
                }
            }
        }
    }

    /**
     * Close the h264 video renderer
     */
    @Override
    public void stop() {
        //mark stopped
        started = false;

        //reset input buffer
        inputBuffer = null;

        // Stop the decoder thread.
        if (decodeThread != null) {
            // Clearing the reference lets a later start() create a fresh open thread.
            decodeThread.interrupt();
            decodeThread = null;
        }

        // Close decoder
        if (decoder != null) {
            // The decoder is closed before the native depacketizer. Closing the decoder also
            // releases the surface it was given.
            decoder.close();
        }

        //close depacketizer
        outputBuffer = null;
        timestamp = 0;
        NativeClose();
    }

    @Override
    public int getVideoWidth() {
        if (decoder != null) {
            return decoder.getWidth();
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        if (decoder != null) {
            return decoder.getHeight();
        }
        return 0;
    }

}
