/*
 * Sends protobuf requests for recording scenes, trend and group sharing, share links and voice
 * templates. Each function pairs a request builder with a response builder in a PBCoTask, sets an
 * op code, and registers a lambda that fills the request. Every lambda first sets the common head
 * from PbHeadHelper.getPbHead() and then copies the arguments in. The function returns whatever
 * sendAsync gives back. The object holds no state, so the functions do not depend on each other or
 * on call order.
 */
package com.dorvinia.squeak.recordbusiness.base.network

import android.os.RemoteException
import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.squeak.common.base.router.provider.record.ShareUrlReqType
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf
import kotlin.Throws

//网络请求Api
object RecordSceneWrapperKT {

    /**
     * The title may be null and is passed to the builder unchanged. The other three arguments are
     * copied over directly.
     */
    fun getInitTrendId(title: String?, sceneType: Int, dufaultBgUrl: String, voiceDuration: Long) =
            PBCoTask(ZYSoundcardBusinessPtlbuf.RequestInitTrendId.newBuilder(),
                    ZYSoundcardBusinessPtlbuf.ResponseInitTrendId.newBuilder()).apply {
                // op picks which server operation the task sends. Every function sets its own
                // value, except requestShareTrendToGroup and requestShareTrendToUser, which share
                // one.
                op = 21014
                // The lambda is handed the request builder. Each function sets head here before
                // any field taken from its arguments.
                lazySetParam {
                    it.head = PbHeadHelper.getPbHead()
                    it.title = title
                    it.sceneType = sceneType
                    it.dufaultBgUrl = dufaultBgUrl
                    it.voiceDuration = voiceDuration
                }
            }.sendAsync()

    /**
     * The background size, bottle size and trendId are copied into the request unchanged.
     */
    fun getUploadUserTrendBgAndBottle(bgSize: Int, bottleSize: Int, trendId: Long) =
            PBCoTask(ZYSoundcardBusinessPtlbuf.RequestUploadUserTrendBgAndBottle.newBuilder(),
                    ZYSoundcardBusinessPtlbuf.ResponseUploadUserTrendBgAndBottle.newBuilder()).apply {
                op = 21015
                lazySetParam {
                    it.head = PbHeadHelper.getPbHead()
                    it.bgSize = bgSize
                    it.bottleSize = bottleSize
                    it.trendId = trendId
                }
            }.sendAsync()

    /**
     * The only field set is the head, so every call sends the same request body.
     */
    fun requestBgTrendImage() =
            PBCoTask(ZYSoundcardBusinessPtlbuf.RequestGetBgTrendImageByScene.newBuilder(),
                    ZYSoundcardBusinessPtlbuf.ResponseGetBgTrendImageByScene.newBuilder()).apply {
                op = 21017
                lazySetParam {
                    it.head = PbHeadHelper.getPbHead()
                }
            }.sendAsync()

    @Throws(RemoteException::class)
    fun requestGetCommonShareUrl(@ShareUrlReqType type: Int, fromId: Long, timestamp: Long, gameId: Long?) =
            PBCoTask(ZYUserGrowingBusinessPtlbuf.RequestOutsideInvitation.newBuilder(),
                    ZYUserGrowingBusinessPtlbuf.ResponseOutsideInvitation.newBuilder()).apply {
                op = 22548
                lazySetParam {
                    it.head = PbHeadHelper.getPbHead()
                    it.type = type
                    it.fromId = fromId
                    it.timestamp = timestamp
                    // A null gameId is sent as 0. For example, null becomes 0 and 5 stays 5.
                    it.gameId = gameId ?: 0
                }
            }.sendAsync()

    @Throws(RemoteException::class)
    fun requestGetShareTrendUrl(trendId: Long) =
            PBCoTask(ZYSoundcardBusinessPtlbuf.RequestGetShareTrendUrl.newBuilder(),
                    ZYSoundcardBusinessPtlbuf.ResponseGetShareTrendUrl.newBuilder()).apply {
                op = 21010
                lazySetParam {
                    it.head = PbHeadHelper.getPbHead()
                    it.trendId = trendId
                }
            }.sendAsync()

