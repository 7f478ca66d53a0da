package com.tuya.smart.camera.camerasdk.bean;

/**
 * Sample rate codes a camera reports for its audio.
 */
public class AudioSample {
    /**
     * The values are the rates in Hz, so they can be used directly.
     */
    public static final int AUDIO_SAMPLE_8K = 8000;
    public static final int AUDIO_SAMPLE_16K = 16000;
}
