/*
 * Wraps one ZYComuserModelPtlbuf.user message, set by the constructor and returned unchanged by
 * getUser; a null argument is stored as given.
 */
package com.dorvinia.squeak.common.base.event;

import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;

/**
 * 更新用户实体信息
 */
public class UpdateUserInfoEvent {
    private ZYComuserModelPtlbuf.user user;

    public UpdateUserInfoEvent(ZYComuserModelPtlbuf.user user) {
        this.user = user;
    }

    public ZYComuserModelPtlbuf.user getUser() {
        return user;
    }


}
