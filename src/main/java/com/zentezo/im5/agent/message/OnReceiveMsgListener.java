/*
 * Called for each received message with an int surplus, and returns a boolean.
 */
package com.zentezo.im5.agent.message;

import com.zentezo.im5.sdk.message.IMessage;

public interface OnReceiveMsgListener {

    boolean onReceived(IMessage message, int surplus);
}
