/*
 * Each setter returns this so a poster can chain them, e.g. new
 * ChangeShareScreenVideoSizeEvent().setUid(7).setWidth(720).setHeight(1280).setRotation(90); any
 * field left unset stays 0.
 */
package com.dorvinia.squeak.common.base.event;

/**
 * The size or rotation of a remote user's shared screen video changed.
 */
public class ChangeShareScreenVideoSizeEvent {

    public int uid;
    public int width;
    public int height;
    public int rotation;

    public ChangeShareScreenVideoSizeEvent setUid(int uid) {
        this.uid = uid;
        return this;
    }

    public ChangeShareScreenVideoSizeEvent setWidth(int width) {
        this.width = width;
        return this;
    }

    public ChangeShareScreenVideoSizeEvent setHeight(int height) {
        this.height = height;
        return this;
    }

    public ChangeShareScreenVideoSizeEvent setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }
}
