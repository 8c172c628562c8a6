/*
 * Holds the arguments of one sendReadReceipts call. When published on a non-main scheduler, it
 * builds the receipt message, stores it with its flag and sends it with a ReadReceiptCallback,
 * which reports back through these same fields.
 */
package com.zentezo.im5.sdk.message;

import com.zentezo.im5.executor.Publisher;
import com.zentezo.im5.sdk.base.CommCallback;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.service.IM5ServiceProvider;
import com.zentezo.im5.sdk.utils.IM5MsgUtils;

import java.util.List;

class SendReadReceiptTask implements Publisher<Boolean> {
    final MessageService messageService;
    final IM5ConversationType type;
    final String targetId;
    /**
     * A raw List: buildReadReceipt and markReceiptsRead read each entry's server message id from
     * it.
     */
    final List messages;
    final CommCallback callback;

    SendReadReceiptTask(MessageService messageService, IM5ConversationType type, String tgtId, List messages, CommCallback callback) {
        this.messageService = messageService;
        this.type = type;
        this.targetId = tgtId;
        this.messages = messages;
        this.callback = callback;
    }

    @Override
    public Boolean publish() {
        IM5Message message = messageService.buildReadReceipt(type, targetId, messages);
        messageService.updateMessageFlag(message);
        IM5ServiceProvider.getService(MessageCommonService.class).sendSingleMessage(message, new ReadReceiptCallback(this));
        IM5MsgUtils.showLog("IM5.IM5MsgService", "sendReadReceipt()", message);
        return null;
    }
}
