/*
 * Carries one public, mutable int sceneType that the constructor sets.
 */
package com.dorvinia.squeak.common.base.event;

public class VoiceBottleExpireEvent {
    public int sceneType;

    public VoiceBottleExpireEvent(int sceneType) {
        this.sceneType = sceneType;
    }
}
