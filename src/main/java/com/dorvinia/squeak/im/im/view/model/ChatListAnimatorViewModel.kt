/*
 * Decides, one message at a time, whether a chat should play an SVGA effect, and asks for it by
 * posting a path or URL to playSvgaLiveData from the base class. A mood-reply message plays its
 * own animation path. A text message plays the URL of the first server keyword it contains. The
 * switch and keyword list are read once, when the model is built. The id of the last handled
 * message is stored in MMKV for each user and conversation, so a message with that id is reported
 * as already played and is not played again. The list overload sorts a copy of the messages by
 * creation time and checks from the newest, stopping at the first one that plays or has played.
 */
package com.dorvinia.squeak.im.im.view.model

import com.zentezo.component.mmkv.MmkvSharedPreferences
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.zentezo.im5.sdk.message.IMessage
import com.zentezo.im5.sdk.message.model.IM5TextMessage
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.common.base.bean.SyncServerInfo
import com.dorvinia.squeak.common.base.bean.im.UserStateReplyMsg
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.svga.viewmodel.SvgaLayerViewModel
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager
import com.dorvinia.squeak.common.base.utils.track.TYTracker
import com.dorvinia.squeak.im.im.log.IMTracker

import java.util.Collections
import kotlin.math.max
import kotlin.math.min

class ChatListAnimatorViewModel : SvgaLayerViewModel() {

    /**
     * The full key joins this prefix, the own user id (0 when there is no user) and targetId as
     * text: user 12 and target 345 give "KEY_LAST_MSG_READ12345".
     */
    private val KEY_LAST_MSG_READ = "KEY_LAST_MSG_READ"
    val TAG = "ChatListAnimatorViewModel"

    /**
     * Set only when the server switch is on, so it stays null otherwise and no keyword can match.
     */
    var keyWordList: List<SyncServerInfo.KeyWordRes>? = null
    var mIsOpenSwitch: Boolean = false

    /**
     * 心情回复输出类型：播放过
     */
    val CHECK_MOOD_TYPE_PLAYED = 0

    /**
     * 心情回复输出类型：可以播放
     */
    val CHECK_MOOD_TYPE_PLAYABLE = 1

    /**
     * 心情回复输出类型：不匹配
     */
    val CHECK_MOOD_TYPE_MSG_NOT_MATCH = -1

    /**
     * 关键字输出类型：播放过
     */
    val CHECK_KEY_WORD_TYPE_PLAYED = 2

    /**
     * 关键字输出类型：可以播放
     */
    val CHECK_KEY_WORD_TYPE_PLAYABLE = 3

    /**
     * 心情回复消息来源，0：本地列表
     */
    private val FLAG_MOOD_REPLIED_FROM_LOCAL_LIST = 0

    /**
     * 心情回复消息来源，1：远端列表
     */
    private val FLAG_MOOD_REPLIED_FROM_REMOTE_LIST = 1

    /**
     * 检查单条消息是否需要播放svga特效（心情回复或关键词）
     * MMKV 里存过的消息视为已播放过
     *
     * @return 检查结果类型
     */
    fun checkRepliedMsgIfSvga(targetId: Long, message: IMessage?): Int {

        /** ------分割线：心情回复-------- */
        val moodContent = message?.content
        // Mood replies are checked before keywords, and both branches share the one stored id per
        // conversation, so a newer handled message of either kind replaces it.
        if (moodContent is UserStateReplyMsg) {
            //判断是否有播放过
            if (getLastMsgIdInMMKV(targetId) != message?.msgId) {

                val moodReplyMsg = moodContent
                // The id is stored before the animation is posted, and a null msgId is stored as
                // 0.
                setLastMsgIdToMMKV(targetId, message?.msgId ?: 0)

                //播放特效资源
                playSvgaLiveData.postValue(moodReplyMsg.animationPath ?: "")

                //是其他人发的消息，上报埋点
                val userId = UserManager.getMineUserInfo()?.id.toString()
                // The own id as text is compared with fromId, so only messages sent by others are
                // tracked.
                if (userId != message?.fromId) {
                    IMTracker.logMoodReplyMsgHandledEvent(message?.fromId ?: "")
                }

                return CHECK_MOOD_TYPE_PLAYABLE

            } else {
                return CHECK_MOOD_TYPE_PLAYED
            }
        }
        /** ------分割线：圣诞活动-------- */
        // 检查非心情消息的关键词，触发圣诞特效播放
        val text = message?.content
        // A new text that matches posts the effect, stores its id and returns PLAYABLE. A new text
        // with no match leaves the stored id as it was. A text whose id is already stored returns
        // PLAYED only if it still matches, and the check passes false so nothing is posted.
        if (text is IM5TextMessage) {
            //判断是否有播放过
            if (getLastMsgIdInMMKV(targetId) != message?.msgId) {
                //播放判断关键词
                if (checkKeyWord(text.text,true)) {
                    setLastMsgIdToMMKV(targetId, message?.msgId ?: 0)
                    logExposureEvent(targetId, message, text.text)
                    return CHECK_KEY_WORD_TYPE_PLAYABLE
                }
            }else{
                //有没有播放过关键词
                if (checkKeyWord(text.text,false)) {
                    return CHECK_KEY_WORD_TYPE_PLAYED
                }
            }
        }

        // Reached for a null message, for other content types and for text that does not match.
        return CHECK_MOOD_TYPE_MSG_NOT_MATCH
    }

