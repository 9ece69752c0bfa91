package com.elnotra.module.vpm.mediaplayer.video.h264;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubcamera.StandInCamera;

/**
 * The renderer's native depacketizer (h264rtp) rebuilds the NAL units of the committed clip from
 * its RTP packets, FU-A fragments included, as the bridge hands them on (interleaved frames).
 */
@RunWith(RobolectricTestRunner.class)
public class H264VideoRendererTest {

    @Test
    public void depacketizerRebuildsTheClipsNalUnits() throws Exception {
        List<byte[]> units = new StandInCamera().getNalUnits();
        H264VideoRenderer renderer = new H264VideoRenderer(null, null);
        renderer.NativeOpen();
        List<byte[]> rebuilt = new ArrayList<>();
        int seq = 100;
        int fragmented = 0;
        for (byte[] unit : units) {
            List<byte[]> packets = StandInCamera.packetize(unit, seq, 9000, true);
            fragmented += packets.size() > 1 ? 1 : 0;
            for (byte[] packet : packets) {
                byte[] frame = interleaved(packet);
                renderer.NativeInput(frame, frame.length);
                seq++;
            }
            int size;
            while ((size = renderer.NativeOutputSize()) > 0) {
                byte[] out = new byte[size];
                assertEquals(0L, renderer.NativeOutput(out));
                rebuilt.add(out);
            }
        }
        renderer.NativeClose();

        assertEquals(1, fragmented);
        assertEquals(units.size(), rebuilt.size());
        for (int i = 0; i < units.size(); i++) {
            byte[] expected = new byte[units.get(i).length + 4];
            expected[3] = 1;
            System.arraycopy(units.get(i), 0, expected, 4, units.get(i).length);
            assertArrayEquals(expected, rebuilt.get(i));
        }
    }

    @Test
    public void theRendererGivesTheDecodedWidthAndHeightInTheirOrder() throws Exception {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 480);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
        H264VideoRenderer renderer = new H264VideoRenderer(format, new Surface(new SurfaceTexture(1)));
        int[] reported = new int[2];
        renderer.setSizeListener((width, height) -> {
            reported[0] = width;
            reported[1] = height;
        });
        renderer.start();
        for (int i = 0; i < 100 && renderer.decoder.mediaCodec == null; i++) {
            Thread.sleep(50);
        }
        int seq = 100;
        for (byte[] unit : new StandInCamera().getNalUnits()) {
            if (reported[0] != 0) {
                break;
            }
            for (byte[] packet : StandInCamera.packetize(unit, seq++, 9000, true)) {
                renderer.feed(ByteBuffer.wrap(interleaved(packet)));
            }
        }
        renderer.stop();

        assertEquals(640, reported[0]);
        assertEquals(480, reported[1]);
        assertEquals(640, renderer.getVideoWidth());
        assertEquals(480, renderer.getVideoHeight());
    }

    @Test
    public void aStreamWithoutAFrameRateOpensTheDecoderAtTheDefaultRate() throws Exception {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 480);
        H264VideoRenderer renderer = new H264VideoRenderer(format, new Surface(new SurfaceTexture(1)));
        renderer.start();
        for (int i = 0; i < 100 && renderer.decoder.mediaCodec == null; i++) {
            Thread.sleep(50);
        }
        boolean opened = renderer.decoder.mediaCodec != null;
        renderer.stop();

        assertTrue(opened);
        assertEquals(66666, renderer.frameIntervalUs);
    }

    @Test
    public void aPacketBeforeStartOrAfterStopIsDropped() throws Exception {
        H264VideoRenderer renderer = new H264VideoRenderer(null, null);
        byte[] unit = new StandInCamera().getNalUnits().get(0);
        ByteBuffer packet = ByteBuffer.wrap(interleaved(StandInCamera.packetize(unit, 100, 9000, true).get(0)));
        renderer.feed(packet);
        renderer.start();
        renderer.stop();
        renderer.feed(packet);
    }

    /** An RTP packet as the bridge hands it on: '$', channel 0, its length, then the packet. */
    private static byte[] interleaved(byte[] packet) {
        byte[] frame = new byte[packet.length + 4];
        frame[0] = '$';
        frame[2] = (byte) (packet.length >> 8);
        frame[3] = (byte) packet.length;
        System.arraycopy(packet, 0, frame, 4, packet.length);
        return frame;
    }
}