    /**
     * The businessId argument is written to the shareFromId field, not to a field named after it.
     */
    fun requestReportInviteAttr(shareLinkTypeId: Long, shareFromUserId: Long, shareType: Int, businessId: Long) =
            PBCoTask(ZYUserGrowingBusinessPtlbuf.RequestOutsideSharePopUp.newBuilder(),
                    ZYUserGrowingBusinessPtlbuf.ResponseOutsideSharePopUp.newBuilder()).apply {
                op = 22549
                lazySetParam {
                    it.head = PbHeadHelper.getPbHead()
                    it.shareLinkTypeId = shareLinkTypeId
                    it.shareFromUserId = shareFromUserId
                    it.shareType = shareType
                    it.shareFromId = businessId
                    // version is fixed at 1 whatever arguments are passed.
                    it.version = 1
                }
            }.sendAsync()

    /**
     * A target id of 0 is treated as absent. That builder field is never set and keeps its
     * default.
     */
    fun requestShareGroupToGroup(toGroupId: Long, toUserId: Long, groupId: Long) =
            PBCoTask(ZYGroupBusinessPtlbuf.RequestShareGroup.newBuilder(),
                    ZYGroupBusinessPtlbuf.ResponseShareGroup.newBuilder()).apply {
                op = 24853
                lazySetParam {
                    it.head = PbHeadHelper.getPbHead()
                    // Example: toGroupId 0 and toUserId 42 set only toUserId. If both are 0,
                    // neither target is set and the request carries just head and groupId.
                    if (toGroupId != 0L) {
                        it.toGroupId = toGroupId
                    }
                    if (toUserId != 0L) {
                        it.toUserId = toUserId
                    }
                    // groupId is set unconditionally, even when it is 0.
                    it.groupId = groupId
                }
            }.sendAsync()

    /**
     * This builds the same request type and op as requestShareTrendToUser. It differs only by
     * putting groupId into toGroupId instead of setting toUserId.
     */
    fun requestShareTrendToGroup(groupId: Long, trendId: Long) =
            PBCoTask(ZYSoundcardBusinessPtlbuf.RequestShareTrendToUser.newBuilder(),
                    ZYSoundcardBusinessPtlbuf.ResponseShareTrendToUser.newBuilder()).apply {
                op = 21009
                lazySetParam {
                    it.head = PbHeadHelper.getPbHead()
                    it.toGroupId = groupId
                    it.trendId = trendId
                }
            }.sendAsync()

    /**
     * Only toUserId is filled, so toGroupId keeps the builder default.
     */
    fun requestShareTrendToUser(toUserId: Long, trendId: Long) =
            PBCoTask(ZYSoundcardBusinessPtlbuf.RequestShareTrendToUser.newBuilder(),
                    ZYSoundcardBusinessPtlbuf.ResponseShareTrendToUser.newBuilder()).apply {
                op = 21009
                lazySetParam {
                    it.head = PbHeadHelper.getPbHead()
                    it.toUserId = toUserId
                    it.trendId = trendId
                }
            }.sendAsync()

    /**
     * Only the head is set, so the request carries no arguments.
     */
    fun requestVoiceTemplate() =
            PBCoTask(ZYSoundcardBusinessPtlbuf.RequestGetTrendVoiceTemplates.newBuilder(),
                    ZYSoundcardBusinessPtlbuf.ResponseGetTrendVoiceTemplates.newBuilder()).apply {
                op = 21008
                lazySetParam {
                    it.head = PbHeadHelper.getPbHead()
                }
            }.sendAsync()

    /**
     * The request carries just the head and the trendId passed in.
     */
    fun saveTrend(trendId: Long) =
            PBCoTask(ZYSoundcardBusinessPtlbuf.RequestSaveTrend.newBuilder(),
                    ZYSoundcardBusinessPtlbuf.ResponseSaveTrend.newBuilder()).apply {
                op = 21016
                lazySetParam {
                    it.head = PbHeadHelper.getPbHead()
                    it.trendId = trendId
                }
            }.sendAsync()

    /**
     * This declares RemoteException like the other share-related calls. It sends the head and
     * groupId with its own op.
     */
    @Throws(RemoteException::class)
    fun sendRequestGetShareGroupInfo(groupId: Long) =
            PBCoTask(ZYGroupBusinessPtlbuf.RequestGetShareGroupInfo.newBuilder(),
                    ZYGroupBusinessPtlbuf.ResponseGetShareGroupInfo.newBuilder()).apply {
                op = 24854
                lazySetParam {
                    it.head = PbHeadHelper.getPbHead()
                    it.groupId = groupId
                }
            }.sendAsync()
}
