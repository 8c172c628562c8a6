/*
 * Integer codes 1 to 5 for the action chosen when a mic seat is tapped.
 */
package com.dorvinia.squeak.live.party.models.bean.status;

/**
 * 点击麦位时使用的操作类型
 */
public interface OperateMicType {
    int   OPERATION_WAIT_SEAT = 1;//点击空位-选座
    int   OPERATION_CANCEL_WAIT = 2;//取消选座
    int   OPERATION_LEAVE_SEAT = 3;//离开座位
    int   OPERATION_CLOSE_MIC = 4;//(房主)闭麦
    int   OPERATION_OPEN_MIC = 5;//(房主)开麦
}
