/*
 * Completes a resend once the failed message has been deleted. When local deletion succeeds, it
 * removes the row at the stored position from the chat list, sets the message id to 0 and sends
 * the same message again, using the image callback for image content and the general callback
 * otherwise. A failed local deletion, or a nonzero remote result code, shows the retransmit-failed
 * toast.
 */
package com.dorvinia.squeak.im.im.view.activitys;

import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MsgDeletedCallback;
import com.zentezo.im5.sdk.message.model.IM5ImageMessage;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.utils.RYMessageUtil;

class ResendDeletedCallback implements MsgDeletedCallback{

    final ResendRunnable resendRunnable;

    ResendDeletedCallback(ResendRunnable resendRunnable) {
        this.resendRunnable = resendRunnable;
    }

    @Override
    public void onLocalResult(boolean b) {
        if (b) {
            //从界面上将该消息移除;
            resendRunnable.chatActivity.privateChatListComponent.removeItem(resendRunnable.position);
            // The resend then does not carry the id of the record that was just deleted.
            resendRunnable.message.setMsgId(0);

            if (resendRunnable.message.getContent() instanceof IM5ImageMessage) {
                IM5ConversationType im5ConversationType = resendRunnable.message.getConversationType();
                IMessage imMessage = resendRunnable.message;
                RYMessageUtil.sendRYMessage(im5ConversationType, imMessage, RYMessageUtil.getRyMsgType(imMessage), resendRunnable.chatActivity.getGroupId(resendRunnable.message.getContent()), resendRunnable.chatActivity.mPresenter.getRongYunImgMsgCallBack());
            } else {
                IM5ConversationType im5ConversationType = resendRunnable.message.getConversationType();
                IMessage imMessage = resendRunnable.message;
                RYMessageUtil.sendRYMessage(im5ConversationType, imMessage, RYMessageUtil.getRyMsgType(imMessage), resendRunnable.chatActivity.getGroupId(resendRunnable.message.getContent()), resendRunnable.chatActivity.mPresenter.getRongYunMsgCallBack());
            }

        } else {
            resendRunnable.chatActivity.toast(resendRunnable.chatActivity.getString(R.string.im_private_chat_activity_retransmit_failed));
        }
    }


    @Override
    public void onRemoteResult(int rc, int resultCode, String desc) {
        // Only resultCode is checked; rc and desc are ignored.
        if (0 != resultCode) { //删除失败
            resendRunnable.chatActivity.toast(resendRunnable.chatActivity.getString(R.string.im_private_chat_activity_retransmit_failed));
        }
    }
}
