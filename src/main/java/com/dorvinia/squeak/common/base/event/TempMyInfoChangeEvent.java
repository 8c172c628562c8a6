/*
 * Holds one int progress value, fixed at construction and read through getProgress.
 */
package com.dorvinia.squeak.common.base.event;

/**
 * 临时用户信息更新
 */


public class TempMyInfoChangeEvent {
    private final int progress;

    public TempMyInfoChangeEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
