/*
 * Pairs an int voiceScene with a boolean availabled flag, both public mutable fields that the
 * constructor sets.
 */
package com.dorvinia.squeak.common.base.event;

public class VoiceSceneUpdateEvent {
    public int voiceScene;
    public boolean availabled;

    public VoiceSceneUpdateEvent(int voiceScene, boolean availabled) {
        this.voiceScene = voiceScene;
        this.availabled = availabled;
    }
}
