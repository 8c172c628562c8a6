/*
 * Backs the group chat input bar: it drives voice recording through the shared recorder and player
 * singletons, sends text, media, image, emoji and GIF messages through RYMessageUtil, and resends
 * failed ones. Most send paths first record the send with GroupSendMsgLimitManager, using the role
 * given to setRole. Each of the five senders then wraps the SDK callback so that a success or
 * failure is reported as one analytics event. State reaches observers only through the
 * MutableLiveData fields, which are fed by postValue and so may be updated from background
 * threads. setRole should be called before any send, or the role stays -1.
 */
package com.dorvinia.squeak.im.im.view.viewmodel

import android.net.Uri

import androidx.lifecycle.MutableLiveData

import com.zentezo.im5.agent.IMAgent
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.zentezo.im5.sdk.message.IMessage
import com.zentezo.im5.sdk.message.MediaMessageCallback
import com.zentezo.im5.sdk.message.MessageCallback
import com.zentezo.im5.sdk.message.MessageStatus
import com.zentezo.im5.sdk.message.model.IM5ImageMessage
import com.dorvinia.squeak.common.base.bean.im.RecordStatus
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.network.CommonSceneWrapperKT
import com.dorvinia.squeak.common.base.utils.IMCobubUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer
import com.dorvinia.squeak.common.base.utils.ZYVoiceRecorder
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.im.base.utils.GroupSendMsgLimitManager
import com.dorvinia.squeak.im.base.utils.RYMessageUtil
import com.dorvinia.squeak.im.im.bean.GIFObject
import com.dorvinia.squeak.im.im.bean.ImageMessageInfo
import com.dorvinia.squeak.im.im.event.AfContentViewHelper
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

class GroupChatInputViewModel : BaseViewModel() {


    /**
     * Passed to GroupSendMsgLimitManager on every recorded send, and stays -1 until setRole is
     * called.
     */
    private var role = -1
    fun setRole(role: Int) {
        this.role = role
    }

    /**
     * Carries each record status handled by updateRecordStatus, so observers learn when recording
     * starts, stops or is cancelled.
     */
    var updateRecordStatusLiveData = MutableLiveData<Int>()

    // status: 1 start recording, 2 cancel recording, 3 stop recording
    fun updateRecordStatus(@RecordStatus status: Int, groupId: Long) {
        // Only statuses 1, 2 and 3 act, and any other value is ignored with nothing posted. On
        // start the status is posted before recording begins. On stop and cancel the recorder call
        // runs first, so observers see those statuses only after it returns.
        when (status) {
            1 -> {
                updateRecordStatusLiveData.postValue(status)
                // Any voice being played is stopped first, so the player and recorder are not both
                // running at once.
                ZYVoicePlayer.getInstance().stopPlay()
                ZYVoiceRecorder.getInstance().startRecord()
            }
            3 -> {
                // The groupId is handed to the recorder only on stop, while cancel takes none.
                ZYVoiceRecorder.getInstance().stopRecord(groupId)
                updateRecordStatusLiveData.postValue(status)
            }
            2 -> {
                ZYVoiceRecorder.getInstance().cancelRecord()
                updateRecordStatusLiveData.postValue(status)
            }
        }
    }


    /**
     * Counts one send for the limit manager. A null targetId skips the record. A targetId that is
     * not a decimal number makes toLong throw NumberFormatException, which aborts the whole send
     * before RYMessageUtil is called. For example "12345" records group 12345 with the current
     * role.
     */
    private fun recordSendMsg(targetId: String?) {
        targetId?.let {
            GroupSendMsgLimitManager.updateSendMsgRecord(it.toLong(), role)
        }
    }

