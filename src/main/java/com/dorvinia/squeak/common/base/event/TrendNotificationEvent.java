/*
 * Carries a Status, a MyVoiceNews record and two float progress values, all in public mutable
 * fields. The two-argument constructor leaves progress and maxProgress at 0, and the four-argument
 * one fills every field. toString prints the status and both progress values but leaves out the
 * MyVoiceNews record.
 */
package com.dorvinia.squeak.common.base.event;

import com.dorvinia.squeak.common.base.utils.database.db.MyVoiceNews;

public class TrendNotificationEvent {
    public Status mStatus;
    public MyVoiceNews mMyVoiceNews;
    public float progress;
    public float maxProgress;

    public TrendNotificationEvent(Status status, MyVoiceNews myVoiceNews) {
        mStatus = status;
        mMyVoiceNews = myVoiceNews;
    }

    @Override
    public String toString() {
        return "TrendNotificationEvent{" +
                "mStatus=" + mStatus +
                ", progress=" + progress +
                ", maxProgress=" + maxProgress +
                '}';
    }

    public TrendNotificationEvent(Status status, MyVoiceNews myVoiceNews, float progress, float maxProgress) {
        mStatus = status;
        this.progress = progress;
        this.maxProgress = maxProgress;
        mMyVoiceNews = myVoiceNews;
    }


    /**
     * Receivers switch on these values; only the four-argument constructor pairs a status with
     * progress numbers.
     */
    public enum Status {
        /**
         * 添加动态
         */
        ADD,
        /**
         * 动态发布成功
         */
        SUCCESS,
        /**
         * 动态发布失败
         */
        FAIL,
        /**
         * 进度条更新
         */
        PROGRESS,
        /**
         * 动态删除了
         */
        DELETE
    }
}
