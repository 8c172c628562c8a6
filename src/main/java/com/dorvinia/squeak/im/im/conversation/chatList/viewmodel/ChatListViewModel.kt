/*
 * Keeps the chat list's conversations in step between the local conversation table and the IM
 * SDK's remote conversation list. loadConversationListData reads local rows on the main thread,
 * fills in group and private-chat display data and publishes them through mConversations. It then
 * asks the server which of the listed groups have an active party space and posts those ids to
 * groupSpaceActiveLiveData. While the IM connection is up, a one-time sync caches local rows in
 * mLocalConversationMap by id and fetches the remote list. It then inserts conversations the table
 * lacks and updates the unread count, content and title of known ones through ConversationDao.
 */
package com.dorvinia.squeak.im.im.conversation.chatList.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentezo.im5.agent.IMAgent
import com.zentezo.im5.agent.auth.OnConnectStatusListener
import com.zentezo.im5.agent.common.IMResultCallback
import com.zentezo.im5.agent.conversation.IMConversation
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.zentezo.im5.sdk.message.MsgDirection
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.DebugUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.im.base.database.dao.conversation.ConversationDao
import com.dorvinia.squeak.im.base.database.db.ZYConversation
import com.dorvinia.squeak.im.base.utils.ConversationUtils
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.base.utils.RYMessageUtil
import com.dorvinia.squeak.im.im.helper.RYMessageHelper
import com.dorvinia.squeak.im.im.model.UpdateChatMainViewModel
import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYSpaceBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYSpaceModelPtlbuf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Both loaders launch in GlobalScope on the main dispatcher, while the two server requests run in
 * viewModelScope through commonRequest.
 */
class ChatListViewModel(application: Application) : AndroidViewModel(application) {
    private val TAG = "ChatListViewModel"

    // 当前会话列表数据
    val mConversations = MutableLiveData<List<ZYConversation>>()

    // 本地数据库里面的数据
    var mLocalConversationMap: HashMap<String, ZYConversation> = HashMap()

    // 派对空间活跃数据
    val groupSpaceActiveLiveData: MutableLiveData<List<Long>> = MutableLiveData()

    /**
     * Set when the first sync starts and never reset in this class, so the sync body runs at most
     * once per view model, whatever its outcome.
     */
    private var isSyncRongCloudConversation = false

    //获取好友或者群聊信息
    var updateViewModel = UpdateChatMainViewModel()

    /**
     * 同步融云消息
     */
    fun syncRongCloudConversationList() {
        // The remote list is requested only while connected, and the flag stops later calls from
        // starting a second, overlapping sync.
        if (IMAgent.getInstance().getCurrentConnectionStatus() == OnConnectStatusListener.ConnectionStatus.CONNECTED && !isSyncRongCloudConversation) {
            // The flag is raised before the asynchronous work starts, so a call arriving during
            // the one-second delay is already turned away.
            isSyncRongCloudConversation = true
            syncRongCloudMessageInternal()
        }
    }


