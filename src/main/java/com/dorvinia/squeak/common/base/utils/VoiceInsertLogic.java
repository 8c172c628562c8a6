/*
 * Holds voice-bubble insertion state: all three fields are set once in the constructor and never
 * changed, and two of them have getters.
 */
package com.dorvinia.squeak.common.base.utils;

public class VoiceInsertLogic {
    /**
     * No getter reads this; it shows up only through toString.
     */
    private int timeStamp;//距离当前聊天最新一条消息的时间戳
    private int execInsertVoicebottleTimes;//播放一个语音气泡的插入词条的逻辑次数，0就是下一条
    private boolean execInsertVoicebottle;

    public VoiceInsertLogic(int timeStamp, int execInsertVoicebottleTimes, boolean execInsertVoicebottle) {
        this.timeStamp = timeStamp;
        this.execInsertVoicebottleTimes = execInsertVoicebottleTimes;
        this.execInsertVoicebottle = execInsertVoicebottle;
    }

    public int getExecInsertVoicebottleTimes() {
        return execInsertVoicebottleTimes;
    }

    public boolean isExecInsertVoicebottle() {
        return execInsertVoicebottle;
    }

    @Override
    public String toString() {
        // Debug text listing all three fields, for example VoiceInsertLogic{timeStamp=3,
        // execInsertVoicebottleTimes=0, execInsertVoicebottle=true}.
        return "VoiceInsertLogic{" +
                "timeStamp=" + timeStamp +
                ", execInsertVoicebottleTimes=" + execInsertVoicebottleTimes +
                ", execInsertVoicebottle=" + execInsertVoicebottle +
                '}';
    }
}
