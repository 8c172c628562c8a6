/*
 * Int codes for a room switch status: START, SUCCESS and FAIL.
 */
package com.dorvinia.squeak.common.base.party.viewmodel;

/**
 * 切换房间的状态
 */
public @interface SwitchMyRoomStatus {
    int START = 0;
    int SUCCESS = 1;
    int FAIL = 2;
}