    /**
     * 同步融云消息
     */
    private fun syncRongCloudMessageInternal() {
        GlobalScope.launch(Dispatchers.Main) {
            // delay suspends the coroutine rather than blocking the main thread, so the local read
            // happens one second after the sync was triggered.
            delay(1000)
            // Same query arguments as loadConversationListData, so the sync compares against the
            // rows the list shows. A null result skips the remote request entirely, while an empty
            // list still goes on to it.
            val localConversations = ConversationDao.getInstance().getConversationsList(2, 1, 3, 4)
            if (null != localConversations) {
                if (localConversations.isNotEmpty()) {
                    Logz.d("本地列表有数据")
                    val sessionId = ZySessionDbHelper.getSession().sessionUid
                    Logz.tag("chatsync").d("自己的用户id  sessionId=$sessionId")
                    for (i in 0 until localConversations.size) {
                        val conversation = localConversations[i]
                        // Each non-null row gets its display data filled in, then is cached under
                        // its id as a string. Remote targetId strings are looked up against these
                        // keys, so a row with id 42 matches targetId "42".
                        if (null != conversation) {
                            //处理群
                            handleGroupConveration(conversation)
                            //处理私聊
                            handlePrivateConveration(conversation)
                            // 加入本地的map表中
                            mLocalConversationMap[conversation.id.toString()] = conversation
                        }
                    }
                }
                //拿到了数据库中的所有会话列表
                //远程请求融云会话列表
                Logz.tag(TAG).d("本地数据库会话个数为:" + localConversations.size)
                // The callback reads mLocalConversationMap, which is filled just above and never
                // cleared in this class.
                IMAgent.getInstance().getConversationList(object : IMResultCallback<List<IMConversation>> {
                    override fun onSuccess(remoteConversationList: List<IMConversation>?) {
                        Logz.d("同步融云会话列表成功")
                        // A null or empty remote list leaves the local table as it is.
                        if (remoteConversationList == null || remoteConversationList.isEmpty()) {
                            return
                        }
                        Logz.tag(TAG).d("远程的会话个数为:" + remoteConversationList.size)
                        Logz.d("同步融云会话列表存在数据")
                        val sUid = ZySessionDbHelper.getSession().sessionUid.toString()
                        // One try wraps the whole loop, so an exception on any conversation stops
                        // processing of all remaining ones, and it is only logged.
                        try {
                            for (i in remoteConversationList.indices) {
                                val remoteConv = remoteConversationList[i]
                                // Null here means the remote conversation has no local row, so it
                                // goes down the insert path.
                                var localConv: ZYConversation? = mLocalConversationMap[remoteConv.targetId.toString()]
                                var content = ""
                                // 本地没找到，从远程拉取，插入本地数据库
                                if (localConv == null) {
                                    localConv = ZYConversation()
                                    // A targetId that is not a plain number, or is "0", yields 0
                                    // and the conversation is skipped without any write.
                                    val id = remoteConv.targetId.toLongOrNull() ?: 0
                                    // 过滤掉uid==0的会话
                                    if (id != 0L) {
                                        localConv.id = id
                                        // Shows a debug toast for one fixed id; that row is
                                        // otherwise processed like any other.
                                        if (id == 12345L) {
                                            DebugUtil.toast("这是小助手的会话，本地没有，只有sdk层面有")
                                        }
                                        // 可以直接取拿到
                                        localConv.unreadCount = remoteConv.unreadMessageCount
                                        // sentTime is divided by 1000 and truncated, so a value of
                                        // 12345678 is stored as 12345.
                                        localConv.time = (remoteConv.sentTime / 1000).toInt()
                                        // When there is no latest message nothing is written, so
                                        // such a remote conversation never reaches the local
                                        // table.
                                        remoteConv.latestMessage?.let { message ->
                                            if (ZySessionDbHelper.getSession() != null && ZySessionDbHelper.getSession()?.sessionUid == localConv.id) {
                                                Logz.tag(TAG).d("远程过滤掉自己的会话")
                                            } else {
                                                // The filters are checked in order and the first
                                                // match wins; only a message passing all of them is
                                                // written. Content type 8 is skipped only when
                                                // isSystemGeneralConversationVisual returns false.
                                                if (RYMessageUtil.getRyMsgContentType(message) == 6) {
                                                    // 系统消息不处理
                                                    Logz.tag(TAG).d("系统消息不处理")
                                                } else if (RYMessageUtil.getRyMsgContentType(message) == 7) {
                                                    // 语音邀请消息不处理
                                                    Logz.tag(TAG).d("语音邀请消息不处理")
                                                } else if (RYMessageUtil.getRyMsgContentType(message) == 8
                                                    && !RYMessageHelper.isSystemGeneralConversationVisual(remoteConv)
                                                ) {
                                                    // 系统不可见的提示消息不处理
                                                    Logz.tag(TAG).d("系统不可见的提示消息不处理")
                                                } else if (RYMessageHelper.isHiddenMsg(remoteConv)) {
                                                    Logz.tag(TAG).d("1.15.0由于后端没有同步隐藏功能，先将相关代码注释")
                                                } else if (RYMessageHelper.isPartyInvitationMsg(remoteConv)) {
                                                    //3.13.0过滤派对邀请消息
                                                    Logz.tag(TAG).d("3.13.0过滤派对邀请消息")
                                                } else {
                                                    // The portrait is copied only when non-empty, but
                                                    // the title is always set from the latest message's
                                                    // userInfo nickname.
                                                    if (message.userInfo != null) {
                                                        message.userInfo?.let {
                                                            if (!TextUtils.isEmpty(it.portraitURL)) {
                                                                localConv.portrait = it.portraitURL
                                                            }
                                                            localConv.title = it.nickName
                                                        }
                                                    }
                                                    // messageType 4 marks group conversations and 3 all
                                                    // others. handleGroupConveration,
                                                    // handlePrivateConveration and the getUserInfo calls
                                                    // branch on these two values.
                                                    if (remoteConv.convType == IM5ConversationType.GROUP) {
                                                        localConv.messageType = 4
                                                    } else {
                                                        localConv.messageType = 3
                                                    }
                                                    // Stores 1 when the current user sent the latest
                                                    // message and 2 otherwise, comparing the uid as a
                                                    // string with senderUserId.
                                                    localConv.direction = if (sUid == remoteConv.senderUserId) 1 else 2
                                                    localConv.sendState = 0
                                                    val direction = if (sUid == remoteConv.senderUserId) MsgDirection.SEND else MsgDirection.RECEIVE
                                                    remoteConv.latestMessage?.let {
                                                        content = ConversationUtils.getConversationContent(remoteConv.convType, it, direction)
                                                    }

                                                    //处理content过滤
                                                    if (TextUtils.isNullOrEmpty(content)) {
                                                        Logz.tag(TAG).d("过滤掉内容为空的")
                                                    } else {
                                                        localConv.content = content
                                                        localConv.userId = ZySessionDbHelper.getSession().sessionUid
                                                        // replaceConversation writes the new row. The
                                                        // in-memory map is not updated, so later lookups in
                                                        // this loop still miss it.
                                                        ConversationDao.getInstance().replaceConversation(localConv)

                                                        if (localConv.messageType == 3) {
                                                            // Private rows trigger a user-info fetch so their
                                                            // name and avatar can be filled in through
                                                            // updateViewModel.
                                                            updateViewModel.getUserInfo(localConv.id)
                                                        }
                                                    }

                                                }

                                            }
                                        }
                                    }
                                } else {
                                    // 本地找到了
                                    // 对比两会话差异
                                    val direction = if (sUid == remoteConv.senderUserId) MsgDirection.SEND else MsgDirection.RECEIVE
                                    // For a known row, a null latestMessage changes nothing; the
                                    // run block only logs it.
                                    remoteConv.latestMessage?.let { message ->
                                        val remoteContent =
                                            ConversationUtils.getConversationContent(remoteConv.convType, remoteConv.latestMessage, direction)
                                        // Same filters as the insert path, with the
                                        // own-conversation check moved to second place.
                                        // remoteContent is computed before they run.
                                        if (RYMessageUtil.getRyMsgContentType(message) == 6) {
                                            // 本地的系统消息不处理
                                            Logz.tag(TAG).d("本地的系统消息不处理")
                                        } else if (ZySessionDbHelper.getSession() != null && ZySessionDbHelper.getSession()?.sessionUid == localConv.id) {
                                            Logz.tag(TAG).d("本地过滤掉自己的会话")
                                        } else if (RYMessageUtil.getRyMsgContentType(message) == 7) {
                                            // 语音邀请消息不处理
                                            Logz.tag(TAG).d("本地的语音邀请消息不处理")
                                        } else if (RYMessageUtil.getRyMsgContentType(message) == 8
                                            && !RYMessageHelper.isSystemGeneralConversationVisual(remoteConv)
                                        ) {
                                            // 系统不可见的提示消息不处理
                                            Logz.tag(TAG).d("本地的系统不可见的提示消息不处理")
                                        } else if (RYMessageHelper.isHiddenMsg(remoteConv)) {
                                            Logz.tag(TAG).d("本地的1.15.0由于后端没有同步隐藏功能，先将相关代码注释")
                                        } else if (RYMessageHelper.isPartyInvitationMsg(remoteConv)) {
                                            //3.13.0过滤派对邀请消息
                                            Logz.tag(TAG).d("本地的3.13.0过滤派对邀请消息")
                                        } else {
                                            // content keeps its empty default when the remote text
                                            // is empty. In that case it differs from non-empty
                                            // local content in the check below, so local "hi"
                                            // would become "".
                                            if (!TextUtils.isNullOrEmpty(remoteContent)) {
                                                content = remoteContent
                                            }
                                            if (message.userInfo != null) {
                                                message.userInfo?.let {
                                                    // The title is replaced only while it still equals
                                                    // the id as text, e.g. title "42" on id 42; any
                                                    // other title is left alone.
                                                    if (localConv.id.toString() == localConv.title) {
                                                        localConv.title = it.nickName
                                                        ConversationDao.getInstance().replaceConversation(localConv)
                                                    }
                                                }
                                            }
                                            // A row is rewritten when either the unread count or
                                            // the content differs from the remote data.
                                            if (remoteConv.unreadMessageCount != localConv.unreadCount || content != localConv.content) {
                                                Logz.d("同步融云：remoteConv unreadCount" + remoteConv.unreadMessageCount + "  localConv unreadCount" + localConv.unreadCount)
                                                Logz.d("同步融云：remoteConv content" + content + "  localConv content" + localConv.content)
                                                Logz.tag(TAG).d("未读数不一样了，本地为:" + localConv.unreadCount + ",远程为:" + remoteConv.unreadMessageCount + " content=" + localConv.content)
                                                // The remote unread count is copied only when the
                                                // local count is non-zero. Local 2 with remote 5
                                                // becomes 5, but local 0 with remote 3 stays 0. The
                                                // content is updated in both cases.
                                                if (localConv.unreadCount!=0) {
                                                    localConv.unreadCount = remoteConv.unreadMessageCount
                                                }
                                                localConv.content = (content)
                                                ConversationDao.getInstance().replaceConversation(localConv)
                                                Logz.d("同步融云：会话列表存在不匹配数据,本地数据有")
                                            }
                                            val localPortrait = localConv.portrait
                                            val localTitle = localConv.title
                                            // As on the insert path, each surviving private row
                                            // refreshes its user info.
                                            if (localConv.messageType == 3) {
                                                updateViewModel.getUserInfo(localConv.id)
                                            }
                                        }
                                    } ?: kotlin.run {
                                        Logz.tag(TAG).d("本地的latestMessage==null")
                                    }

                                }
                            }
                        } catch (e: Exception) {
                            // Passes the exception itself to the logger, so its details are kept
                            // in the log.
                            Logz.e("同步融云：消息失败异常，进入exception:")
                            Logz.e(e)
                        }
                    }

                    // A failure is only logged. Because the sync flag stays set, this view model
                    // does not retry.
                    override fun onError(errType: Int, errCode: Int, errMsg: String) {
                        Logz.d("同步融云：会话列表获取失败")
                    }
                })
            }
        }
    }