    /**
     * 检查关键字，匹配预置的svga效果图
     */
    fun checkKeyWord(keyWord: String?,isNeedPlay:Boolean =true): Boolean {
        var isKeyWordMatch = false

        // While the switch is off, this returns false whatever the keyword list holds.
        if (mIsOpenSwitch) {
            val svgaUrl = getSvgaForKeyWord(keyWord)
            if (!TextUtils.isEmpty(svgaUrl)) {
                isKeyWordMatch = true
                if (isNeedPlay) {
                    playSvgaLiveData.postValue(svgaUrl)
                }
            }
        }
        return isKeyWordMatch
    }

    /**
     * 逐条检查每条消息是否需要播放svga特效
     *
     * @param fromFlags 当前获取消息的fromFlags, 通过 fromFlags 限制每次检查的上限(仅获取历史消息检查)
     */
    fun checkRepliedMsgIfSvga(
        targetId: Long,
        originList: List<IMessage>?,
        fromFlags: Int
    ) {
        // A null list does nothing, and the caller's list is never reordered because only a copy
        // is sorted.
        if (originList == null) return

        //复制一个list
        val copyList = originList.toMutableList()
        //从小到大 按消息发送时间排序
        sortMessagesBySentTime(copyList)

        //消息检查上限
        val checkLimit =
            if (fromFlags == FLAG_MOOD_REPLIED_FROM_LOCAL_LIST || fromFlags == FLAG_MOOD_REPLIED_FROM_REMOTE_LIST) {
                //最多检查20条
                min(copyList.size, 20)
            } else {
                // Any other flag checks every message.
                copyList.size
            }
        //检查最小索引
        val checkIndexMin = max(copyList.size - 1 - checkLimit, -1) + 1
        //从最新消息开始检查
        for (i in copyList.size - 1 downTo checkIndexMin) {
            // Each check can write MMKV and post an effect, so the early return limits any one
            // call to at most one new effect.
            val chatMoodType = checkRepliedMsgIfSvga(targetId, copyList[i])
            when (chatMoodType) {
                //从后往前查 如果遇到第一条播放过（或新播放）的就return
                CHECK_MOOD_TYPE_PLAYED, CHECK_MOOD_TYPE_PLAYABLE, CHECK_KEY_WORD_TYPE_PLAYABLE, CHECK_KEY_WORD_TYPE_PLAYED -> return
            }
        }
    }

    fun logExposureEvent(targetId: Long, message: IMessage?, keyWord: String) {
        val userId = UserManager.getMineUserInfo()?.id.toString()
        // view_source is "received" when the sender is not the signed-in user.
        val isReceiver = (userId != message?.fromId)
        TYTracker.onElementExposure {
            this["exclusive_id"] = "EE2021112901"
            this["\$title"] = "聊天室页"
            this["\$element_name"] = "圣诞特效"
            this["page_type"] = "chat"
            this["page_business_type"] =
                if (message?.conversationType == IM5ConversationType.GROUP) "groupIm" else "im"
            this["page_business_id"] = targetId
            this["element_business_content"] = keyWord
            this["view_source"] = if (isReceiver) "received" else "send"
        }
    }


    //获取MMKV存储的上次心情回复的MSGID
    private fun getLastMsgIdInMMKV(targetId: Long): Long {
        val mmkv =
                MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getContext())
        // A conversation with nothing stored reads 0.
        return mmkv.getLong(
                KEY_LAST_MSG_READ + (UserManager.getMineUserInfo()?.id ?: 0L) + targetId,
                0
        )
    }

    //设置MMKV存储的上次心情回复的MSGID
    private fun setLastMsgIdToMMKV(targetId: Long, msgId: Long) {
        val mmkv =
            MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getContext())
        mmkv.putLong(KEY_LAST_MSG_READ + (UserManager.getMineUserInfo()?.id ?: 0L) + targetId, msgId)
            .apply()
    }

    /**
     * 检查key word 应该播放的svg的地址path
     */
    private fun getSvgaForKeyWord(keyWord: String?): String {
        var result = ""

        // Both the text and each keyword lose all whitespace and are upper-cased, so "merry
        // christmas" matches "Merry Christmas" because both become "MERRYCHRISTMAS". Null or blank
        // text returns "".
        val msg = keyWord?.replace("\\s".toRegex(), "")?.toUpperCase() ?: ""
        if (TextUtils.isEmpty(msg)) {
            return result
        }
        keyWordList?.let {
            for (keyword in it) {
                val key = keyword.keyword.replace("\\s".toRegex(), "").toUpperCase()
                // The first keyword in list order that the text contains wins. A keyword that is
                // empty after trimming is contained in every non-empty text.
                if (msg.contains(key)) {
                    result = keyword.url
                    break
                }
            }
        }

        return result
    }

    //初始化数据，查询是否开启了开关，并获取关键字
    private fun initData() {
        val syncServerInfo = SyncServerInfoManager.getInstance().syncServerInfo
        // If the server info or its vocabulary is missing, the switch stays false.
        if (syncServerInfo != null) {
            syncServerInfo.iMVerbalVocabulary?.let {
                mIsOpenSwitch = it.isOpenSwitch
                if (mIsOpenSwitch) {
                    keyWordList = it.list
                }
            }
        }
    }

    //按消息发送时间从小到大排序
    private fun sortMessagesBySentTime(messages: MutableList<IMessage>) {
        Collections.sort(messages) { message, message2 ->
            val diff = message.createTime - message2.createTime
            // The sign of the Long difference is returned, not the difference narrowed to Int,
            // which could overflow. Collections.sort is stable, so equal times keep their order.
            if (diff == 0L) 0 else if (diff > 0) 1 else -1
        }
    }


    /**
     * Declared after the property initializers, so the values it sets are not overwritten by them.
     */
    init {
        initData()
    }
}
