/*
 * Exposes the IM layer through IRYMessageUtilService by forwarding calls to the RongYunManager,
 * ReceiveMessageListenerImpl, OnSessionUserChangedListenerImpl and RYMessageUtil singletons. It
 * holds no state of its own. Text and party messages are always sent as PRIVATE conversations,
 * with the target id given as a string. uploadUserCardImageFailed builds a received text message
 * locally, then passes it to the receive listener and inserts it into local storage.
 */
package com.dorvinia.squeak.im.rounter.service

import com.zentezo.im5.agent.common.UUIDUtil
import com.zentezo.im5.agent.message.IMReceivedStatus
import com.zentezo.im5.agent.message.OnReadReceiptListener
import com.zentezo.im5.agent.message.OnRecallMsgListener
import com.zentezo.im5.agent.provider.IM5Observer2
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.zentezo.im5.sdk.message.IM5Message
import com.zentezo.im5.sdk.message.IMessage
import com.zentezo.im5.sdk.message.MessageCallback
import com.zentezo.im5.sdk.message.MessageStatus
import com.zentezo.im5.sdk.message.MsgDirection
import com.zentezo.im5.sdk.message.model.IM5MsgContent
import com.zentezo.im5.sdk.message.model.IM5TextMessage
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.common.base.router.provider.im.IRYMessageUtilService
import com.dorvinia.squeak.common.base.utils.database.session.dao.ZySessionDao
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.listeners.OnSessionUserChangedListenerImpl
import com.dorvinia.squeak.im.base.listeners.ReceiveMessageListenerImpl
import com.dorvinia.squeak.im.base.manager.RongYunManager
import com.dorvinia.squeak.im.base.utils.RYMessageUtil
import com.dorvinia.squeak.im.im.log.IMTracker
import io.rong.imlib.IRongCallback
import org.json.JSONException
import org.json.JSONObject

/**
 * 融云相关方法调用接口，targetId用userId
 */
class RongYunMessageServiceImp : IRYMessageUtilService {

    override fun initRongYunListener() {
        RongYunManager.getInstance().initRongYunListener()
    }

    /**
     * This getter and the next two all return the same ReceiveMessageListenerImpl singleton, each
     * under a different listener interface.
     */
    override fun getReceiveMessageListenerRecallImpl(): IM5Observer2<List<IMessage>> {
        return ReceiveMessageListenerImpl.getInstance()
    }

    override fun getReceiveMessageListenerReceiveImpl(): OnRecallMsgListener {
        return ReceiveMessageListenerImpl.getInstance()
    }

    override fun getReceiveMessageReadReceiptListenerImpl(): OnReadReceiptListener {
        return ReceiveMessageListenerImpl.getInstance()
    }

    override fun getOnSessionUserChangedListenerImpl(): ZySessionDao.OnSessionUserChangedListener {
        return OnSessionUserChangedListenerImpl.getInstance()
    }

    /**
     * Clears both the RYMessageUtil callbacks and the IMTracker state in one call.
     */
    override fun clearCallback() {
        RYMessageUtil.clearCallback()
        IMTracker.clear()
    }

    override fun disConnectRongCloud() {
        RongYunManager.getInstance().disConnectRongCloud()
    }

    /**
     * The numeric userId is turned into its decimal string as the target id, so 1001 is sent to
     * "1001".
     */
    override fun sendRYTextMessage(userId: Long, content: String, extra: String, callback: MessageCallback) {
        RYMessageUtil.sendRYTextMessage(IM5ConversationType.PRIVATE, userId.toString(), content, extra, null, callback)
    }

    override fun sendRYPartyMessage(targetId: String, title: String, partyId: String, extra: String, callback: MessageCallback) {
        // A new random UUID is made on each call, so no two party messages share a send id.
        val sendMessageId = UUIDUtil.randomUUID().toString()
        RYMessageUtil.sendRYPartyMessage(IM5ConversationType.PRIVATE, targetId, title, partyId, extra, sendMessageId, callback)
    }

    /**
     * Returns null, as do the GIF and link card getters below, so no content class is supplied for
     * these message types.
     */
    override fun getEmojiMessageClass(): Class<out IM5MsgContent>? {
        return null
    }

    override fun getGifMessageClass(): Class<out IM5MsgContent>? {
        return null
    }

    override fun getLinkCardMessageClass(): Class<out IM5MsgContent>? {
        return null
    }

    override fun getUploadContributionLinkCard(id: Long, radioId: Long, name: String): String? {
        return null
    }

    override fun setBqmmEnabled(bqmmEnabled: Boolean) {

    }

    override fun sendRYLinkCardMessage(conversationType: IM5ConversationType, targetId: String, linkCard: String, extra: String, callback: IRongCallback.ISendMessageCallback) {

    }

    override fun insertInformationNotificationMessage(type: IM5ConversationType, targetId: String, notifyText: String) {

    }

    /**
     * Builds a message that looks as if it came from the other side: direction RECEIVE, status
     * SUCCESS, created now, with the text taken from a string resource.
     */
    override fun uploadUserCardImageFailed() {
        Logz.d("构造一个 吱呀团队的 消息")
        val imMessage = IM5Message.obtain()
        imMessage.messageDirection = MsgDirection.RECEIVE
        imMessage.conversationType = IM5ConversationType.PRIVATE
        imMessage.content = IM5TextMessage.obtain(ResUtil.getString(R.string.im_tips_user_cardimage_upload_failed))
        imMessage.targetId = "12345"
        imMessage.fromId = "12345"
        imMessage.createTime = System.currentTimeMillis()
        imMessage.status = MessageStatus.SUCCESS
        // Records receivedStatus READ in localExtra as a JSON string; if building the JSON throws,
        // the error is logged and the message goes on without localExtra.
        try {
            val localExtraJsonObject = JSONObject()
            localExtraJsonObject.put("receivedStatus", IMReceivedStatus.READ)
            imMessage.localExtra = localExtraJsonObject.toString()
        } catch (e: JSONException) {
            Logz.e(e)
        }
        // Listeners are notified first, then the message is saved, so the UI can react before it
        // is stored.
        ReceiveMessageListenerImpl.getInstance().onEventSingleMessage(imMessage, 0)
        RYMessageUtil.insertIncomingMessage(imMessage)
    }

}
