package com.zentezo.im5.sdk.message;

import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.message.model.MessageTag;
import com.zentezo.im5.sdk.service.BaseService;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The content class of each message type, from the classes' MessageTag. A later registration of
 * the same type replaces the earlier one.
 */
public class MessageTypeRegistry extends BaseService {
    private final ConcurrentHashMap<Integer, Class<? extends IM5MsgContent>> types = new ConcurrentHashMap<>();

    public MessageTypeRegistry register(Class<? extends IM5MsgContent> contentClass) {
        MessageTag tag = contentClass.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(contentClass.getName() + " has no MessageTag");
        }
        types.put(tag.type(), contentClass);
        return this;
    }

    public Class<? extends IM5MsgContent> getContentClass(int type) {
        return types.get(type);
    }
}