    /**
     * Sends a media message given by uri and duration, such as a voice clip. The send is recorded
     * before it is attempted, so a send that later fails still counts. Only onSuccess and onError
     * do anything, feeding the analytics event, while attach, progress and cancel are ignored.
     */
    fun sendRYMediaMessage(
        conversationType: IM5ConversationType?,
        targetId: String?,
        uri: Uri?,
        duration: Int,
        extra: String?,
        groupId: String?
    ) {
        recordSendMsg(targetId)

        RYMessageUtil.sendRYMediaMessage(
            conversationType,
            targetId,
            uri,
            duration,
            extra,
            groupId,
            object : MediaMessageCallback {
                override fun onAttached(messageInfo: IMessage?) {
                }

                override fun onSuccess(messageInfo: IMessage?) {
                    cobubSuccessMsgEvent(messageInfo)
                }

                override fun onError(message: IMessage?, errorType: Int, errorCode: Int, errMsg: String?) {
                    cobubErrorMsgEvent(message, errorType, errorCode)
                }

                override fun onProgress(message: IMessage?, totalSize: Long, currentSize: Long) {

                }

                override fun onCanceled(message: IMessage?) {
                }
            }
        )
    }

    /**
     * Follows the same flow as sendRYMediaMessage, with an ImageMessageInfo in place of the uri
     * and duration: record, delegate, then log the outcome.
     */
    fun sendRYImageMessage(
        conversationType: IM5ConversationType?,
        targetId: String?,
        imageMessageInfo: ImageMessageInfo?,
        extra: String?,
        groupId: String?
    ) {
        recordSendMsg(targetId)
        RYMessageUtil.sendRYImageMessage(
            conversationType,
            targetId,
            imageMessageInfo,
            extra,
            groupId,
            object : MediaMessageCallback {
                override fun onAttached(messageInfo: IMessage?) {
                }

                override fun onSuccess(messageInfo: IMessage?) {
                    cobubSuccessMsgEvent(messageInfo)
                }

                override fun onError(message: IMessage?, errorType: Int, errorCode: Int, errMsg: String?) {
                    cobubErrorMsgEvent(message, errorType, errorCode)
                }

                override fun onProgress(message: IMessage?, totalSize: Long, currentSize: Long) {

                }

                override fun onCanceled(message: IMessage?) {
                }
            }
        )
    }

    /**
     * Emoji messages are sent as URLs, an original and a thumbnail in two formats each. They go
     * out with a plain MessageCallback, which has no progress or cancel events.
     */
    fun sendRYEmojiMessage(
        conversationType: IM5ConversationType?,
        targetId: String?,
        originUrl: String?,
        thumUrl: String?,
        originWebpUrl: String?,
        thumbWebpUrl: String?,
        extra: String?,
        groupId: String?
    ) {
        recordSendMsg(targetId)
        RYMessageUtil.sendRYEmojiMessage(
            conversationType,
            targetId,
            originUrl,
            thumUrl,
            originWebpUrl,
            thumbWebpUrl,
            extra,
            groupId,
            object : MessageCallback {
                override fun onAttached(messageInfo: IMessage?) {
                }

                override fun onSuccess(messageInfo: IMessage?) {
                    cobubSuccessMsgEvent(messageInfo)
                }

                override fun onError(message: IMessage?, errorType: Int, errorCode: Int, errMsg: String?) {
                    cobubErrorMsgEvent(message, errorType, errorCode)
                }
            }
        )
    }

    /**
     * Unlike the other senders, this one takes a non-null type, target and group. It does not call
     * recordSendMsg, so GIF sends are not counted by GroupSendMsgLimitManager.
     */
    fun sendRYGIFImgMessage(
        conversationType: IM5ConversationType,
        targetId: String,
        gifObject: GIFObject?,
        groupId: String
    ) {
        RYMessageUtil.sendRYGIFImageMessage(
            conversationType,
            targetId,
            gifObject,
            groupId,
            object : MessageCallback {
                override fun onAttached(messageInfo: IMessage?) {
                }

                override fun onSuccess(messageInfo: IMessage?) {
                    cobubSuccessMsgEvent(messageInfo)
                }

                override fun onError(message: IMessage?, errorType: Int, errorCode: Int, errMsg: String?) {
                    cobubErrorMsgEvent(message, errorType, errorCode)
                }
            }
        )
    }

