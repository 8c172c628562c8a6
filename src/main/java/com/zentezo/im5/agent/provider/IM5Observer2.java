/*
 * Observer variant whose event also carries an integer new-message type.
 */
package com.zentezo.im5.agent.provider;

import com.zentezo.im5.sdk.base.IM5Observer;

public interface IM5Observer2<T> extends IM5Observer<T> {
    /* type 新消息的返回类型 */
    public void onEvent(T list, int type);
}