    // 清除消息未读
    fun clearIMMesssageUnreadStatus(targetId: String, conversationType: Int, msgId: String?) {
        // Sends the clear-unread request in viewModelScope with targetId, conversationType and
        // msgId passed straight through, and only logs the outcome. The success block uses !!,
        // which throws on a null response.
        commonRequest(viewModelScope,
            onStartRequestBlock = {
            },
            onRequest = {
                IMSceneWrapperKT.senRequestClearImUnread(targetId, conversationType, msgId)
            },
            onError = {
                Logz.tag("ChatListViewModel").d("clearIMMesssageUnreadStatus 失败")
            },
            onSuccess = { it!!;
                Logz.tag("ChatListViewModel").d("clearIMMesssageUnreadStatus 成功")
            })
    }

    /**
     * 处理群会话信息
     */
    fun handleGroupConveration(conversation: ZYConversation) {
        // Only rows with messageType 4 are touched. Cached group info fills an empty title or
        // portrait without overwriting existing values. When no info is cached, an update is
        // requested and this pass leaves the row unchanged.
        if (conversation.messageType == 4) {
            val groupInfo = GroupInfoUtils.getGroupInfo(conversation.id)
            if (TextUtils.isEmpty(conversation.title) && null != groupInfo) {
                conversation.title = (groupInfo.groupName)
            }

            if (TextUtils.isEmpty(conversation.portrait) && null != groupInfo) {
                conversation.portrait = (groupInfo.portraitUrl)
            }

            // update群会话信息
            if (null == groupInfo) {
                GroupInfoUtils.updateGroupInfo(conversation.id, TAG, true)
            }
        }
    }

