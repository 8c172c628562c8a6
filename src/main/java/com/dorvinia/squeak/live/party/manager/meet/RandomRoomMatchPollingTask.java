/*
 * A repeating task that, each time it runs, calls requestRandomChatRoomMatchPolling on the
 * MeetPairingManager passed in at construction, with the interval handed on to WeakRepeatTask.
 */
package com.dorvinia.squeak.live.party.manager.meet;

import com.dorvinia.squeak.live.party.manager.LiveRepeatedTaskManager;
import com.dorvinia.squeak.live.party.manager.MeetPairingManager;

/**
 * 获取随机房间对象轮训任务
 */
public class RandomRoomMatchPollingTask extends LiveRepeatedTaskManager.WeakRepeatTask<MeetPairingManager> {

    public RandomRoomMatchPollingTask(MeetPairingManager ref, long intervalMillis) {
        super(ref, intervalMillis);
    }

    @Override
    public void run(MeetPairingManager chatPollingManager) {
        chatPollingManager.requestRandomChatRoomMatchPolling();
    }
}
