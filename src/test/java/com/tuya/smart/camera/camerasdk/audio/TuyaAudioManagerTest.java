package com.tuya.smart.camera.camerasdk.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.audiofx.AudioEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.AppContextHolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TuyaAudioManagerTest {

    @Test
    public void receivedFramesArePlayedAndTalkReachesTheCallbackThroughTheEchoCanceller() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        // The device offers an echo canceller, so the record session gets one.
        ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(AudioEffect.EFFECT_TYPE_AEC.toString(),
                UUID.randomUUID().toString(), "Auxiliary", "echo canceller", "platform"));
        final byte[] spoken = new byte[640];
        Arrays.fill(spoken, (byte) 7);
        // Every read is filled with sevens, so a 640-byte callback buffer equals spoken exactly; a
        // buffer of any other size fails the comparison.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                System.arraycopy(spoken, 0, data, offset, size);
                return size;
            }
        });
        // The listener runs on the audio thread, so the list must be safe to read from the test
        // thread.
        final List<byte[]> played = new CopyOnWriteArrayList<>();
        final CountDownLatch twoPlayed = new CountDownLatch(2);
        ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener() {
            @Override
            public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
                played.add(data);
                twoPlayed.countDown();
            }
        });

        TuyaAudioManager manager = new TuyaAudioManager();
        manager.initAudio();
        // Data received before playback starts is never played: exactly two writes are expected,
        // so these two bytes must be dropped.
        manager.receivePCMData(new byte[]{9, 9}, 2);
        manager.playAudioPlayback(true);
        manager.receivePCMData(new byte[]{1, 2, 3, 4}, 4);
        // The length caps what is played: only the first 2 bytes of this 4-byte array, {5, 6}, may
        // reach the track.
        manager.receivePCMData(new byte[]{5, 6, 7, 8}, 2);
        assertTrue(twoPlayed.await(5, TimeUnit.SECONDS));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, played.get(0));
        assertArrayEquals(new byte[]{5, 6}, played.get(1));

        // A callback that throws ends its capture, and the next capture still records. A capture
        // stopped and restarted at once could keep running, so the throwing one goes first.
        final CountDownLatch thrown = new CountDownLatch(1);
        manager.playRecordCapture(true, new TuyaAudioManager.AudioRecordCallback() {
            @Override
            public void onAudioRecord(byte[] dataBuffer) {
                thrown.countDown();
                throw new IllegalStateException("sender gone");
            }
        });
        assertTrue(thrown.await(5, TimeUnit.SECONDS));
        final List<byte[]> heard = new CopyOnWriteArrayList<>();
        final CountDownLatch talked = new CountDownLatch(1);
        manager.playRecordCapture(true, new TuyaAudioManager.AudioRecordCallback() {
            @Override
            public void onAudioRecord(byte[] dataBuffer) {
                // Capture keeps delivering until stopped, so only the first buffer is kept.
                if (heard.isEmpty()) {
                    heard.add(dataBuffer);
                    talked.countDown();
                }
            }
        });
        assertTrue(talked.await(5, TimeUnit.SECONDS));
        manager.stopRecordCapture(false);
        assertArrayEquals(spoken, heard.get(0));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Stopping the capture with false still leaves the communication mode; only uninitAudio
        // restores the normal mode.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());

        manager.stopAudioPlayback();
        manager.uninitAudio();
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        // Stopping and uninitialising must not write any further audio.
        assertEquals(2, played.size());
    }
}