    /**
     * 处理私聊会话的信息
     */
    fun handlePrivateConveration(conversation: ZYConversation) {
        // 处理私聊会话的头像和昵称
        if (conversation.messageType == 3) {

            // Starts a lookup for each private row on every call. The result is handled by
            // updateViewModel and is not written back into this row here.
            updateViewModel.getUserInfo(conversation.id)
        }
    }

    /**
     * 加载会话列表数据
     *
     */
    fun loadConversationListData() {
        // Runs on the main dispatcher, so the database read, the sort and the LiveData write all
        // happen on the main thread.
        GlobalScope.launch(Dispatchers.Main) {
        val currentStatus = IMAgent.getInstance().currentConnectionStatus
        // The sync runs asynchronously, so the read below shows the table as it was before that
        // sync writes. The sync's own changes do not re-publish mConversations.
        if (currentStatus == OnConnectStatusListener.ConnectionStatus.CONNECTED) {
            //同步我的IM私信数据
            syncRongCloudConversationList()
        }
            val list =
                ConversationDao.getInstance().getConversationsList(2, 1, 3, 4)

            list?.let {
                // Sorts in place using ZYConversation's natural ordering, before the list is
                // published.
                list.sort()
                list.forEach { conversation ->
                    if (conversation == null) {
                        // Null entries are skipped here but remain in the published list.
                        return@forEach
                    }

                    //处理群
                    handleGroupConveration(conversation)
                    //处理私聊
                    handlePrivateConveration(conversation)

                }
                // Assigning value directly is allowed because this coroutine is on the main
                // dispatcher. loadGroupSpaceActiveStatus must run afterwards, since it reads this
                // value.
                mConversations.value = (list)

                loadGroupSpaceActiveStatus()
            }
        }
    }

