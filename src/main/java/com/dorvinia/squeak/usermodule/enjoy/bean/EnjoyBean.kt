/*
 * Holds one voice card for the enjoy list as a mutable model that the UI can update.
 * covertFromProtocol copies the protocol card's fields into a new instance and also keeps the card
 * itself. It does not fill playStatus, findingStatus, isPlayFromClick, isStartedBtnAnim,
 * isFollowUser or isFindedMissUser, so these start at their defaults. The two nested enums list
 * the states that playStatus and findingStatus move through.
 */
package com.dorvinia.squeak.usermodule.enjoy.bean

import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf

class EnjoyBean {
    /**
     * 丢失的时间
     */
    var missDistanceSeconds: Long = 0
    var voiceId: Long = 0
    var user: ZYComuserModelPtlbuf.user? = null
    var trackUrl: String = ""
    var tone: String = ""
    var descTags: String = ""
    var extraData: String = ""
    var onlineState: ZYComuserModelPtlbuf.onlineState? = null
    var voiceChangeType: Int = 0// 变声类型
    var voiceType: Int = 0
    var recommendType: Int = 0
    var isRecommend = false
    var distance: String = ""
    /**
     * Starts at STOP, and the converter never sets it, so each converted bean reads as not playing
     * until something changes it.
     */
    var playStatus = PlayStatus.STOP
    var templateId: Long = 0
    /**
     * Defaults to true and is not read from the protocol card, so a converted bean reports true
     * unless it is set afterwards.
     */
    var isFollowUser: Boolean = true
    var enjoyTimeMillis: Long = 0
    var timedDestruction: Boolean = false
    var showReply: Boolean = false
    var isPlayFromClick: Boolean = false
    /**
     * Starts at NOT_FIND and is left untouched by the converter.
     */
    var findingStatus = FindingStatus.NOT_FIND
    var isFindMissUser: Boolean = false
    var isFindedMissUser: Boolean = false
    var isStartedBtnAnim: Boolean = false
    var hadEnjoyedSeconds: Long = 0
    /**
     * Keeps the source protocol card alongside the copied fields; it stays null for a bean built
     * with the plain constructor.
     */
    var voiceCard: ZYSouncardModelPtlbuf.voiceCard? = null

    enum class PlayStatus {
        PLAY,
        STOP,
        BUFFERING,
        PLAY_PROGRESS
    }

    enum class FindingStatus {
        NOT_FIND,
        START_LOADING,
        START_LOTTIE
    }

    companion object {
        /**
         * Builds a fresh bean on each call and copies each card field by plain assignment with no
         * presence checks, so whatever the getters return is stored as is.
         */
        fun covertFromProtocol(voiceCard: ZYSouncardModelPtlbuf.voiceCard): EnjoyBean {
            return EnjoyBean().apply {
                missDistanceSeconds = voiceCard.missDistanceSeconds
                voiceId = voiceCard.voiceId
                user = voiceCard.user
                trackUrl = voiceCard.trackUrl
                tone = voiceCard.tone
                descTags = voiceCard.descTags
                onlineState = voiceCard.onlineState
                isRecommend = voiceCard.isRecommend
                voiceChangeType = voiceCard.voiceChangeType
                voiceType = voiceCard.voiceType
                recommendType = voiceCard.recommendType
                extraData = voiceCard.extraData
                timedDestruction = voiceCard.timedDestruction
                distance = voiceCard.distance
                templateId = voiceCard.templateId
                showReply = voiceCard.showReply
                enjoyTimeMillis = voiceCard.enjoyTimeMillis
                isFindMissUser = voiceCard.isFindMissUser
                hadEnjoyedSeconds = voiceCard.hadEnjoyedSeconds
                // The explicit this is needed because the parameter named voiceCard shadows the
                // property inside apply.
                this.voiceCard = voiceCard
            }
        }
    }
}
