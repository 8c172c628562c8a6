package com.zentezo.im5.agent.message;

/**
 * The provider-neutral message type of the agent's callbacks.
 */
public class IMMessage {

    public enum MsgDirection {
        SEND, RECEIVE
    }
}
