package com.dorvinia.squeak.common.base.event;

/**
 * What was done with a voice bottle (operation; 1 likes its sender) in a match scene, for a target user, from a source page.
 */
public class BottleOperationEvent {
    public int operation;
    public int sceneType;
    public long targetId;
    public int source;

    public BottleOperationEvent(int operation, int sceneType, long targetId, int source) {
        this.operation = operation;
        this.sceneType = sceneType;
        this.targetId = targetId;
        this.source = source;
    }
}
