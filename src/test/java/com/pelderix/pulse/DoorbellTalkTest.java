package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.widget.TextView;

import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.AudioErrorCode;
import com.pelderix.pulse.camera_viewer.CameraViewerActivity;
import com.pelderix.pulse.utils.MultiStateTextViewButton;

import app.camera.audio.CameraAudioFragment;
import app.device.drawer.DoorbellController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Talk on the doorbell sends the microphone's audio to the camera until it is pressed again. */
@RunWith(RobolectricTestRunner.class)
public class DoorbellTalkTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void talkSendsTheMicrophonesAudioToTheDoorbell() throws Exception {
        CameraViewerActivity viewer = openDoorbellPlaying(standIns);
        MultiStateTextViewButton talk = viewer.findViewById(R.id.talkBtn);

        talk.performClick();
        // The app asks for the microphone; the user allows it.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        viewer.onRequestPermissionsResult(2, new String[] {Manifest.permission.RECORD_AUDIO}, new int[] {PackageManager.PERMISSION_GRANTED});
        AppStart.await(() -> talk.getState() == 104 && standIns.camera.audioBytesReceived > 2000, 20);
        assertEquals(104, talk.getState());
        assertTrue("no audio at the camera", standIns.camera.audioBytesReceived > 2000);

        talk.performClick();
        AppStart.await(() -> talk.getState() == 100, 10);
        assertEquals(100, talk.getState());
        long sent = standIns.camera.audioBytesReceived;
        AppStart.await(() -> false, 1);
        assertEquals("audio still sent after release", sent, standIns.camera.audioBytesReceived);
    }

    @Test
    public void aBluetoothHeadsetThatConnectsTakesTheAudioFromTheSpeaker() throws Exception {
        CameraViewerActivity viewer = CameraScreenTest.openCamera(standIns, "doorbell-2");
        CameraScreenTest.play(viewer);
        AudioManager audio = viewer.getSystemService(AudioManager.class);
        AppStart.await(audio::isSpeakerphoneOn, 10);
        assertTrue("the speaker is not on", audio.isSpeakerphoneOn());

        BluetoothDevice headset = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(headset).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET)));
        viewer.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
        AppStart.await(audio::isBluetoothScoOn, 10);
        assertTrue(audio.isBluetoothScoOn());
        assertFalse("the speaker stays on beside the headset", audio.isSpeakerphoneOn());
    }

    @Test
    public void uploadErrorsWhileTalkingAreRetriedThenShownAsALostConnection() throws Exception {
        CameraViewerActivity viewer = openDoorbellPlaying(standIns);
        MultiStateTextViewButton talk = viewer.findViewById(R.id.talkBtn);
        talk.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        viewer.onRequestPermissionsResult(2, new String[] {Manifest.permission.RECORD_AUDIO}, new int[] {PackageManager.PERMISSION_GRANTED});
        AppStart.await(() -> talk.getState() == 104, 20);
        DoorbellController doorbell = ((CameraAudioFragment) viewer.cameraFragment).doorbellController;

        // The camera fails the upload: the talk session is released and set up again.
        viewer.cameraFragment.videoPlayer.onError(AudioErrorCode.UPLOAD_ERROR);
        AppStart.await(() -> doorbell.controlState == 7, 5);
        assertEquals("AUDIO_UPLOAD_RETRY", DoorbellController.describeState(doorbell.controlState));
        viewer.cameraFragment.videoPlayer.onError(AudioErrorCode.UPLOAD_ERROR);
        AppStart.await(() -> doorbell.controlState == 4, 20);
        assertEquals(104, talk.getState());
        // It fails again: the user is told that the audio connection was lost.
        viewer.cameraFragment.videoPlayer.onError(AudioErrorCode.UPLOAD_ERROR);
        String lost = viewer.getString(R.string.doorbell_error_lost_audio_connection);
        AppStart.await(() -> viewer.findViewById(R.id.toast_message_text) != null
                && lost.equals(((TextView) viewer.findViewById(R.id.toast_message_text)).getText().toString()), 10);
        assertEquals(lost, ((TextView) viewer.findViewById(R.id.toast_message_text)).getText().toString());
    }

    /** Opens the doorbell's camera screen and plays it, with the microphone's faint hum at 8000 samples a second. */
    private static CameraViewerActivity openDoorbellPlaying(AppStart.StandIns standIns) throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (i % 2 == 0 ? 40 : -40);
                }
                try {
                    Thread.sleep(size / 8);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        CameraViewerActivity viewer = CameraScreenTest.openCamera(standIns, "doorbell-2");
        CameraScreenTest.play(viewer);
        AppStart.await(() -> ((MultiStateTextViewButton) viewer.findViewById(R.id.talkBtn)).getState() == 100, 10);
        return viewer;
    }
}
