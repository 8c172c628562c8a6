/*
 * Holds one int voiceScene, set by the constructor and read through getVoiceScene.
 */
package com.dorvinia.squeak.common.base.event;

public class VoiceSceneJumpEvent {
    private int voiceScene;

    public VoiceSceneJumpEvent(int voiceScene) {
        this.voiceScene = voiceScene;
    }

    public int getVoiceScene() {
        return voiceScene;
    }
}
