/*
 * Watches party comments for keywords configured by the server. On a match it posts the keyword's
 * animation URL to playSvgaLiveData and logs an exposure event. The switch and keyword list are
 * read once, at construction, from SyncServerInfoManager. Comments are ignored for the first 3
 * seconds, while isWorking is still false.
 */
package com.dorvinia.squeak.live.meet.viewmodel

import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.utils.notEmpty
import com.dorvinia.squeak.common.base.bean.SyncServerInfo
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.svga.viewmodel.SvgaLayerViewModel
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager
import com.dorvinia.squeak.common.base.utils.track.TYTracker
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 检测评论关键字，并播svga
 */
class MeetCommentAnimatorViewModel : SvgaLayerViewModel() {

    var mIsOpenSwitch = false
    var keyWordList: List<SyncServerInfo.KeyWordRes>? = null
    var isWorking = false

    init {
        initData()

        // isWorking turns true only after the 3000 ms delay in viewModelScope, so every
        // checkKeyWord call before then returns immediately.
        viewModelScope.launch {
            // 延迟3秒后才开始检测
            delay(3000)
            isWorking = true
        }

    }

    private fun getSvgaForKeyWord(keyWord: String?): String {
        // Both sides strip whitespace and upper-case, so matching ignores spaces and case: the
        // comment "hap py" becomes "HAPPY" and matches the keyword "Happy".
        val word = keyWord?.replace("\\s".toRegex(), "")?.toUpperCase() ?: ""
        if (TextUtils.isEmpty(word)) return ""
        // The first entry in list order whose normalized keyword is contained in the comment wins.
        // An empty or null list yields an empty string, meaning no animation.
        keyWordList?.forEach {
            if (word.contains(it.keyword?.replace("\\s".toRegex(), "")?.toUpperCase() ?: "")) {
                return it.url
            }
        }
        return ""
    }

    private fun initData() {
        //服务器获取是否有关键字动画
        val syncServerInfo = SyncServerInfoManager.getInstance().syncServerInfo
        val roomVerbalVocabulary = syncServerInfo?.roomVerbalVocabulary
        roomVerbalVocabulary?.let {
            mIsOpenSwitch = it.isOpenSwitch
            // keyWordList is filled only when the switch is on. Otherwise it stays null, and
            // checkKeyWord skips on the switch anyway.
            if (mIsOpenSwitch) {
                keyWordList = it.list
            }
        }
    }

    fun checkKeyWord(partyCommentBean: PartyCommentBean) {
        if (!isWorking) return
        if (mIsOpenSwitch && partyCommentBean.content.notEmpty()) {
            val svgaForKeyWord = getSvgaForKeyWord(partyCommentBean.content)
            if (!TextUtils.isEmpty(svgaForKeyWord)) {
                playSvgaLiveData.postValue(svgaForKeyWord)
                // The full comment content, not the matched keyword, is passed as keyWord.
                logExposureEvent(partyCommentBean.partyId, partyCommentBean, partyCommentBean.content)
            }
        }
    }

    /**
     * [event id] EE2021112902
     * @param targetId party id
     *
     */
    fun logExposureEvent(targetId: Long, partyCommentBean: PartyCommentBean, keyWord: String) {
        val mineUserInfo = UserManager.getMineUserInfo()
        // The flag is true when the two ids differ, with a missing user counting as a null id. It
        // selects "received" versus "send" for view_source.
        val isReceiveMsg = mineUserInfo?.id != partyCommentBean.commentUser?.id
        TYTracker.onElementExposure {
            this["exclusive_id"] = "EE2021112902"
            this["\$title"] = "语音房页"
            this["\$element_name"] = "圣诞特效"
            this["page_type"] = "party"
            this["page_business_type"] = "1vN"
            this["page_business_id"] = targetId
            this["element_business_content"] = keyWord
            this["view_source"] = if (isReceiveMsg) "received" else "send"
        }
    }

}
