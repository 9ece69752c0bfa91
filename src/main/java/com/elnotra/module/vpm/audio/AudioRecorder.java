/*
 * Opens an 8 kHz mono 16-bit microphone recorder for voice upload. The constructor runs setup,
 * which raises the shared bufferSize to the platform minimum, tries each entry of audioSources
 * through createRecord, and keeps the first recorder that is initialized and not silent. For a
 * kept recorder, setup attaches noise suppression, echo cancelling and gain control to its audio
 * session where the device offers them. Callers take the recorder from getAudioRecord and call
 * releaseEffects once they release it.
 */
package com.elnotra.module.vpm.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;

public class AudioRecorder {

    public static final int SAMPLE_RATE = 8000;
    /**
     * Static and shared: setup only ever raises it, and AudioUploadThread sizes its read buffers
     * from it.
     */
    public static int bufferSize = 1024;
    public AudioRecord audioRecord = null;
    public boolean debug = true;
    public volatile boolean running = false;

    public NoiseSuppressor noiseSuppressor;
    public AcousticEchoCanceler echoCanceler;
    public AutomaticGainControl gainControl;

    // Sources are tried in this order until one delivers audio
    public int[] audioSources = new int[]{
            android.media.MediaRecorder.AudioSource.VOICE_COMMUNICATION,
            android.media.MediaRecorder.AudioSource.VOICE_RECOGNITION,
            android.media.MediaRecorder.AudioSource.MIC};


    public AudioRecorder() {
        setup();
    }


    /**
     * Sums the absolute values of samples 1 to readSize-1 and divides by readSize in integer
     * arithmetic, so only an average magnitude below 1 counts as silent. For example, a
     * 1024-sample buffer summing to 1023 gives avg 0 and is silent, while one summing to 1024
     * gives 1 and is not. The int sum cannot overflow for readSize up to 65535, and a readSize of
     * 0 returns true.
     */
    public static boolean isSilent(short[] samples, int readSize)
    {
        int sum = 0;
        for (int i = 1; i < readSize; i++)
        {
            short cur = samples[i];
            int vcur = Math.abs(cur);
            sum += vcur;

        }
        float avg;
        if (readSize > 0){
            avg = sum / readSize;
        }
        else {
            avg = 0;
        }
        Float.toString(avg);

        if (avg <= 0) {
            return true;
        }

        return false;
    }

    /**
     * Creates a recorder for the given source; a recorder that only delivers silence is released and null is returned.
     */
    public AudioRecord createRecord(int audioSource) {
        AudioRecord rec = new AudioRecord(audioSource, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                bufferSize);

        if (rec.getState() == AudioRecord.STATE_INITIALIZED) {
            short[] buf = new short[bufferSize];
            rec.startRecording();

            // Only the buffer from the last of the four reads is tested, because each read
            // overwrites the one before.
            for (int l = 0 ; l < 4 ; l++){
                rec.read(buf, 0, bufferSize);
            }

            if (isSilent(buf, bufferSize)) {
                rec.stop();
                rec.release();
                rec = null;
            }
        } else {
            rec.release();
            rec = null;
        }
        return rec;
    }

    public void setup() {

        int bufferSizeTemp = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

        // getMinBufferSize returns a negative code on error, which this max discards. For example,
        // a minimum of 640 leaves 1024, while a minimum of 2048 raises the size to 2048.
        bufferSize = (bufferSizeTemp > bufferSize ? bufferSizeTemp : bufferSize);

        // The first source that yields a usable recorder wins; if all of them fail, audioRecord
        // stays null and no effects are created.
        for (int audioSource : audioSources) {
            audioRecord = createRecord(audioSource);
            if (audioRecord != null) {
                break;
            }
        }

        if (debug && audioRecord != null) {
            audioRecord.getState();
        }

        if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            if (NoiseSuppressor.isAvailable()) {
                this.noiseSuppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());

                if (this.noiseSuppressor != null && !this.noiseSuppressor.getEnabled()) {
                    this.noiseSuppressor.setEnabled(true);
                }
            }

            // Echo cancelling is skipped on one device model, matched by its exact name.
            if (AcousticEchoCanceler.isAvailable() && Build.MODEL.compareTo("Nexus 7") != 0) {
                this.echoCanceler = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());

                if (this.echoCanceler != null && !this.echoCanceler.getEnabled()) {
                    this.echoCanceler.setEnabled(true);
                }
            }

            if (AutomaticGainControl.isAvailable()) {
                this.gainControl = AutomaticGainControl.create(audioRecord.getAudioSessionId());

                if (this.gainControl != null && !this.gainControl.getEnabled()) {
                    this.gainControl.setEnabled(true);
                }
            }
        }
    }

    /**
     * Each effect is disabled, released and nulled, so a second call does nothing and effects that
     * were never created are skipped.
     */
    public void releaseEffects() {
        if (echoCanceler != null) {
            this.echoCanceler.setEnabled(false);
            this.echoCanceler.release();
            this.echoCanceler = null;
        }

        if (noiseSuppressor != null) {
            this.noiseSuppressor.setEnabled(false);
            this.noiseSuppressor.release();
            this.noiseSuppressor = null;
        }

        if (gainControl != null) {
            this.gainControl.setEnabled(false);
            this.gainControl.release();
            this.gainControl = null;
        }
    }

    public AudioRecord getAudioRecord() {
        return audioRecord;
    }
}
