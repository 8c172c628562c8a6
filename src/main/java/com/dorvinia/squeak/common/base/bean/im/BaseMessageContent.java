/*
 * Declares three hooks that a message class on top of MediaMessageContent must add: a type check
 * by object name, a conversation-list preview for a message direction, and a push text.
 */
package com.dorvinia.squeak.common.base.bean.im;

import android.os.Parcelable;

import com.zentezo.im5.sdk.message.MsgDirection;
import com.zentezo.im5.sdk.message.model.MediaMessageContent;

public abstract class BaseMessageContent extends MediaMessageContent implements Parcelable {
    /**
     * 判断当前类对应消息类型是否一致
     * @param objectName
     * @return
     */
    public abstract boolean isSameType(String objectName);

    /**
     * 获取当前会话列表缩略内容
     * @param direction
     * @return
     */
    public abstract String getConversationDraftMsg(MsgDirection direction);


    /**
     * 获取push展示内容
     * @return
     */
    public abstract String getPushContent();
}
