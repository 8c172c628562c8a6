/*
 * Converts a time-based history response into IM5Message objects flagged NORMAL and saves them
 * through the service; it runs on the db scheduler. Only a server result code of 0 produces
 * messages. A missing response or result, or any other code, yields an empty list for
 * RemoteResultConsumer.
 */
package com.zentezo.im5.sdk.message;

import com.zentezo.im5.executor.Publisher;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.proto.MessageReqResp;
import com.zentezo.im5.sdk.utils.IM5MsgUtils;

import java.util.ArrayList;
import java.util.List;

class RemoteHistoryPublisher implements Publisher<List<IM5Message>> {
    final MessageReqResp.ResponseHistoryMsgs.Builder response;
    final RemoteHistoryCallback owner;

    RemoteHistoryPublisher(RemoteHistoryCallback owner, MessageReqResp.ResponseHistoryMsgs.Builder response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public List<IM5Message> publish() {
        List<IM5Message> msgList = new ArrayList<>();
        if (response != null && response.getRet() != null) {
            Logs.i("IM5.IM5GetHistoryMsgService", "getRemoteHistoryMessages() rCode="
                    + response.getRet().getRcode());
            if (response.getRet().getRcode() == 0) {
                // Rows saved as NORMAL are the only ones loadMessagesFromId accepts as a local
                // anchor.
                msgList = owner.service.convertMessages(response.getMsgsList(), MsgHistoryFlag.NORMAL);
                owner.service.saveMessages(msgList);
                IM5MsgUtils.showLog("IM5.IM5GetHistoryMsgService", "getRemoteHistoryMessages()", msgList);
            }
        }
        return msgList;
    }
}