    /**
     * Logs a failed send as EVENT_CHAT_CHATROOM_SEND_MESSAGE_RESULT with result 0 and the SDK's
     * errorType and errorCode. The message's targetId fills communityId, groupId and targetId
     * alike. A null message logs nothing, although the provider lookup still runs.
     */
    private fun cobubErrorMsgEvent(imMessage: IMessage?, errorType: Int, errorCode: Int) {
        // group provider 1 is the RongCloud channel
        val passage = if (IMAgent.getInstance().groupProvider == 1) "rongyun" else "self_study"
        imMessage?.let {
            ZYUmsAgentUtil.onEvent(
                "EVENT_CHAT_CHATROOM_SEND_MESSAGE_RESULT",
                "communityId",
                it.targetId,
                "messageType",
                IMCobubUtil.getObjectName(it),
                "groupId",
                it.targetId,
                "targetId",
                it.targetId,
                "result",
                0,
                "errorType",
                errorType,
                "errorCode",
                errorCode,
                "messageUId",
                it.uId,
                "passage",
                passage,
                "source",
                "",
                "type",
                "communityIm"
            )
        }
    }

    /**
     * Mirrors cobubErrorMsgEvent with result 1 and both error fields set to 0, so the two events
     * differ only in those three values.
     */
    private fun cobubSuccessMsgEvent(imMessage: IMessage?) {
        // group provider 1 is the RongCloud channel
        val passage = if (IMAgent.getInstance().groupProvider == 1) "rongyun" else "self_study"
        imMessage?.let {
            ZYUmsAgentUtil.onEvent(
                "EVENT_CHAT_CHATROOM_SEND_MESSAGE_RESULT",
                "communityId",
                it.targetId,
                "messageType",
                IMCobubUtil.getObjectName(it),
                "groupId",
                it.targetId,
                "targetId",
                it.targetId,
                "result",
                1,
                "errorType",
                0,
                "errorCode",
                0,
                "messageUId",
                it.uId,
                "passage",
                passage,
                "source",
                "",
                "type",
                "communityIm"
            )

            // Reached only for a non-null, successfully sent message, after its event has been
            // logged, so failures never increase this count.
            AfContentViewHelper.increase()
        }
    }

    /**
     * The only sender that takes a caller callback. Each wrapper method forwards to that callback
     * first and logs analytics afterwards, so the caller's onSuccess or onError runs before the
     * event is recorded. With a null callback, only the analytics remain.
     */
    fun sendRYTextMessage(
        conversationType: IM5ConversationType?,
        targetId: String?,
        content: String?,
        extra: String?,
        groupId: String?,
        callback: MessageCallback?
    ) {
        recordSendMsg(targetId)
        RYMessageUtil.sendRYTextMessage(
            conversationType,
            targetId,
            content,
            extra,
            groupId,
            object : MessageCallback {
                override fun onAttached(messageInfo: IMessage?) {
                    callback?.onAttached(messageInfo)
                }

                override fun onSuccess(messageInfo: IMessage?) {
                    callback?.onSuccess(messageInfo)
                    cobubSuccessMsgEvent(messageInfo)
                }

                override fun onError(message: IMessage?, errorType: Int, errorCode: Int, errMsg: String?) {
                    callback?.onError(message, errorType, errorCode, errMsg)
                    cobubErrorMsgEvent(message, errorType, errorCode)
                }
            }
        )

    }

    var clickVoiceCallLiveData = MutableLiveData<Boolean>()
    var clickEmojiLiveData = MutableLiveData<Boolean>()

