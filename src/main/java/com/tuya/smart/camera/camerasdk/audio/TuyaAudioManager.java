/*
 * Plays incoming PCM audio and captures microphone audio with echo cancellation through
 * AudioEngine and a shared thread pool. receivePCMData queues copies of frames while playback is
 * on, and a task started by playAudioPlayback drains them into the AudioTrack until mIsPlaying
 * turns false. playRecordCapture starts a task that reads 640-byte frames, runs
 * AudioEngine.cancelEcho and passes the output to AudioRecordCallback until mIsTalking turns
 * false. The volatile flags are the loops' stop signals, and each lock lets only one playback or
 * capture loop work at a time. initAudio must precede playback, and uninitAudio shuts down the
 * pool.
 */
package com.tuya.smart.camera.camerasdk.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.bean.AudioSample;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.AppContextHolder;
import unnamed.AudioEngine;

public class TuyaAudioManager {

    private AudioTrack m_audioTrack = null;
    private AudioRecord m_audioRecord = null;
    /**
     * Track and recorder take the rate only when they are created, so setSampleRateInHz affects
     * only objects built afterwards.
     */
    private int m_sampleRateInHz = AudioSample.AUDIO_SAMPLE_8K;
    private int m_channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int m_channelConfigout = AudioFormat.CHANNEL_OUT_MONO;
    private int m_audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int bufferSize;
    private volatile boolean mIsPlaying;
    private volatile boolean mIsTalking;
    private final int FrameAudioQueueSize = 256;
    /**
     * Bounded at 256 frames, and offer drops new frames when it is full instead of blocking.
     */
    private ArrayBlockingQueue<byte[]> m_AudioQueue = new ArrayBlockingQueue<byte[]>(FrameAudioQueueSize);
    private ExecutorService playThreadPool;
    private Lock lock = new ReentrantLock();
    private Lock recLock = new ReentrantLock();

    public TuyaAudioManager() {
        AudioEngine.setupEngine(AppContextHolder.getContext());
        AudioEngine.setupEngine(AppContextHolder.getContext(), m_sampleRateInHz);
        // Three core threads, up to six, with a 1024-task queue. Extra threads start only once
        // that queue is full, and past six AbortPolicy throws RejectedExecutionException.
        playThreadPool = new ThreadPoolExecutor(3, 6, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(1024), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());

    }

    /**
     * Builds the track once, sized by AudioTrack's minimum buffer for the current rate. It is
     * rebuilt only after uninitAudio nulls it.
     */
    public void initAudio() {
        if (m_audioTrack == null) {
            bufferSize = AudioTrack.getMinBufferSize(m_sampleRateInHz, m_channelConfigout, m_audioFormat);
            m_audioTrack = AudioEngine.createAudioTrack(AppContextHolder.getContext(), m_sampleRateInHz, m_channelConfigout, m_audioFormat, bufferSize);
        }
    }

    /**
     * Any rate other than 16K falls back to 8K, for example 44100 gives 8K.
     */
    public void setSampleRateInHz(int sampleRateInHz) {
        if (AudioSample.AUDIO_SAMPLE_8K == sampleRateInHz) {
            m_sampleRateInHz = AudioSample.AUDIO_SAMPLE_8K;
        } else if (AudioSample.AUDIO_SAMPLE_16K == sampleRateInHz) {
            m_sampleRateInHz = AudioSample.AUDIO_SAMPLE_16K;
        } else {
            m_sampleRateInHz = AudioSample.AUDIO_SAMPLE_8K;
        }
    }

    public void receivePCMData(byte[] buf, int buflen) {
        if (buf == null || buf.length == 0 || !mIsPlaying) {
            return;
        }

        // Copies buflen bytes so the queued frame does not share buf, and a buflen larger than buf
        // throws from arraycopy.
        byte[] pcmData = new byte[buflen];
        System.arraycopy(buf, 0, pcmData, 0, buflen);
        m_AudioQueue.offer(pcmData);
    }


