/*
 * Sends the friend card's tracking events. postScreenEvent derives three values from the card
 * response and stores them in fields: reply (0 or 1), status (1 to 4) and online. The click
 * methods later report status as ebType, and most of them also report online as ebId. Clicks sent
 * before the first screen event therefore carry the defaults, 1 and offline. Each event reads the
 * user id and index from the provider at the moment it is sent.
 */
package com.dorvinia.squeak.usermodule.friendpage.block

import androidx.lifecycle.LifecycleOwner

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.usermodule.base.utils.UserTracker
import com.dorvinia.squeak.usermodule.friendpage.views.dialog.IProvider
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

class UserProfileTrackBlock(val fragment: BaseFragment, var provider: IProvider) : BaseBlock(fragment){

    /**
     * This is public, and the chat click also sends it as bContent.
     */
    var reply: Int = 0
    private var status: Int  = 1
    private var online: String = "offline"

    fun postScreenEvent(info: ZYUserBusinessPtlbuf.ResponseGetFriendCardInfo? , businessNum: Int) {
        // A null response leaves the three stored values unchanged, and the screen event is still
        // sent with user id 0.
        info?.let { info ->
            //动态是否有评论信息(1是,0否)
            reply = if (info.replyMood?.moodPath.isNullOrEmpty()) 0 else 1
            // Status is 1 when neither path is present, 2 for mood only, 3 for wish only and 4 for
            // both. For example, a set moodPath with an empty wishPath gives 2.
            status = if (info.moodPath.isNullOrEmpty() && info.wishPath.isNullOrEmpty()) {
                1
            } else if (!info.moodPath.isNullOrEmpty() && info.wishPath.isNullOrEmpty()) {
                2
            } else if (!info.wishPath.isNullOrEmpty() && info.moodPath.isNullOrEmpty()) {
                3
            } else {
                4
            }
            // An online friend whose party has a sub party type is reported by that type's string
            // form. Other online friends are reported as online, and offline friends as offline.
            online = if (info.online) {
                if (info.party.hasSubPartyType()) {
                    info.party.subPartyType.toString()
                } else {
                    "online"
                }
            } else "offline"
        }
        UserTracker.postFriendCardScreenEvent(
            status = status,
            source = online,
            content = reply,
            userId = info?.user?.userId ?: 0,
            postIndex = provider.getUserIndex(),
            businessNum = businessNum
        )
        // The flag is set after every call, including calls where info was null.
        isPostFriendCardScreenEvent = true
    }

    private var isPostFriendCardScreenEvent = false
    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
    }

    /**
     * 加入房间点击事件
     */
    fun onJoinClickEvent() {
        //  访问主页/加入房间/邀请加入房间/提醒好友上线/发起聊天/回复互动状态
        UserTracker.postFriendCardElementClickEvent(
            name = "加入房间",
            userId = provider.getUserId(),
            source = "doing",
            ebType = status,
            ebId = online,
            bContent = null,
            bNum = provider.getUserIndex()
        )
    }

    /**
     * 跳转主页
     */
    fun onJumpHostClickEvent(source: String) {
        // Here the source comes from the caller, whereas the join and chat events fix it to doing
        // and feeling.
        UserTracker.postFriendCardElementClickEvent(
            name = "访问主页",
            userId = provider.getUserId(),
            source = source,
            ebType = status,
            ebId = online,
            bContent = null,
            bNum = provider.getUserIndex()
        )
    }

    /**
     * 回复互动消息
     */
    fun onReplyClickEvent(userMood: String, replayMood: String) {
        // The user's mood goes in as source and the reply text as bContent.
        UserTracker.postFriendCardElementClickEvent(
            name = "回复互动状态",
            userId = provider.getUserId(),
            source = userMood,
            ebType = status,
            ebId = online,
            bContent = replayMood,
            bNum = provider.getUserIndex()
        )
    }

    /**
     * 聊天点击事件
     */
    fun onChatClickEvent() {
        //  访问主页/加入房间/邀请加入房间/提醒好友上线/发起聊天/回复互动状态
        UserTracker.postFriendCardElementClickEvent(
            name = "聊天",
            userId = provider.getUserId(),
            source = "feeling",
            ebType = status,
            ebId = online,
            bContent = reply,
            bNum = provider.getUserIndex()
        )
    }

    /**
     * 直接点击邀请加入房间
     */
    fun onInviteClickEvent() {
        //  访问主页/加入房间/邀请加入房间/提醒好友上线/发起聊天/回复互动状态
        UserTracker.postFriendCardElementClickEvent(
            name = "邀请加入房间",
            userId = provider.getUserId(),
            ebType = status,
            bNum = provider.getUserIndex()
        )
    }

    /**
     * 直接点击提醒好友上线
     */
    fun onPokeClickEvent() {
        //  访问主页/加入房间/邀请加入房间/提醒好友上线/发起聊天/回复互动状态
        UserTracker.postFriendCardElementClickEvent(
            name = "提醒好友上线",
            userId = provider.getUserId(),
            ebType = status,
            bNum = provider.getUserIndex()
        )
    }

    /**
     * 回复结果事件，当前不做处理
     */
    fun onReplyResultEvent(success: Boolean, index: Int, errorCode: Int) {
    }

    /**
     * 回复好友动态结果打点
     */
    fun postFriendCardMoodReplyResult(replayMood: String, success: Boolean, error: Int) {
        // Only the user id comes from the provider. The stored status, online and reply values are
        // not sent with this result.
        UserTracker.postFriendCardMoodReplyResult(
            userId = provider.getUserId(),
            replayMood = replayMood,
            success = success,
            error = error
        )
    }
}
