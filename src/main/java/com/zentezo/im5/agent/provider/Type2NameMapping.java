/*
 * Maps message type codes between the IM5 SDK and the io.rong library in both directions. It also
 * converts IM5 message content into io.rong content.
 */
package com.zentezo.im5.agent.provider;

import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.profile.UserInfo;

import io.rong.imlib.model.MessageContent;

public interface Type2NameMapping {

    /**
     * 根据融云的ObjectName获取云信的IMsgDataType类型
     *
     * @param objectName
     * @return 如果找不到则返回为-1
     */
    public int getIMMsgType(String objectName);

    /**
     * 根据IMsgDataType获取融云的ObjectName
     *
     * @Param msgType
     * @return 找不到则直接返回msgType
     */
    public String getRCObjectName(int msgType);

    /**
     * Builds an io.rong MessageContent from IM5 content, given the sender's user info and the type
     * code.
     */
    MessageContent getRCMsgContent(
            UserInfo userInfo, IM5MsgContent msgContent, int msgType);
}