    /**
     * The recorder is created only on the first call, or after uninitAudioRecorder, but the engine
     * is reset on every call.
     */
    public synchronized void playRecordCapture(boolean isTalking, AudioRecordCallback audioRecordCallback) {

        mIsTalking = isTalking;
        AudioEngine.resetEngine();

        if (m_audioRecord == null) {
            AudioEngine.setupEngine(AppContextHolder.getContext());
            bufferSize = AudioRecord.getMinBufferSize(m_sampleRateInHz, m_channelConfig, m_audioFormat);
            m_audioRecord = AudioEngine.createAudioRecord(m_sampleRateInHz, m_channelConfig, m_audioFormat, bufferSize);
        }

        playThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    recLock.lock();
                    // Exits when stopRecordCapture(false) clears the flag or uninitAudioRecorder
                    // nulls the recorder.
                    while (mIsTalking && null != m_audioRecord) {
                        // 640 bytes are 320 16-bit mono samples, 20 ms at 16 kHz or 40 ms at 8
                        // kHz. Shorter reads are logged and dropped.
                        byte[] pcmRecData = new byte[640];
                        byte[] pcmRecordOut = new byte[640];
                        int size = m_audioRecord.read(pcmRecData, 0, pcmRecData.length);
                        if (size == 640) {
                            AudioEngine.cancelEcho(pcmRecData, size, pcmRecordOut);
                            audioRecordCallback.onAudioRecord(pcmRecordOut);

                        } else {
                            L.i("echoCancel", "m_audioRecord.read failed:" + size);
                        }

                    }
                } finally {
                    recLock.unlock();
                }
            }
        });
    }

    public interface AudioRecordCallback {
        void onAudioRecord(byte[] dataBuffer);
    }

    /**
     * Only ends the capture loop, and the recorder is kept for the next capture.
     */
    public synchronized void stopRecordCapture(boolean isTalking) {
        mIsTalking = isTalking;

    }

    /**
     * Clearing first discards frames queued before this call. After the pool is shut down the flag
     * is still set but no loop starts.
     */
    public synchronized void playAudioPlayback(boolean isPlaying) {
        mIsPlaying = isPlaying;
        if (null != m_AudioQueue) {
            m_AudioQueue.clear();
        }

        if (!playThreadPool.isShutdown()) {
            playThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        lock.lock();
                        byte[] audioBytes = null;
                        // poll does not block, so an empty queue costs a 1 ms sleep per pass.
                        while (mIsPlaying) {
                            audioBytes = m_AudioQueue.poll();
                            if (null != audioBytes) {
                                try {
                                    // An IllegalStateException from the write is printed and the
                                    // loop keeps running.
                                    AudioEngine.writeTrack(m_audioTrack, audioBytes, audioBytes.length);
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    Thread.sleep(1);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        // Frames left when playback stops are dropped.
                        m_AudioQueue.clear();
                    } finally {
                        lock.unlock();
                    }
                }
            });
        }
    }

    /**
     * Ends the playback loop on its next check, but the track is kept.
     */
    public synchronized void stopAudioPlayback() {
        mIsPlaying = false;
        if (null != m_AudioQueue) {
            m_AudioQueue.clear();
        }

    }

    /**
     * Nulling the field ends a running capture loop and makes the next playRecordCapture build a
     * new recorder.
     */
    public void uninitAudioRecorder() {
        AudioEngine.releaseRecord(m_audioRecord);
        m_audioRecord = null;
    }

    /**
     * Call last: after the pool shuts down, playAudioPlayback starts nothing and
     * playRecordCapture's execute is rejected. Nulling the track lets initAudio build a new one.
     */
    public void uninitAudio() {
        AudioEngine.releaseTrack(m_audioTrack);
        AudioEngine.destroyRecord(m_audioRecord);
        AudioEngine.destroyEngine(AppContextHolder.getContext());
        if (null != playThreadPool) {
            playThreadPool.shutdown();
        }

        m_audioTrack = null;
    }
}
