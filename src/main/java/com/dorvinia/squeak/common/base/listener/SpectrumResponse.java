package com.dorvinia.squeak.common.base.listener;

/**
 * Receives the spectrum of the audio the player service plays.
 */
public interface SpectrumResponse {

    void onPlayerSpectrumCallback(float[] fft, int samplingRate);
}
