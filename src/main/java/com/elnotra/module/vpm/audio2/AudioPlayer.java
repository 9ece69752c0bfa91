/*
 * Plays a stream of 8-bit encoded audio frames as 16-bit mono PCM through an AudioTrack on the
 * voice-call stream. start() tears down any earlier session and, on a fresh single-thread
 * executor, runs createTrack, prepare and startPlayback in turn; startPlayback then queues
 * playbackTask on that same executor. queueBuffer copies each incoming frame, minus a 16-byte
 * header, into the shared buffer and flags it as unwritten. The playback loop expands each new
 * frame through a lookup table, repeats the last frame up to four times when nothing new arrives,
 * and then plays a sine tone. stop() marks the player STOPPED, which ends the loop, releases the
 * track and shuts the executor down.
 */
package com.elnotra.module.vpm.audio2;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Process;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioPlayer implements AudioChannel{
    private static final String TAG = "com.elnotra.module.vpm.e.b";
    private static final int HEADER_SIZE = 16;
    /**
     * Read only by the diagnostic blocks in createTrack, startPlayback, start and stop; it has no
     * effect on playback.
     */
    boolean debugLogging = true;/**临时的调试开关**/
    /**
     * Read only in createTrack, so setSampleRate affects the next start() rather than a track that
     * is already playing.
     */
    protected int sampleRate = 8000;
    private int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
    private AudioTrack audioTrack;
    private PlaybackState state = PlaybackState.STOPPED;
    private ExecutorService executor;
    /**
     * Static, so every instance shares it: queueBuffer resizes it to each frame's payload length,
     * and it also sizes sineWave and the task's first pcmBuffer when an instance is created.
     */
    private static int bufferSize = 1000;//缓冲缓冲区的大小
    /**
     * Set false by queueBuffer for each new frame and true by the playback thread once it takes
     * that frame; volatile because the two run on different threads.
     */
    private volatile boolean written;//数据是否被写入缓冲区
    private volatile boolean dataReady = false;//数据已经准备好了
    private byte[] buffer;
    /**
     * With the initial size of 1000 this is 200 samples holding one full sine period, filled once
     * by the constructor.
     */
    private short[] sineWave = new short[bufferSize / 5];//提供给缓冲区的补救数据:正弦波形
    private int frameSize;

    private int priority = Process.THREAD_PRIORITY_AUDIO;//线程优先级

    private Runnable playbackTask = new Runnable() {
        // After this many repeats of the last frame, the loop switches to the sine tone until a
        // new frame arrives.
        private short maxSkip = 4;//一帧数据最多补数据次数
        private short skipCount;
        // Two output bytes per input byte; expandToPcm swaps in a new array whenever this one is
        // not exactly twice the frame length.
        private byte[] pcmBuffer = new byte[getBufferSize()<<1];

        @Override
        public void run() {
            Process.setThreadPriority(priority);
            try {
                // Busy loop: with no data it spins without sleeping until a frame arrives or state
                // becomes STOPPED.
                while (AudioPlayer.this.state != PlaybackState.STOPPED) {
                    // stop() nulls buffer from another thread, hence the check on every pass.
                    if (dataReady && AudioPlayer.this.buffer != null) {
                        if (!written) {
                            // Marked before expanding, so a frame queued while this one is being
                            // expanded sets written back to false and is picked up on the next
                            // pass instead of being skipped.
                            written = true;
                            // The result is kept because a changed frame size makes expandToPcm
                            // return a new array.
                            pcmBuffer = expandToPcm(buffer, pcmBuffer);
                            audioTrack.write(pcmBuffer, 0, pcmBuffer.length);
                            skipCount = 0;
                        } else if (skipCount < maxSkip) {
                            audioTrack.write(pcmBuffer, 0, pcmBuffer.length);
                            skipCount++;
                        } else {
                            // Written as shorts, so the 200 samples here equal 400 bytes.
                            audioTrack.write(sineWave, 0, sineWave.length);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, including a write on a released track, ends the loop by marking the
                // player stopped; the track itself is released only by stop().
                state = PlaybackState.STOPPED;//设置停止解码
            }
        }
    };

    /**
     * fill （声音）wave
     *
     * @param sine
     */
    public static void fillSineWave(short[] sine) {
        // One period spans the whole array: for 200 samples the step is 2π/200 ≈ 0.0314 rad, so
        // sample 50 lands at π/2 and equals Short.MAX_VALUE, 32767, while sample 100 is about 0.
        float ang_fre = (float) (2 * Math.PI) / sine.length;
        float ang = 0f;
        for (int i = 0; i < sine.length; i++) {
            sine[i] = (short) ((float) Math.sin(ang) * Short.MAX_VALUE);
            ang += ang_fre;
        }
    }

    /**
     * 查找表：一个(unsigned)byte:0-255 对应一个16位的值,输出为2个字节(byte)
     */
    private static int[] DECODE_TABLE = new int[]{
            33922, 33926, 33930, 33934, 33938, 33942, 33946, 33950, 33954, 33958, 33962, 33966, 33970,
            33974, 33978, 33982, 33985, 33987, 33989, 33991, 33993, 33995, 33997, 33999, 34001, 34003, 34005, 34007,
            34009, 34011, 34013, 34015, 1249, 1250, 1251, 1252, 1253, 1254, 1255, 1256, 1257, 1258, 1259, 1260, 1261
            , 1262, 1263, 1264, 50416, 17649, 50417, 17650, 50418, 17651, 50419, 17652, 50420, 17653, 50421, 17654,
            50422, 17655, 50423, 17656, 42232, 58616, 9465, 25849, 42233, 58617, 9466, 25850, 42234, 58618, 9467,
            25851, 42235, 58619, 9468, 25852,
            38140, 46332, 54524, 62716, 5373, 13565, 21757, 29949, 38141, 46333, 54525, 62717, 5374, 13566, 21758
            , 29950,
            36094, 40190, 44286, 48382, 52478, 56574, 60670, 64766, 3327, 7423, 11519, 15615, 19711, 23807, 27903,
            31999, 35071, 37119, 39167, 41215, 43263, 45311, 47359, 49407, 51455, 53503, 55551, 57599, 59647, 61695
            , 63743, 0, 31869, 31865, 31861, 31857, 31853, 31849, 31845, 31841, 31837, 31833, 31829, 31825,
            31821, 31817, 31813, 31809, 31806, 31804, 31802, 31800, 31798, 31796, 31794, 31792, 31790, 31788, 31786
            , 31784, 31782, 31780, 31778, 31776, 64542, 64541, 64540, 64539, 64538, 64537, 64536, 64535, 64534,
            64533, 64532, 64531, 64530, 64529, 64528, 64527, 15375, 48142, 15374, 48141, 15373, 48140, 15372,
            48139, 15371, 48138, 15370, 48137, 15369, 48136, 15368, 48135, 23559, 7175, 56326, 39942, 23558,
            7174, 56325, 39941, 23557, 7173, 56324, 39940, 23556, 7172, 56323, 39939, 27651, 19459, 11267,
            3075, 60418, 52226, 44034,
            35842, 27650, 19458, 11266, 3074, 60417, 52225, 44033,
            35841, 29697, 25601, 21505, 17409, 13313, 9217, 5121, 1025, 62464,
            58368, 54272, 50176, 46080, 41984, 37888, 33792, 30720,
            28672, 26624, 24576, 22528, 20480, 18432, 16384, 14336,
            12288, 10240, 8192, 6144, 4096, 2048, 0
    };

    public AudioPlayer() {
        fillSineWave(sineWave);
    }

    public static int getBufferSize() {
        return bufferSize;
    }

    /**
     * Each input byte becomes two output bytes, high byte first, taken from the table entry for
     * its unsigned value; an entry of 0x1234 (4660) gives 4660 / 256 = 0x12, then 4660 % 256 =
     * 0x34.
     */
    public static byte[] expandToPcm(byte[] frame, byte[] pcmBuffer) {
        if (frame.length == -1) {
            return null;
        }
        if (pcmBuffer.length != frame.length << 1) {
            pcmBuffer = new byte[frame.length << 1];
        }
        int k = (1 << 8);
        for (int i = 0, len = frame.length, pos = 0; i < len; i++) {
            // The mask turns a negative Java byte into an index from 0 to 255; (byte) -1 reads
            // entry 255.
            int b = DECODE_TABLE[frame[i] & 0x00FF];
            pcmBuffer[pos++] = (byte) ((b / k) & 0x00FF);
            pcmBuffer[pos++] = (byte) (b % k);
        }
        return pcmBuffer;
    }


    /**
     * Runs on the executor thread started by start(). createTrack, prepare and startPlayback each
     * check for STOPPED first, so a stop() from another thread in between ends the chain. The
     * track uses the minimum streaming buffer size for 16-bit mono at sampleRate.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void createTrack() {
        if (state == PlaybackState.STOPPED) {
            return;
        }
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        buffer = new byte[bufferSize];
        if( debugLogging ){

        }
        audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRate,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
        prepare();
    }

    private void prepare() {
        if (state == PlaybackState.STOPPED) {
            return;
        }
        // PREPARED lasts only until startPlayback sets PLAYING right after.
        state = PlaybackState.PREPARED;
        startPlayback();
    }

    private void startPlayback() {
        try {
            if (state == PlaybackState.STOPPED) {
                return;
            }
            state = PlaybackState.PLAYING;
            // A newly built track reports PLAYSTATE_STOPPED, so play() is called here once.
            if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED) {
                audioTrack.play();
            }
            // This runs on the executor's only thread, so playbackTask starts after the setup task
            // returns.
            if (executor != null) {
                executor.execute(playbackTask);
            }
        } catch (Exception e) {
            if( debugLogging){

            }
            // Any setup failure tears everything down through stop().
            stop();
        }
    }

    @Override
    public void start() {
        // Stopping first releases a previous track and shuts down the previous executor before a
        // new one is made.
        stop();
        try {
            if (state == PlaybackState.PREPARED || state == PlaybackState.PLAYING) {
                return;
            }
            executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Setting INIT on the executor lets createTrack pass its STOPPED check, and
                    // keeps track creation off the caller's thread.
                    state = PlaybackState.INIT;
                    createTrack();
                }
            });
        } catch (Exception e) {
            if( debugLogging ){
            }
        }
    }

    @Override
    public void setSampleRate(int srate) {
        this.sampleRate = srate;
    }

    @Override
    public void queueBuffer(ByteBuffer buffer) {
        if (state == PlaybackState.PLAYING && audioTrack != null &&
                executor != null && !executor.isShutdown()) {
            // The payload runs from position + 16 up to limit; for position 0 and limit 336 that
            // is 320 bytes. A buffer shorter than the header is dropped, buffer.array() needs an
            // accessible backing array, and the ByteBuffer's position is not moved.
            int size = buffer.limit() - buffer.position() - HEADER_SIZE;//减去位置最初的数据，不然会有错乱的数据下的问题
            if (size < 0) {
                return;
            }
            frameSize = size;
            // This changes the static size for every instance, and the next expandToPcm call
            // reallocates its output to match.
            if (frameSize != bufferSize) {
                bufferSize = frameSize;
                this.buffer = new byte[bufferSize];
            }
            System.arraycopy(buffer.array(), HEADER_SIZE + buffer.position(), this.buffer, 0, frameSize);
            // The copy happens before these volatile writes, so the playback thread that sees
            // written as false also sees the new bytes.
            dataReady = true;//数据已经准备好
            written = false;//数据未被写入
        }
    }

    public void setDebugLogging(boolean debugLogging) {
        this.debugLogging = debugLogging;
    }

    @Override
    public void stop() {
        // STOPPED is set first so the playback loop and any pending setup step see it; stop() may
        // be called more than once.
        state = PlaybackState.STOPPED;
        buffer = null;
        dataReady = false;
        try {
            if (state == PlaybackState.PREPARED || state == PlaybackState.PLAYING
                    || state == PlaybackState.STOPPED) {
                if (audioTrack != null) {
                    audioTrack.pause();
                    audioTrack.flush();
                    audioTrack.release();
                    audioTrack = null;
                }
            }
            if (executor != null) {
                // shutdownNow also interrupts the playback thread and drops a setup task that has
                // not run yet.
                executor.shutdownNow();
                executor = null;
            }
        } catch (Exception e) {
            if( debugLogging ){
                String message = "Could not close audio renderer properly: " + e;
            }
        }
    }

    public void setChannelConfig(int channelConfig) {
        this.channelConfig = channelConfig;
    }

    /**
     * The normal progression is STOPPED → INIT → PREPARED → PLAYING, and back to STOPPED through
     * stop() or a playback failure.
     */
    enum PlaybackState {
        STOPPED, INIT, PREPARED, STARTED, PLAYING,
    }
}
