package com.dorvinia.squeak.common.base.event;

/**
 * The user went back to matching from a private chat or the pair success page of this scene type.
 */
public class PairFromPrivateEvent {
    public int sceneType;

    public PairFromPrivateEvent(int sceneType) {
        this.sceneType = sceneType;
    }
}