    /**
     * 获取空间派对活跃数据
     */
    fun loadGroupSpaceActiveStatus() {
        // Collects the ids of conversations whose itemType is 3. No request is sent when none
        // match or when mConversations is still null.
        val groupIds = ArrayList<Long>()
        mConversations.value.let {
            it?.forEach { conversation ->
                // 3为群会话类型
                if (conversation.itemType == 3) {
                    groupIds.add(conversation.id)
                }
            }
        }
        if (groupIds.isEmpty()) {
            return
        }

        // A non-zero rcode leaves groupSpaceActiveLiveData unchanged. On rcode 0 it receives only
        // the group ids with partyActive set, which may be an empty list. A null builder throws at
        // !!.
        commonRequest(viewModelScope, onRequest = {
            IMSceneWrapperKT.sendRequestGroupSpaceActiveStatus(groupIds)
        }, onSuccess = { builder: ZYSpaceBusinessPtlbuf.ResponseSpaceActiveStatus.Builder? -> builder!!;
            if (builder.rcode == 0) {
                val activeGroupIds: MutableList<Long> = mutableListOf()
                val spaceActivesList: MutableList<ZYSpaceModelPtlbuf.SpaceActive> = builder.spaceActivesList
                for (spaceActive in spaceActivesList) {
                    if (spaceActive.partyActive) {
                        activeGroupIds.add(spaceActive.groupId)
                    }
                }
                // postValue works from any thread. Observers see only the latest value, so posts
                // made in quick succession can arrive as one.
                groupSpaceActiveLiveData.postValue(activeGroupIds)
            }
        })
    }

    override fun onCleared() {
        super.onCleared()

    }

}
