/*
 * Maps int notify codes to two states, 0 do-not-disturb and 1 notify. The lookup goes through
 * setValue, and any other code, such as 5, falls back to NOTIFY.
 */
package com.zentezo.im5.agent.conversation;

public enum IMConvNotifyStatus {
    DO_NOT_DISTURB(0), // 免打扰
    NOTIFY(1); // 推送提醒

    private IMConvNotifyStatus(int value){
        this.value = value;
    }
    private int value = 1;

    public static IMConvNotifyStatus setValue(int value){
        IMConvNotifyStatus[] values = IMConvNotifyStatus.values();
        for (IMConvNotifyStatus type : values) {
            if (value == type.getValue()) {
                return type;
            }
        }
        return IMConvNotifyStatus.NOTIFY;
    }

    public int getValue(){
        return value;
    }
}
