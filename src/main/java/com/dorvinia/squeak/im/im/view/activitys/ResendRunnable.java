/*
 * Retries a failed message from the private chat screen. It acts only on a message in FAILED
 * status, and when the peer has blacklisted the user it shows a toast instead. When the agent
 * provider is not 1 and the content is an image, it marks the message SENDING, refreshes its image
 * view and resends it in place. In every other case it deletes the message and lets
 * ResendDeletedCallback remove the row and send it again.
 */
package com.dorvinia.squeak.im.im.view.activitys;

import com.zentezo.im5.agent.IMAgent;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MessageStatus;
import com.zentezo.im5.sdk.message.model.IM5ImageMessage;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.utils.RYMessageUtil;

class ResendRunnable implements Runnable {

    /**
     * The fields are kept for ResendDeletedCallback, which reads them after deletion finishes.
     */
    final PrivateChatActivity chatActivity;
    final IMessage message;
    final int position;


    ResendRunnable(PrivateChatActivity chatActivity, IMessage message, int position) {
        this.chatActivity = chatActivity;
        this.message = message;
        this.position = position;
    }

    @Override
    public void run() {
        // The null check comes first because getStatus is called on the message.
        if (message != null && message.getStatus().equals(MessageStatus.FAILED)) {
            if (!chatActivity.isInBlackList) {
                if (IMAgent.getInstance().getProvider() != 1 && message.getContent() instanceof IM5ImageMessage)
                {

                    if (message.getContent() instanceof IM5ImageMessage) {
                        message.setStatus(MessageStatus.SENDING);
                        if (chatActivity.privateChatListComponent != null) {
                            chatActivity.privateChatListComponent.onRefreshImageView(message);
                        }
                        RYMessageUtil.sendRYMessage(message.getConversationType(), message, RYMessageUtil.getRyMsgType(message), chatActivity.getGroupId(message.getContent()), chatActivity.mPresenter.getRongYunImgMsgCallBack(), true);
                    }

                } else {
                    IMAgent.getInstance().deleteMessages(message.getConversationType(), message.getTargetId(), new long[]{message.getMsgId()}, new ResendDeletedCallback(this));
                }
            } else {
                chatActivity.toast(chatActivity.getResources().getString(R.string.add_black_list_can_not_chat));
            }
        }
    }
}
