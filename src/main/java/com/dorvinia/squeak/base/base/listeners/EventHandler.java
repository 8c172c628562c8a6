/*
 * Declares event codes 1 to 5 and one callback that receives a code with a time, a path and an
 * extra Bundle.
 */
package com.dorvinia.squeak.base.base.listeners;

import android.os.Bundle;

/**
 * 简单播放器回调监听
 */
public interface EventHandler {
    int EVENT_COMPLETION = 1;
    int EVENT_ERROR = 2;
    int EVENT_STATE_CHANGED = 3;
    int EVENT_SPEAK = 4;
    int NO_NETWOKD = 5;

    /**
     * 事件触发
     */
    void fireEvent(int event, long time, String path, Bundle bundle);
}
