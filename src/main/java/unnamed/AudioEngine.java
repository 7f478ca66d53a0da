package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;

/**
 * Two-way audio on the platform: an AudioTrack plays the camera's sound, an AudioRecord in voice
 * communication mode captures the talk, and the platform's AcousticEchoCanceler on the record
 * session takes the played sound out of it.
 */
public class AudioEngine {
    /**
     * Belongs to the latest record made by createAudioRecord. releaseRecord releases and clears
     * it.
     */
    private static AcousticEchoCanceler sEchoCanceler;

    /**
     * Communication mode goes with the voice call track and the voice record. destroyEngine puts
     * the mode back to normal, so the two calls pair.
     */
    public static void setupEngine(Context context) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    /** The platform engine takes the rate from the track and the record, not from here. */
    public static void setupEngine(Context context, int sampleRateInHz) {
        setupEngine(context);
    }

    public static void destroyEngine(Context context) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
    }

    /** Turns the echo canceller of the current record session on again for a new talk. */
    public static void resetEngine() {
        // This does nothing when no record has a canceller, for example on a device that has none.
        if (sEchoCanceler != null) {
            sEchoCanceler.setEnabled(true);
        }
    }

    public static AudioTrack createAudioTrack(Context context, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSize) {
        // Plays on the voice call stream, to match the communication mode set by setupEngine.
        AudioTrack track = new AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRateInHz, channelConfig, audioFormat,
                bufferSize, AudioTrack.MODE_STREAM);
        track.play();
        return track;
    }

    public static void writeTrack(AudioTrack track, byte[] data, int length) {
        // In stream mode this blocks until length bytes are queued. length must not exceed
        // data.length.
        track.write(data, 0, length);
    }

    public static void releaseTrack(AudioTrack track) {
        if (track != null) {
            // Stop comes before release, and the track cannot be used after this.
            track.stop();
            track.release();
        }
    }

    public static AudioRecord createAudioRecord(int sampleRateInHz, int channelConfig, int audioFormat, int bufferSize) {
        // The voice communication source suits the communication mode and the echo canceller
        // below.
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, sampleRateInHz,
                channelConfig, audioFormat, bufferSize);
        // Where no canceller is available, or create returns null, the record runs without one.
        if (AcousticEchoCanceler.isAvailable()) {
            sEchoCanceler = AcousticEchoCanceler.create(record.getAudioSessionId());
            if (sEchoCanceler != null) {
                sEchoCanceler.setEnabled(true);
            }
        }
        // Recording is already started when the record is returned, so callers only read.
        record.startRecording();
        return record;
    }

    /**
     * The canceller works on the record session, so a frame read from it is already cancelled and
     * is handed on as it is.
     */
    public static void cancelEcho(byte[] recorded, int length, byte[] out) {
        // out must hold at least length bytes, otherwise this throws
        // ArrayIndexOutOfBoundsException.
        System.arraycopy(recorded, 0, out, 0, length);
    }

    public static void releaseRecord(AudioRecord record) {
        // The canceller is released even when record is null.
        if (sEchoCanceler != null) {
            sEchoCanceler.release();
            sEchoCanceler = null;
        }
        if (record != null) {
            record.stop();
            record.release();
        }
    }

    public static void destroyRecord(AudioRecord record) {
        // Another name for releaseRecord, which also releases the canceller.
        releaseRecord(record);
    }
}
