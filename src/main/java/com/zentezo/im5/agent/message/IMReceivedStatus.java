/*
 * Receive states coded as bit flags from 0x00 to 0x10. setValue matches a code exactly and falls
 * back to READ, so a combined code like 0x03 (read plus listened) yields READ.
 */
package com.zentezo.im5.agent.message;

public enum  IMReceivedStatus {
    /**
     * 未读状态。
     */
    UNREAD(0x00),

    /**
     * 已读状态。
     */
    READ(0x01),

    /**
     * (语音消息)已收听状态。
     */
    LISTENED(0x02),

    /**
     * (文件消息)已下载状态。
     */
    DOWNLOADED(0x04),

    /**
     * 已撤回状态。
     */
    RETRIEVED(0x08),

    /**
     * 已被多端接收状态。
     */
    MULTIPLERECEIVE(0x10);

    IMReceivedStatus(int status){
        this.status = status;
    }
    private int status;

    /**
     * Unknown codes, including 0x20 or any OR of several flags, return READ rather than null.
     */
    public static IMReceivedStatus setValue(int value){
        IMReceivedStatus[] values = IMReceivedStatus.values();
        for (IMReceivedStatus type : values) {
            if (value == type.getValue()) {
                return type;
            }
        }
        return IMReceivedStatus.READ;
    }

    public int getValue(){
        return status;
    }

}
