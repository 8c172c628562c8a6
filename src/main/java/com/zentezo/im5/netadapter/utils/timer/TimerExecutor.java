package com.zentezo.im5.netadapter.utils.timer;

/**
 * What a TimerTask runs when it fires.
 */
public interface TimerExecutor {
    void execute();
}