    var queryUserMyRoomResultLiveData = MutableLiveData<ZYPartyBusinessPtlbuf.ResponseQueryUserRandomRoom?>()
    /**
     * Asks the server for a random room for the user and posts the outcome to
     * queryUserMyRoomResultLiveData. An rcode of 0 posts the built response. Any other rcode, or a
     * request error, posts null, so observers must treat null as failure and cannot tell those two
     * cases apart.
     */
    fun requestQueryUserRandomRoom() {
        commonRequest(
            onRequest = {
                CommonSceneWrapperKT.sendRequestQueryUserRandomRoom()
            },
            onSuccess = { it!!;
                if (it.rcode == 0) {
                    queryUserMyRoomResultLiveData.postValue(it.build())
                } else {
                    queryUserMyRoomResultLiveData.postValue(null)
                }
            },
            onError = {
                queryUserMyRoomResultLiveData.postValue(null)
            }
        )
    }


    /**
     * Receives a message that resendMessage has just marked SENDING, so observers can redraw it
     * before the resend finishes.
     */
    var messageLiveData = MutableLiveData<IMessage>()
    /**
     * Resends a message, and null does nothing. There are three paths. An image on group provider
     * 2 keeps its id and is marked SENDING. Any other image has its msgId reset to 0 and goes out
     * with a media callback. Every other content type has its msgId reset and uses a plain
     * callback. No path records the send with GroupSendMsgLimitManager or logs analytics.
     */
    fun resendMessage(message: IMessage?) {
        message?.let {
            // group provider 2 resends image messages in place, keeping their id
            if (IMAgent.getInstance().groupProvider == 2 && it.content is IM5ImageMessage) {
                message.status = MessageStatus.SENDING
                messageLiveData.postValue(message)
                // The trailing true is passed only on this path, together with the unchanged
                // msgId.
                RYMessageUtil.sendRYMessage(it.conversationType, it, RYMessageUtil.getRyMsgType(it), RYMessageUtil.getGroupId(it.content),
                    object : MediaMessageCallback {
                        override fun onCanceled(message: IMessage) {

                        }

                        override fun onProgress(message: IMessage, totalSize: Long, currentSize: Long) {
                        }

                        override fun onAttached(messageInfo: IMessage) {
                        }

                        override fun onSuccess(messageInfo: IMessage) {
                        }

                        override fun onError(message: IMessage, errorType: Int, errorCode: Int, errMsg: String) {
                        }
                    }, true)
                // Leaves the let block, so the msgId reset and the second send below do not run
                // for this message.
                return@let
            }
            // Set to 0 before either send below, on the same IMessage object the caller passed in,
            // so the caller's reference sees the change too.
            message.msgId = 0
            // Image content takes a MediaMessageCallback, the same callback type
            // sendRYImageMessage uses.
            if (it.content is IM5ImageMessage) {
                RYMessageUtil.sendRYMessage(it.conversationType, it, RYMessageUtil.getRyMsgType(it), RYMessageUtil.getGroupId(it.content),
                    object : MediaMessageCallback {
                        override fun onCanceled(message: IMessage) {

                        }

                        override fun onProgress(message: IMessage, totalSize: Long, currentSize: Long) {
                        }

                        override fun onAttached(messageInfo: IMessage) {
                        }

                        override fun onSuccess(messageInfo: IMessage) {
                        }

                        override fun onError(message: IMessage, errorType: Int, errorCode: Int, errMsg: String) {
                        }
                    })
            } else {
                RYMessageUtil.sendRYMessage(it.conversationType, it, RYMessageUtil.getRyMsgType(it), RYMessageUtil.getGroupId(it.content),
                    object : MessageCallback {
                        override fun onAttached(messageInfo: IMessage) {
                        }

                        override fun onSuccess(messageInfo: IMessage) {
                        }

                        override fun onError(message: IMessage, errorType: Int, errorCode: Int, errMsg: String) {
                        }
                    })
            }
        }
    }
}
