package com.dorvinia.squeak.common.base;

// The spectrum of what the player service plays (SpectrumStateController).
interface IPlayerSpectrumCallback {
    void onPlayerSpectrumCallback(in float[] fft, int samplingRate);
}
