/*
 * Backs a group chat message list: it pulls pages of messages from the IM agent, drops hidden and
 * command messages, sorts them by createTime, wraps them as ChatMessage items with a show-time
 * flag and hands them to the view through ICallback. The adapter data reached through mCallback is
 * the shared list the code reads to find the oldest message, to skip duplicates and to place live
 * messages, so setListener has to run before any load. Otherwise every step still runs but its
 * results are dropped. The newest-message load can also add a local group-settings tip, depending
 * on mInsertGroupSettingMsgResult. Group management calls (mute, unmute, member lookup, group
 * info, kick) report back through lambdas, groupInfoData and analytics events.
 */
package com.dorvinia.squeak.im.im.view.block.groupchatlist

import android.text.TextUtils
import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentezo.im5.agent.IMAgent
import com.zentezo.im5.agent.message.IMRecallNotifyMessage
import com.zentezo.im5.agent.message.IMReceivedStatus
import com.zentezo.im5.sdk.base.IM5Observer
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.zentezo.im5.sdk.message.IM5Message
import com.zentezo.im5.sdk.message.IMessage
import com.zentezo.im5.sdk.message.MessageStatus
import com.zentezo.im5.sdk.message.MsgDirection
import com.zentezo.im5.sdk.message.model.IM5ImageMessage
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.squeak.common.base.bean.ChatMessage
import com.dorvinia.squeak.common.base.bean.im.SendImgResultMessage
import com.dorvinia.squeak.common.base.bean.im.ShareRandomRoomMsg
import com.dorvinia.squeak.common.base.bean.im.SystemTipsMessage
import com.dorvinia.squeak.common.base.event.ShareMeetRoomEvent
import com.dorvinia.squeak.common.base.network.CommonSceneWrapperKT
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.CollectionUtils
import com.dorvinia.squeak.common.base.utils.DebugUtil
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.im.Utils
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.listeners.ReceiveMessageListenerImpl
import com.dorvinia.squeak.im.base.utils.RYMessageUtil
import com.dorvinia.squeak.im.im.helper.RYMessageHelper
import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf
import java.util.Collections
import kotlinx.coroutines.GlobalScope
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class GroupChatListViewModel : BaseViewModel() {

    /**
     * Read only by insertGroupTipMsg. When its value has isInsert true, each newest-message load
     * adds a tip message addressed to targetGroupId, so it must be set before loadLastestMessages
     * is called.
     */
    var mInsertGroupSettingMsgResult = MutableLiveData<InsertGroupSettingMsgResult>()

    /**
     * requestGroupInfo posts the built response here on rcode 0, and null on a request error or a
     * nonzero rcode, so observers must handle null.
     */
    var groupInfoData = MutableLiveData<ZYGroupBusinessPtlbuf.ResponseGroupInfo>()

    data class InsertGroupSettingMsgResult(var isInsert: Boolean, var targetGroupId: Long)

    private var TAG = GroupChatListViewModel::class.java.simpleName

    //检查回复消息时的数据来源：本地最新列表 / 远程列表
    internal val FLAG_MOOD_REPLIED_FROM_LOCAL_LIST = 0
    /**
     * Passed as fromFlags to checkRepliedMsgIfSvga so the view can tell a page read through the
     * agent's local history from a page pulled by the remote fallback.
     */
    internal val FLAG_REPLIED_FROM_REMOTE_LIST = 1
    /**
     * Each flag is set after the first non-empty page from its source, so the list-level replied
     * check runs at most once per ViewModel for local data and once for remote data.
     */
    private var isFirstCheckLocalReplied = false
    private var isFirstCheckRemoteReplied = false

    companion object {
        /**
         * MESSAGE_COUNT is the page size for the newest-message load, while upFetchData passes its
         * own literal 20. SHOW_TIME_DURATION is 300000 ms, the smallest gap between neighbouring
         * messages that gives a time header.
         */
        private const val MESSAGE_COUNT = 20

        //5分钟的时间间隔
        private const val SHOW_TIME_DURATION = 5 * 60 * 1000
    }

    /**
     * Every use goes through a safe call, so with no callback set, loads still hit the agent but
     * nothing is rendered.
     */
    internal var mCallback: ICallback? = null

    /**
     * 是否加载完了所有数据
     */
    var mIsLoadAll = false

    /**
     * Implemented by the view. getChatListAdapter supplies the list this ViewModel reads and
     * changes, and the render methods receive ChatMessage lists that are already sorted and
     * flagged.
     */
    interface ICallback {
        /**
         * 获取adapter
         */
        fun getChatListAdapter(): BaseQuickAdapter<ChatMessage, *>

        /**
         * 检查单条新消息中的回复消息
         */
        fun checkRepliedMsgIfSvga(message: IMessage?):Int

        /**
         * 检查列表中的回复消息，fromFlags为数据来源
         */
        fun checkRepliedMsgIfSvga(originList: List<IMessage>?, fromFlags: Int)

        /**
         * 刷新结束
         */
        fun renderRefreshFinish()

        /**
         * 刷新到没有更多数据
         */
        fun renderRefreshNoMoreData()

        /**
         * 刷新前预先加载的数据
         */
        fun renderRefreshPreLoad()

        /**
         * 历史消息
         */
        @MainThread
        fun renderHistoryMessages(messages: ArrayList<ChatMessage>)

        /**
         * 最新的消息
         */
        @MainThread
        fun renderNewestMessages(chatMessages: ArrayList<ChatMessage>)
    }

    /**
     * Must be called before upFetchData or loadLastestMessages, because both read the adapter
     * through this callback.
     */
    fun setListener(callback: ICallback) {
        mCallback = callback
    }

    /**
     * 上拉加载更早的消息，本地没有数据时从远程拉取
     */
    fun upFetchData(mTargetIdStr: String) {
        // Proceeds only when the adapter data is a non-empty ArrayList; in any other case the call
        // does nothing.
        val oldData = mCallback?.getChatListAdapter()?.data
        if (oldData is ArrayList<*> && !CollectionUtils.isNullOrEmpty(oldData)) {
            // Scans from index 0, the oldest end, for the first item with a positive msgId. The
            // createTime is overwritten for every non-null msg visited. Example: items with ids 0,
            // 0, 55 stop at 55, and both anchors come from that item.
            var oldestMessageId = 0L
            var oldestCreateTimeFromAdapter = 0L
            var count = oldData.size
            for (i in 0 until count) {
                //找到第一个有ID的并退出循环
                val chatMessage = oldData[i] as ChatMessage
                if (chatMessage.msg != null) {
                    oldestMessageId = chatMessage.msg.msgId
                    oldestCreateTimeFromAdapter = chatMessage.msg.createTime
                    if (oldestMessageId > 0) {
                        break
                    }
                }
            }
            // With no positive id in the list, no request is made and no render callback is
            // invoked.
            if (oldestMessageId > 0) {
                Logz.d("滑动加载状态:oldestMessageId>0,oldestMessageId=$oldestMessageId")
                // When the agent's group provider is 2, loadHistoryMessages is anchored on the
                // oldest id. Any other provider goes through getHistoryMessages, with a remote
                // fallback when the local page is empty.
                if (IMAgent.getInstance().getGroupProvider() == 2) {
                    IMAgent.getInstance().loadHistoryMessages(IM5ConversationType.GROUP, mTargetIdStr, true, oldestMessageId, 20){ messages, code, type, msg ->
                        if (code == 0 && type == 0) {
                            messages?.size ?: 0
                        }
                        Logz.d("滑动加载状态:回调数据成功，大小为:${messages?.size}")

                        // Only non-empty pages are handled, and they are copied into an ArrayList
                        // because handleLocalHistoryMessages removes items in place. Empty or
                        // failed results invoke no render method on this branch.
                        if(messages != null && messages.size > 0) {
                            val tmpList = arrayListOf<IMessage>()
                            tmpList.addAll(messages)
                            handleLocalHistoryMessages(tmpList)
                        }

                    }
                } else {
                    // Local history comes first. An empty local page falls back to the remote
                    // fetch, anchored on the adapter's oldest createTime and msgId.
                    IMAgent.getInstance().getHistoryMessages(
                        IM5ConversationType.GROUP,
                        mTargetIdStr,
                        oldestMessageId,
                        20,
                        object : IM5Observer<List<IMessage>> {
                            override fun onError(errorCode: Int, resultCode: Int, errorMsg: String) {
                                Logz.d("获取历史消息失败-$resultCode")
                                // An error only ends the refresh state; nothing is rendered.
                                mCallback?.renderRefreshFinish()
                            }

                            override fun onEvent(messages: List<IMessage>?) {
                                if (messages != null && messages.isNotEmpty()) {
                                    // The cast assumes the agent delivers an ArrayList, since
                                    // filterMessages removes items from it through its iterator.
                                    handleLocalHistoryMessages(messages as ArrayList<IMessage>)
                                } else {
                                    DebugUtil.toast("拉取远程消息")
                                    IMAgent.getInstance().getRemoteHistoryMessages(
                                        IM5ConversationType.GROUP,
                                        mTargetIdStr,
                                        oldestCreateTimeFromAdapter,
                                        oldestMessageId,
                                        20,
                                        object : IM5Observer<List<IMessage>> {
                                            override fun onError(
                                                errorCode: Int,
                                                resultCode: Int,
                                                errorMsg: String
                                            ) {
                                                Logz.d("获取历史消息失败-$resultCode")
                                                mCallback?.renderRefreshFinish()
                                            }

                                            override fun onEvent(messages: List<IMessage>?) {
                                                if (messages != null && messages.isNotEmpty()) {
                                                    handleLocalHistoryMessages(messages as ArrayList<IMessage>)
                                                } else {
                                                    // An empty remote page is the only case where this
                                                    // path reports no more data.
                                                    mCallback?.renderRefreshNoMoreData()
                                                }
                                            }
                                        })
                                }
                            }
                        })
                }
            } else {
                Logz.d("滑动加载状态:oldestMessageId<0")
            }
        }
    }


    /**
     * 处理加载本地历史数据的状态
     */
    private fun handleLocalHistoryMessages(
        oldestMessagesInLocal: ArrayList<IMessage>
    ) {
        // Filters and sorts the older page ascending, wraps it with time flags, then drops every
        // entry whose msgId is already in the adapter before rendering.
        val oldestMessagesInLocalFiltered = filterMessages(oldestMessagesInLocal)
        sortMessagesBySentTime(oldestMessagesInLocalFiltered)
        //新的数组
        val newArray =
            mergeMessagesIsShowTimeBySentTime(
                oldestMessagesInLocalFiltered
            )

        val chatMessages = mCallback?.getChatListAdapter()?.data
        if (chatMessages != null && chatMessages is ArrayList<*>) {
            // Each loaded item is checked against the whole adapter list from the newest end.
            // Matches are removed from the wrapped output, not from the input page.
            val iterator = newArray.iterator()
            while (iterator.hasNext()) {
                val remoteMessage = iterator.next()
                var isFind = false
                //从后往前，查询是否含有
                for (i in chatMessages.size - 1 downTo 0) {
                    val itemChatMessage = chatMessages[i] as ChatMessage
                    if (remoteMessage.msg.msgId == itemChatMessage.msg.msgId) {
                        isFind = true
                        break
                    }
                }
                if (isFind) {
                    iterator.remove()
                }
            }

            // When everything was a duplicate or got filtered, mIsLoadAll is set, but
            // renderHistoryMessages is still called with the empty list.
            if (newArray.isEmpty()) {
                mIsLoadAll = true
            }

            mCallback?.renderHistoryMessages(newArray)
        }
    }

    /**
     * 加载最新的消息
     */
    //云聊平台，timestamp传0，表示取最新消息。
    fun loadLastestMessages(startTime: Long, mConversationType: IM5ConversationType, mTargetIdStr: String) {
        // Chooses the loading API by the agent's group provider value, as upFetchData does.
        if (IMAgent.getInstance().getGroupProvider() == 2) {
            Logz.tag(TAG).i("loadLastestMessages IM开始加载最新数据，当前群聊提供者为:${IMAgent.getInstance().getGroupProvider()}")
            IMAgent.getInstance().loadHistoryMessages(mConversationType, mTargetIdStr, true, 0, MESSAGE_COUNT){ messages, code, type, msg ->
                mCallback?.renderRefreshPreLoad()
                val endTime = System.currentTimeMillis()
                // A nonzero type or code only shows a debug toast, and any messages delivered are
                // still processed.
                if (type != 0 || code != 0) {
                    DebugUtil.toast("获取im5历史消息错误，信息为:$msg")
                }
                // Reports the milliseconds since the caller's startTime. The other branch sends
                // the same event with a different type tag, and only on success.
                ZYUmsAgentUtil.onEvent("CLIENT_LOAD_GROUP_TIME","load_data_time","${endTime - startTime}","type","im5")
                if (messages != null && messages.size > 0) {
                    Logz.tag(TAG).i("loadHistoryMessages 加载完最新数据，当前群聊提供者为:${IMAgent.getInstance().getGroupProvider()}当前数据大小为:${messages.size}")
                    val list = arrayListOf<IMessage>()
                    // Image messages still marked SENDING in this page are shown as FAILED. A send
                    // cut off before the list loads then appears as failed, not pending.
                    for (imMessage in messages) {
                        if (imMessage.content is IM5ImageMessage && imMessage.status == MessageStatus.SENDING) {
                            imMessage.status = MessageStatus.FAILED
                        }
                    }
                    list.addAll(messages)
                    handleLastestMessages(list)
                    // The replied check receives the raw page, before filtering, and only on the
                    // first non-empty local load.
                    if (!isFirstCheckLocalReplied) {
                        mCallback?.checkRepliedMsgIfSvga(messages,FLAG_MOOD_REPLIED_FROM_LOCAL_LIST)
                        isFirstCheckLocalReplied = true
                    }
                } else {
                    Logz.tag(TAG).i("loadHistoryMessages 加载完最新数据，当前群聊提供者为:${IMAgent.getInstance().getGroupProvider()} 当前没有数据")
                }
            }
        } else {
            Logz.tag(TAG).i("loadLastestMessages 融云开始加载最新数据，当前群聊提供者为:${IMAgent.getInstance().getGroupProvider()}")
            // Reads local history with anchor 0. An empty result falls back to a remote fetch with
            // time and id both 0.
            IMAgent.getInstance().getHistoryMessages(mConversationType,
                mTargetIdStr,
                0,
                MESSAGE_COUNT,
                object : IM5Observer<List<IMessage>> {
                    override fun onError(errorType: Int, resultCode: Int, errorMsg: String) {
                        Logz.d("获取最新消息失败-$resultCode")
                        mCallback?.renderRefreshFinish()
                    }

                    override fun onEvent(messages: List<IMessage>?) {
                        val endTime = System.currentTimeMillis()
                        ZYUmsAgentUtil.onEvent("CLIENT_LOAD_GROUP_TIME","load_data_time","${endTime - startTime}","type","rongyun")
                        if (messages != null && messages.isNotEmpty()) {
                            handleLastestMessages(messages as ArrayList<IMessage>)
                            if (!isFirstCheckLocalReplied) {
                                mCallback?.checkRepliedMsgIfSvga(messages,FLAG_MOOD_REPLIED_FROM_LOCAL_LIST)
                                isFirstCheckLocalReplied = true
                            }
                        } else {
                            DebugUtil.toast("拉取远程消息 最新")
                            IMAgent.getInstance().getRemoteHistoryMessages(
                                IM5ConversationType.GROUP,
                                mTargetIdStr,
                                0,
                                0,
                                MESSAGE_COUNT,
                                object : IM5Observer<List<IMessage>> {
                                override fun onError(
                                    errorCode: Int,
                                    resultCode: Int,
                                    errorMsg: String
                                ) {
                                    Logz.d("获取历史消息失败-$resultCode")
                                    mCallback?.renderRefreshFinish()
                                }

                                override fun onEvent(messages: List<IMessage>?) {
                                    if (messages != null && messages.isNotEmpty()) {
                                        handleLastestMessages(messages as ArrayList<IMessage>)
                                        // This flag is separate from the local one, so the first
                                        // remote page is checked even if a local page was checked
                                        // earlier.
                                        if (!isFirstCheckRemoteReplied) {
                                            mCallback?.checkRepliedMsgIfSvga(
                                                messages,
                                                FLAG_REPLIED_FROM_REMOTE_LIST
                                            )
                                            isFirstCheckRemoteReplied = true
                                        }
                                    } else {
                                        mCallback?.renderRefreshNoMoreData()
                                    }
                                }
                            })
                        }
                    }
                })
        }
    }

    /**
     * 处理最新的消息
     * 先排序，然后把时间是否显示处理一下
     */
    private fun handleLastestMessages(
        messages: ArrayList<IMessage>
    ) {
        // Filters and sorts the page, may add the settings tip, wraps it with time flags and
        // renders. Unlike the history path, there is no check against what the adapter already
        // holds.
        val filteredMessages = filterMessages(messages)
        Logz.i("loadLastestMessages filteredMessages"+filteredMessages.size)
        sortMessagesBySentTime(filteredMessages)

        if (filteredMessages.isNotEmpty()) {
            // The tip is timed 1 ms after the newest message so it sorts last. Example: last
            // createTime 1000 gives a tip at 1001, and a 1 ms gap never gets its own time header.
            val time = filteredMessages.last().createTime
            val tipMsg = insertGroupTipMsg(time + 1)
            if (tipMsg != null) {
                filteredMessages.add(tipMsg)
            }
        }

        //把时间是否显示处理一下
        val newArray = mergeMessagesIsShowTimeBySentTime(filteredMessages)
        Logz.i("loadLastestMessages mergeMessagesIsShowTimeBySentTime"+filteredMessages.size)
        mCallback?.renderNewestMessages(newArray)
    }

    /**
     * 接收到新消息，判断是否需要加入列表中展示
     */
    fun onReceiveNewMessage(message: IMessage?, left: Int) {
        // The non-null assertion throws on a null message. Filtered messages are dropped before
        // the replied check runs.
        if (isNeedFilterMessage(message!!)) {
            return
        }

        mCallback?.checkRepliedMsgIfSvga(message)

        // If the adapter data is not an ArrayList, the message is ignored.
        val list = mCallback?.getChatListAdapter()?.data
        if (list !is ArrayList<*>) {
            return
        }
        //寻找列表中同一id的数据，如果存在，则替换数据
        var i = list.size - 1
        var isFind = false
        var repeatMessage: ChatMessage?=null
        // Backward scan for an entry with the same msgId. When one is found, i is its index in the
        // adapter data.
        while (i >= 0) {
            val itemChatMessage = list[i] as ChatMessage
            if (message.msgId == itemChatMessage.msg.msgId) {
                repeatMessage = itemChatMessage
                isFind = true
                break
            }
            --i
        }
        if (!isFind) {
            i = 0
        }
        //替换老数据
        if (repeatMessage != null) {
            // Updates the existing item in place and keeps its time-header flag. Direction maps to
            // 1 for received and 2 otherwise. The notified position adds the header count because
            // adapter positions include headers.
            repeatMessage.setData(
                message,
                if (message.messageDirection == MsgDirection.RECEIVE) 1 else 2,
                repeatMessage.isNeedShowTime
            )
            //替换刷新数据
            mCallback?.getChatListAdapter()?.notifyItemChanged(i+(mCallback?.getChatListAdapter()?.headerLayoutCount?:0))
            Logz.d("onReceiveNewMessage message repeatMessage is %s,message is %s", repeatMessage.msg.content ,message.content)
            return
        }

        //加入新的数据
        val newChatMessage = ChatMessage(
            message,
            if (message.messageDirection == MsgDirection.RECEIVE) 1 else 2,
            if (!CollectionUtils.isNullOrEmpty(list)) {
                //与最后一条消息间隔不小于5分钟时显示时间
                Math.abs(message.createTime - (list[list.size - 1] as ChatMessage).msg.createTime) >= SHOW_TIME_DURATION
            } else true
        )
        // Sharing a room posts ShareMeetRoomEvent before the item is added to the adapter.
        if(message.content is ShareRandomRoomMsg){
            Logz.d("发送接收到房间分享消息--开始刷新")
            EventBus.getDefault().post(ShareMeetRoomEvent())
        }
        mCallback?.getChatListAdapter()?.addData(newChatMessage)
    }
    /**
     * 插入跳转群设置页的提示消息
     */
    private fun insertGroupTipMsg(sendTime:Long):IMessage?{
        // Each call while isInsert is true builds a new message, passes it to the receive listener
        // and stores it as an incoming message. After that it is returned so the caller can add it
        // to the page.
        val value = mInsertGroupSettingMsgResult.value
        if(value?.isInsert != true){
            return null
        }

        Logz.d("loadLastestMessages insertGroupTipMsg 插入跳转群设置页消息")
        val message = IM5Message.obtain()
        message.msgType = 10006
        val text = ResUtil.getString(R.string.若消息过多打扰到你_)
        val text2 = ResUtil.getString(R.string.群设置高亮)
        // Carries the tip text, the highlighted text and the value 6 to SystemTipsMessage.
        val message1 = SystemTipsMessage(text, text2, 6)
        message.createTime = sendTime
        message.targetId = value.targetGroupId.toString()
        message.fromId = value.targetGroupId.toString()
        message.messageDirection = MsgDirection.RECEIVE
        message.conversationType = IM5ConversationType.GROUP
        message.content = message1
        message.status = MessageStatus.SUCCESS
        // Sets the received status in the message's local extra to READ.
        message.localExtra = Utils.getLocalExtra(message.getLocalExtra(), IMReceivedStatus.READ)

        ReceiveMessageListenerImpl.getInstance().onEventSingleMessage(message, 0)

        RYMessageUtil.insertIncomingMessage(message)
        return message
    }

    /**
     * 是否需要过滤的消息类型
     */
    private fun isNeedFilterMessage(message: IMessage): Boolean {
        // A true result means drop. Both live messages and loaded pages use it. The add-friend
        // check applies only to received messages, while the checks after it apply in both
        // directions.
        if (message.getMessageDirection() == MsgDirection.RECEIVE) {
            //过滤接收的系统加好友消息
            if (RYMessageHelper.isSystemAddFriendMessage(message)) {
                return true
            }
        }
        //过滤掉语音召集消息
        if (RYMessageHelper.isVoiceInvitationMessage(message)) {
            return true
        }
        //过滤不可见的系统通用消息
        if (RYMessageHelper.isSystemGeneralMessage(message)
            && !RYMessageHelper.isSystemGeneralMessageVisual(message)
        ) {
            return true
        }
        //过滤隐藏消息
        if (RYMessageHelper.isHiddenMsg(message)) {
            return true
        }
        if (RYMessageHelper.isPartyInvitationMsg(message)) {
            return true
        }
        if (RYMessageHelper.isSentUserSignature(message)) {
            return true
        }
        //过滤撤回指令消息
        if (RYMessageHelper.isRecallCommandMessage(message)) {
            return true
        }
        //过滤掉接收方图片消息撤回通知
        if (RYMessageHelper.isRecallNotificationMessage(message)) {
            // Recall notifications are dropped only in two cases: received ones whose original
            // object name is "RC:ImgMsg", and sent ones whose original is "RC:RcCmd". Any other
            // recall notification returns false and stays visible. The cast assumes the helper's
            // check means the content is an IMRecallNotifyMessage.
            val recallMessage = message.content as IMRecallNotifyMessage
            Logz.i("getOriginalObjectName is %s ,getMessageDirection is %s",recallMessage.originalObjectName,message.messageDirection)
            if ("RC:ImgMsg" == recallMessage.originalObjectName && MsgDirection.RECEIVE == message.messageDirection) {
                Logz.d("handleRYMessage isRecallNotificationMessage return 接收方")
                return true
            }
            //过滤掉发送方撤回指令的撤回通知
            else if ("RC:RcCmd" == recallMessage.originalObjectName && MsgDirection.SEND == message.messageDirection) {
                Logz.d("handleRYMessage isRecallNotificationMessage return 发送方")
                return true
            }
        }

        return false
    }

    /**
     * 第一次加载聊天对象的消息，会过滤掉部分不需要的展示数据&合并需要的数据
     */
    private fun filterMessages(messages: ArrayList<IMessage>): ArrayList<IMessage> {
        // Changes the given list in place and returns that same instance.
        val iterator = messages.iterator()
        while (iterator.hasNext()) {
            val message = iterator.next()
            if (isNeedFilterMessage(message)) {
                iterator.remove()
            } else if (RYMessageHelper.isSendRCImgResultMessage(message)) {
                //图片回传消息去掉，但是要更新对应图片消息的发送状态
                for (send in messages) {
                    val sendRCImgResultMessage = message.content as SendImgResultMessage
                    if (send.content is IM5ImageMessage && TextUtils.equals(
                            send.uId,
                            sendRCImgResultMessage.imgMsgUID
                        )
                    ){
                        //发送结果
                        send.status = if (sendRCImgResultMessage.sendSucType == 0) MessageStatus.SUCCESS else MessageStatus.FAILED

                        if (sendRCImgResultMessage.sendSucType == 0) {
                            message.status = MessageStatus.SUCCESS
                        } else {
                            message.status = MessageStatus.FAILED
                        }
                        try {

                            // If the stored extra is not valid JSON, the JSONException is logged
                            // and the image's extra stays as it was, though its status has already
                            // been set.
                            val imgJsonObject = JSONObject(RYMessageUtil.getMessageExtra(send))
                            imgJsonObject.put(
                                "resendEnable",
                                sendRCImgResultMessage.sendSucType != 1
                            )
                            //更新发送状态
                            (send.content as IM5ImageMessage).extra = imgJsonObject.toString()

                        }catch (e: JSONException){
                            Logz.e(e)
                        }
                        break
                    }
                }
                // The result message is removed whether or not a matching image message was found.
                iterator.remove()
            } else if(RYMessageHelper.isImgMsgMessage(message) && message.messageDirection == MsgDirection.SEND){
                //发送的图片消息不需要显示
                iterator.remove()
            }
        }
        return messages
    }

    /**
     * 将messages按createTime的时间升序排列
     */
    private fun sortMessagesBySentTime(messages: List<IMessage>) {
        // Returns the sign of the Long difference rather than narrowing it to Int.
        // Collections.sort is stable, so messages with equal createTime keep their order.
        Collections.sort(messages, object : Comparator<IMessage> {

            override fun compare(message1: IMessage, message2: IMessage): Int {
                val result = message1.createTime - message2.createTime
                return when {

                    result == 0L -> 0

                    result > 0 -> 1

                    else -> -1

                }
            }
        })
    }

    /**
     * 转为ChatMessage，与上一条消息的createTime相差不小于SHOW_TIME_DURATION时显示时间
     */
    private fun mergeMessagesIsShowTimeBySentTime(messages: ArrayList<IMessage>): ArrayList<ChatMessage> {
        // lastMsgRecordTimes starts at 0, so the first message is compared with time 0, and every
        // later message with the one just before it. Example: 1000000, 1200000 and 1600000 give
        // show, hide (200000) and show (400000).
        val newArray = arrayListOf<ChatMessage>()
        var lastMsgRecordTimes: Long = 0
        var beforeMessage: IMessage? = null
        val iterator = messages.iterator()
        while (iterator.hasNext()) {
            val message = iterator.next()
            val isNeedShowTime = Math.abs(message.createTime - lastMsgRecordTimes) >= SHOW_TIME_DURATION
            val newChatMessage = ChatMessage(
                message,
                if (message.messageDirection == MsgDirection.RECEIVE) 1 else 2,
                isNeedShowTime
            )
            lastMsgRecordTimes = message.createTime
            newArray.add(newChatMessage)

            //连续发送的系统打招呼消息，从messages中移除后一条
            if (RYMessageHelper.isSentSystemGreetMessage(message) && beforeMessage != null && RYMessageHelper.isSentSystemGreetMessage(beforeMessage)){
                iterator.remove()
            }

            beforeMessage = message
        }
        return newArray
    }

    /**
     * 解禁用户
     */
    fun removeGroupBan(roleName: String, groupId: Long, userId: Long, onResult: (Boolean) -> Unit) {
        // Sends requestGroupBan with type 3 and 0 minutes for a list holding only this user.
        // onResult gets false on a request error or a nonzero rcode, and true only on rcode 0.
        // Errors are logged with failedReason "timeOut".
        val list = arrayListOf<Long>()
        list.add(userId)
        commonRequest(viewModelScope, 
            onRequest = {
                CommonSceneWrapperKT.requestGroupBan(groupId, 3, 0, list)
            },
            onError = {
                ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK_RESULT","communityId","$groupId","result","failed","userType",roleName,"toUserId","$userId","actionType","confirmSetMute","failedReason","timeOut","businessType","cacelMute")
                onResult(false)
            },
            onSuccess = { it!!;
                if (it.rcode == 0) {
                    onResult(true)
                    ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK_RESULT","communityId","$groupId","result","successful","userType",roleName,"toUserId","$userId","actionType","confirmSetMute","businessType","cacelMute")
                } else {
                    ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK_RESULT","communityId","$groupId","result","failed","userType",roleName,"toUserId","$userId","actionType","confirmSetMute","failedReason",it.rcode,"businessType","cacelMute")
                    onResult(false)
                }
            }
        )
    }

    /**
     * 群聊禁言
     */
    fun requestGroupBan(roleName: String,groupId: Long, userId: Long, type: Int, min: Int, onResult: (Boolean) -> Unit) {
        // Passes the caller's type and minutes through unchanged. Outcomes and analytics follow
        // the same pattern as removeGroupBan, with a different businessType.
        val list = arrayListOf<Long>()
        list.add(userId)
        commonRequest(viewModelScope, 
            onRequest = {
                CommonSceneWrapperKT.requestGroupBan(groupId, type, min, list)
            },
            onError = {
                ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK_RESULT","communityId","$groupId","result","failed","toUserId","$userId","userType",roleName,"actionType","confirmSetMute","failedReason","timeOut","businessType","confirmMute")
                onResult(false)
            },
            onSuccess = { it!!;
                if (it.rcode == 0) {
                    ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK_RESULT","communityId","$groupId","result","successful","toUserId","$userId","userType",roleName,"actionType","confirmSetMute","businessType","confirmMute")
                    onResult(true)
                } else {
                    ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK_RESULT","communityId","$groupId","result","failed","toUserId","$userId","userType",roleName,"actionType","confirmSetMute","failedReason",it.rcode,"businessType","confirmMute")
                    onResult(false)
                }
            }
        )
    }

    /**
     * A call made while a request is in flight returns at once and never invokes its onResult. The
     * flag is cleared in both handlers before the callback runs, so the callback may start a new
     * request.
     */
    fun requestGroupMember(groupId: Long, userId: Long, onResult: ((ZYGroupBusinessPtlbuf.ResponseGroupMember?) -> Unit)) {
        if (isRequestingMemberStatus) {
            return
        }
        isRequestingMemberStatus = true
        commonRequest(viewModelScope, 
            onRequest = {
                CommonSceneWrapperKT.requestGroupMember(groupId, userId)
            },
            onError = {
                isRequestingMemberStatus = false
                onResult(null)
            },
            onSuccess = { it!!;
                isRequestingMemberStatus = false
                if (it.rcode == 0) {
                    onResult(it.build())
                } else {
                    onResult(null)
                }
            }
        )
    }

    /**
     * Set before a member request starts and cleared when it errors or completes; the only guard
     * against parallel member requests.
     */
    private var isRequestingMemberStatus: Boolean = false

    /**
     * There is no in-flight guard here. postValue hands results to groupInfoData observers on the
     * main thread whichever thread the handler runs on.
     */
    fun requestGroupInfo(groupId: Long){
        commonRequest(viewModelScope, 
            onRequest = {
                CommonSceneWrapperKT.requestGroupInfo(groupId)
            },
            onError = {
                groupInfoData.postValue(null)
            },
            onSuccess = { it!!;
                if (it.rcode == 0) {
                    groupInfoData.postValue(it.build())
                } else {
                    groupInfoData.postValue(null)
                }
            }
        )
    }



    /**
     * 踢出群聊
     */
    fun kickOutUser(groupId: Long, userId: Long, userType: String) {
        // Runs in GlobalScope, so the request is not cancelled when the ViewModel is cleared. The
        // caller gets no result. Any prompt in the response is parsed, and the analytics event
        // carries the rcode, or "-1" on a request error.
        val list = arrayListOf<Long>()
        list.add(userId)
        commonRequest(GlobalScope, {}, onRequest = {
            IMSceneWrapperKT.kickOutGroup(groupId, list)
        }, onError = {
            ZYUmsAgentUtil.onEvent(
                "EVENT_GROUP_MANAGE_CLICK_RESULT",
                "communityId",
                "$groupId",
                "toUserId",
                "$userId",
                "actionType",
                "groupMemberRemove",
                "result",
                "failed",
                "userType",
                userType,
                "businessType",
                "removeMember",
                "failedReason",
                "-1"
            )
        }, onSuccess = { it!!;
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            val result = if (it.rcode==0) "successful" else "failed"
            ZYUmsAgentUtil.onEvent(
                "EVENT_GROUP_MANAGE_CLICK_RESULT",
                "communityId",
                "$groupId",
                "toUserId",
                "$userId",
                "actionType",
                "groupMemberRemove",
                "result",
                result,
                "userType",
                userType,
                "businessType",
                "removeMember",
                "failedReason",
                "${it.rcode}")
        })

    }
}
