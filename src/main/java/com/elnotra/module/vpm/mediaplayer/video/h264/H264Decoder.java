package com.elnotra.module.vpm.mediaplayer.video.h264;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.elnotra.module.vpm.player.SizeListener;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * This wraps a MediaCodec H.264 ("video/avc") decoder that renders directly to a Surface. open()
 * must run before decode() has any effect.
 */
public class H264Decoder {
    public final static String CLASS_NAME = "com.elnotra.module.vpm.mediaplayer.video.h264.a";

    public static boolean debug;

    public MediaCodec mediaCodec = null;
    public ByteBuffer[] inBuffer = null;
    public int inIndex;

    public MediaCodec.BufferInfo info = null;
    public int outIndex;

    public Surface surface = null;

    public ByteBuffer byteBuffer;

    public boolean started = false;

    public SizeListener sizeListener;

    public int width;
    public int height;

    /**
     * This is the wait for an input or output buffer: 150,000 µs, which is 150 ms per dequeue
     * call.
     */
    public static final long DEQUEUE_TIMEOUT_US = 150000;

    /**
     * Open and initialize video decoder
     *
     * @param format  the mediaformat
     * @param surface the surface to draw frames
     * @return 1 when opened
     * @throws IOException if the decoder cannot be created
     */
    public int open(MediaFormat format, Surface surface)
            throws IOException {
        // Setting started makes close() do its work even if codec creation below throws. decode()
        // still checks mediaCodec for null.
        started = true;
        info = new MediaCodec.BufferInfo();

        //store the surface
        this.surface = surface;

        //create and configure the media decoder to work with the H264 codecs
        mediaCodec = MediaCodec.createDecoderByType("video/avc");
        // Because a surface is configured, decoded frames go to that surface instead of being read
        // back as bytes.
        mediaCodec.configure(format, this.surface, null, 0);

        mediaCodec.start();

        return 1;
    }

    /**
     * Close the video decoder
     */
    public void close() {
        try {
            //de-initialize decoder object
            if (!started) return;
            // This guard makes a repeated close() call a no-op.
            started = false;

            inBuffer = null;
            info = null;

            if (surface != null) {
                // The decoder releases the surface it was handed. Callers must not reuse that
                // surface after close().
                surface.release();
                surface = null;
            }

            if (sizeListener != null) {
                sizeListener = null;
            }

            //close the media codec
            if (mediaCodec != null) {
                // stop() must come before release(). An IllegalStateException from either is
                // caught below; release() still runs even if stop() throws.
                try {
                    mediaCodec.stop();
                } finally {
                    mediaCodec.release();
                    mediaCodec = null;
                }
            }
        } catch (IllegalStateException e) {
            if (debug) {
                Log.e(CLASS_NAME, "Could not close the video decoder properly: " + e);
            }
        }
    }

    /**
     * Set the size listener
     *
     * @param sizeListener the size listener
     */
    public void setSizeListener(final SizeListener sizeListener) {
        // The setter only stores the listener. It is first notified on the next output format
        // change and is dropped by close().
        this.sizeListener = sizeListener;
    }

    /**
     * Decode the h264 AVC media by putting in the new data
     * and parsing the output
     *
     * @param buffer    the byte array containing the new data from RTSP
     * @param len       the length of the data
     * @param timestamp the timestamp
     */
    public void decode(final byte[] buffer, final int len,
                       final long timestamp) {
        //check if the mediaCodec module is allocated and started
        if (mediaCodec != null && started == true) {
            // Any codec exception here drops the frame. The exception is logged only when debug is
            // set.
            try {
                //check if the input buffers can be filled
                inIndex = mediaCodec.dequeueInputBuffer(DEQUEUE_TIMEOUT_US);
                // A negative index means no input buffer became free within the timeout, so this
                // frame's data is not queued.
                if (inIndex >= 0) {
                    //clear buffer and put all the new data into the input buffer
                    byteBuffer = mediaCodec.getInputBuffer(inIndex);
                    byteBuffer.clear();
                    // If len exceeds the buffer's capacity, put() throws BufferOverflowException.
                    // That is caught below and the frame is dropped.
                    byteBuffer.put(buffer, 0, len);
                    byteBuffer.rewind();

                    // The timestamp is passed as the presentation time in microseconds. The flags
                    // value 0 marks a regular frame.
                    mediaCodec.queueInputBuffer(inIndex, 0, len,
                            timestamp, 0);
                }

                //check if the buffer info is still allocated
                if (info != null) {
                    //check if there's output
                    outIndex = mediaCodec.dequeueOutputBuffer(info, DEQUEUE_TIMEOUT_US);

                    //parse the output
                    switch (outIndex) {
                        // The new width and height come from the output format. They are read and
                        // reported only when a listener is set.
                        case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                            //notify updated new size
                            if (sizeListener != null) {
                                //get new width
                                MediaFormat mf = mediaCodec
                                        .getOutputFormat();
                                width = mf.getInteger(MediaFormat.KEY_WIDTH);
                                height = mf
                                        .getInteger(MediaFormat.KEY_HEIGHT);

                                //notify width
                                sizeListener.onVideoSizeChanged(width, height);
                            }

                            if (debug) {
                                Log.d(CLASS_NAME, "New frame format "
                                        + mediaCodec.getOutputFormat());
                            }

                            // No frame is rendered on this call. The format change uses up this
                            // call's single output dequeue.
                            return;
                        case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                            return;
                        case MediaCodec.INFO_TRY_AGAIN_LATER:
                            return;
                        case 0:
                            break;
                        default:
                            break;
                    }

                    //render buffer
                    mediaCodec.releaseOutputBuffer(outIndex, true);
                }
            } catch (Exception e) {
                if (debug) {
                    Log.e(CLASS_NAME, "Could not decode video frame: " + e);
                }
            }
        }
    }

    /**
     * Get the decoded video's height
     *
     * @return the height
     */
    public int getHeight() {
        // This stays 0 until the first output format change while a listener is set.
        return height;
    }

    /**
     * Get the decoded video's width
     *
     * @return the width
     */
    public int getWidth() {
        return width;
    }

}
