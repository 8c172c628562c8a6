/*
 * Wraps each user, friend, voice-card, trend and party request in a PBCoTask and returns its
 * pending response as a Deferred. Every function pairs a fresh request builder with a fresh
 * response builder and sets the operation code with setOP. It then hands lazySetParam a Consumer
 * that fills the request, and only after that calls sendAsync. Each Consumer first sets head from
 * PbHeadHelper.getPbHead(), and the header is built only when the Consumer runs, not when the
 * function is called. No state is shared between the functions: each call builds and sends its own
 * task, and callers read the returned response builder.
 */
package com.dorvinia.squeak.usermodule.base.network

import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

import io.reactivex.functions.Consumer

import kotlinx.coroutines.Deferred

/**
 * 获取用户个性签名
 */
fun sendITRequestGetUserSignature(userId: Long): Deferred<ZYUserBusinessPtlbuf.ResponseGetUserSignature.Builder> {
    // apply returns the task itself, so setOP, lazySetParam and sendAsync all act on the same
    // PBCoTask in one expression, and the Deferred from sendAsync is what the caller receives.
    return PBCoTask(
        ZYUserBusinessPtlbuf.RequestGetUserSignature.newBuilder(),
        ZYUserBusinessPtlbuf.ResponseGetUserSignature.newBuilder()
    ).apply { setOP(21271) }
        .apply { lazySetParam(Consumer { builder ->
            builder.run {
                // The header comes from inside the Consumer rather than from a value captured at
                // call time, so it is whatever getPbHead() returns when the request is filled.
                head = PbHeadHelper.getPbHead()
                // Inside run the builder is the receiver, but a bare userId would mean the
                // function parameter, so this.userId is needed to name the builder's field; userId
                // = userId would only assign the parameter to itself and fail to compile.
                this.userId = userId
            }
        }) }
        .sendAsync()
}

/**
 * 推荐好友列表
 */
fun sendITRequestRecFriendList(): Deferred<ZYSoundpairBusinessPtlbuf.ResponseRecFriend.Builder> {
    // The request carries only the header, so every call sends the same request body apart from
    // what getPbHead() returns.
    return PBCoTask(
        ZYSoundpairBusinessPtlbuf.RequestRecFriend.newBuilder(),
        ZYSoundpairBusinessPtlbuf.ResponseRecFriend.newBuilder()
    ).apply { setOP(21028) }
        .apply { lazySetParam(Consumer { builder ->
            builder.run {
                head = PbHeadHelper.getPbHead()
            }
        }) }
        .sendAsync()
}

/**
 * 发送获取用户音卡场景
 * userId 用户id
 * supportEmptyVoiceCard 是否支持空音卡
 */
fun sendITUserVoiceCardSceneAsync(
    userId: Long,
    supportEmptyVoiceCard: Boolean
): Deferred<ZYUserBusinessPtlbuf.ResponseUserVoiceCard.Builder> {
    val scene = PBCoTask(
        ZYUserBusinessPtlbuf.RequestUserVoiceCard.newBuilder(),
        ZYUserBusinessPtlbuf.ResponseUserVoiceCard.newBuilder()
    )
    // apply returns scene, so lazySetParam is called on the same task; the Consumer must be set
    // before sendAsync on the return line.
    scene.apply { setOP(21254) }
        .lazySetParam(Consumer { requestBuilder ->
            requestBuilder.run {
                head = PbHeadHelper.getPbHead()
                this.userId = userId
                // The Boolean is copied as given; with false the field is still set explicitly
                // rather than left out.
                this.supportEmptyVoiceCard = supportEmptyVoiceCard
            }
        })
    return scene.sendAsync()
}

/**
 * The request carries the target user, the caller-supplied fromType, and a version that is always
 * 1 whatever the caller passes.
 */
fun sendRequestAddFriend(
    userId: Long,
    fromType: Int
): Deferred<ZYUserBusinessPtlbuf.ResponseAddFriend.Builder> {
    val scene = PBCoTask(
        ZYUserBusinessPtlbuf.RequestAddFriend.newBuilder(),
        ZYUserBusinessPtlbuf.ResponseAddFriend.newBuilder()
    )
    scene.apply { setOP(21266) }
        .lazySetParam(Consumer {
            it.head = PbHeadHelper.getPbHead()
            it.userId = userId
            it.fromType = fromType
            // version is fixed at 1 here and is not a parameter, so callers cannot change it.
            it.version = 1
        })
    return scene.sendAsync()
}

fun sendRequestDeleteTrendById(trendId: Long): Deferred<ZYSoundcardBusinessPtlbuf.ResponseDeleteTrendById.Builder> {
    val scene = PBCoTask(
        ZYSoundcardBusinessPtlbuf.RequestDeleteTrendById.newBuilder(),
        ZYSoundcardBusinessPtlbuf.ResponseDeleteTrendById.newBuilder()
    )
    scene.apply { setOP(21011) }
        .lazySetParam(Consumer<ZYSoundcardBusinessPtlbuf.RequestDeleteTrendById.Builder> {
            it.head = PbHeadHelper.getPbHead()
            it.trendId = trendId
        })
    return scene.sendAsync()
}

/**
 * Here scene is an Int request field, not a task variable as in the other functions, so the task
 * is named disLike to avoid a clash.
 */
fun sendRequestDisLike(
    userId: Long,
    scene: Int,
    voiceType: Int
): Deferred<ZYSoundpairBusinessPtlbuf.ResponseDisLike.Builder> {
    val disLike = PBCoTask(
        ZYSoundpairBusinessPtlbuf.RequestDisLike.newBuilder(),
        ZYSoundpairBusinessPtlbuf.ResponseDisLike.newBuilder()
    )
    // Same field layout as sendRequestEnjoy below; the two requests differ only in message types
    // and operation code.
    disLike.apply { setOP(21762) }
        .lazySetParam(Consumer {
            it.head = PbHeadHelper.getPbHead()
            it.scene = scene
            it.userId = userId
            it.voiceType = voiceType // 互动类型
        })
    return disLike.sendAsync()
}

fun sendRequestEnjoy(
    userId: Long,
    scene: Int,
    voiceType: Int
): Deferred<ZYSoundpairBusinessPtlbuf.ResponseEnjoy.Builder> {
    val enjoy = PBCoTask(
        ZYSoundpairBusinessPtlbuf.RequestEnjoy.newBuilder(),
        ZYSoundpairBusinessPtlbuf.ResponseEnjoy.newBuilder()
    )
    // Mirrors sendRequestDisLike: the same three fields, scene, userId and voiceType, are copied
    // from the parameters.
    enjoy.apply { setOP(21764) }
        .lazySetParam(Consumer {
            it.head = PbHeadHelper.getPbHead()
            it.scene = scene
            it.userId = userId
            it.voiceType = voiceType // 互动类型
        })
    return enjoy.sendAsync()
}

/**
 * 找回错过的用户请求
 */
fun sendRequestFindMissUser(
    scene: Int,
    findWay: Int,
    findUserId: Long
): Deferred<ZYSoundpairBusinessPtlbuf.ResponseFindMissUser.Builder> {
    val findMissUser = PBCoTask(
        ZYSoundpairBusinessPtlbuf.RequestFindMissUser.newBuilder(),
        ZYSoundpairBusinessPtlbuf.ResponseFindMissUser.newBuilder()
    )
    // All three parameters are copied into the request unchanged; no zero or range check is made
    // on findUserId.
    findMissUser.apply { setOP(21810) }
        .lazySetParam(Consumer {
            it.head = PbHeadHelper.getPbHead()
            it.scene = scene
            it.findWay = findWay
            it.findUserId = findUserId
        })
    return findMissUser.sendAsync()
}

/**
 * 请求用户所在的房间
 */
@JvmOverloads
fun sendRequestGetCurrentPartyByUser(
    userId: Long,
    includeSecret: Boolean = false
): Deferred<ZYPartyBusinessPtlbuf.ResponseGetCurrentPartyByUser.Builder> {
    val task = PBCoTask(
        ZYPartyBusinessPtlbuf.RequestGetCurrentPartyByUser.newBuilder(),
        ZYPartyBusinessPtlbuf.ResponseGetCurrentPartyByUser.newBuilder()
    )
    task.apply { setOP(22407) }
        .lazySetParam(Consumer {
            it.head = PbHeadHelper.getPbHead()
            it.userId = userId
            // With the default, includeSecret is still set, to false, rather than left out of the
            // request.
            it.includeSecret = includeSecret
        })
    return task.sendAsync()
}

/**
 * 获取被喜欢，被磕的声音列表
 * performanceId 分页id
 */
fun sendRequestGetEnjoyMeUserVoiceCardList(
    performanceId: String,
    tabType: Int
): Deferred<ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserVoiceCardList.Builder> {
    val task = PBCoTask(
        ZYSoundpairBusinessPtlbuf.RequestGetEnjoyMeUserVoiceCardList.newBuilder(),
        ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserVoiceCardList.newBuilder()
    )
    task.apply { setOP(21800) }
        .lazySetParam(Consumer {
            it.head = PbHeadHelper.getPbHead()
            // performanceId is the paging id from the doc comment, a String passed through
            // unchanged; callers supply the value for the page they want.
            it.performanceId = performanceId
            it.tabType = tabType
        })
    return task.sendAsync()
}

/**
 * 请求我喜欢，我磕的字卡列表
 */
fun sendRequestGetEnjoyTrendList(
    freshType: Int,
    performanceId: String,
    trendId: Long
): Deferred<ZYSoundcardBusinessPtlbuf.ResponseGetEnjoyTrendList.Builder> {
    val scene = PBCoTask(
        ZYSoundcardBusinessPtlbuf.RequestGetEnjoyTrendList.newBuilder(),
        ZYSoundcardBusinessPtlbuf.ResponseGetEnjoyTrendList.newBuilder()
    )
    scene.apply { setOP(21024) }
        .lazySetParam(Consumer {
            it.head = PbHeadHelper.getPbHead()
            // freshType, performanceId and trendId are set as given; none is checked here, so a
            // first-page call must pass whatever initial values the server expects.
            it.freshType = freshType
            it.performanceId = performanceId
            it.trendId = trendId
        })
    return scene.sendAsync()
}

/**
 * 获取被我喜欢，被我磕的声音列表
 * performanceId 分页id
 */
fun sendRequestGetMeEnjoyUserVoiceCardList(
    performanceId: String,
    tabType: Int
): Deferred<ZYSoundpairBusinessPtlbuf.ResponseGetMeEnjoyUserVoiceCardList.Builder> {
    val task = PBCoTask(
        ZYSoundpairBusinessPtlbuf.RequestGetMeEnjoyUserVoiceCardList.newBuilder(),
        ZYSoundpairBusinessPtlbuf.ResponseGetMeEnjoyUserVoiceCardList.newBuilder()
    )
    task.apply { setOP(21809) }
        .lazySetParam(Consumer {
            it.head = PbHeadHelper.getPbHead()
            // Same paging pair as sendRequestGetEnjoyMeUserVoiceCardList; only the message types
            // and operation code differ.
            it.performanceId = performanceId
            it.tabType = tabType
        })
    return task.sendAsync()
}

/**
 * 获取字卡详情页
 */
fun sendRequestGetTrendById(trendId: Long): Deferred<ZYSoundcardBusinessPtlbuf.ResponseGetTrendById.Builder> {
    val scene = PBCoTask(
        ZYSoundcardBusinessPtlbuf.RequestGetTrendById.newBuilder(),
        ZYSoundcardBusinessPtlbuf.ResponseGetTrendById.newBuilder()
    )
    scene.apply { setOP(21013) }
        .lazySetParam(Consumer<ZYSoundcardBusinessPtlbuf.RequestGetTrendById.Builder> {
            it.head = PbHeadHelper.getPbHead()
            it.trendId = trendId
        })
    return scene.sendAsync()
}

/**
 * 获取字卡列表
 * freshType 刷新类型
 * performanceId 分页id
 * queryType 查询的字卡类型
 * queryTrendUserId 查询的字卡所属用户id
 */
fun sendRequestGetTrendsAsync(
    freshType: Int,
    performanceId: String,
    queryType: Int,
    queryTrendUserId: Long
): Deferred<ZYSoundcardBusinessPtlbuf.ResponseGetTrends.Builder> {
    val scene = PBCoTask(
        ZYSoundcardBusinessPtlbuf.RequestGetTrends.newBuilder(),
        ZYSoundcardBusinessPtlbuf.ResponseGetTrends.newBuilder()
    )
    scene.apply { setOP(21012) }
        .lazySetParam(Consumer<ZYSoundcardBusinessPtlbuf.RequestGetTrends.Builder> { requestBuilder ->
            requestBuilder.run {
                head = PbHeadHelper.getPbHead()
                this.freshType = freshType
                this.performanceId = performanceId
                this.queryType = queryType
                this.queryTrendUserId = queryTrendUserId
            }
        })
    return scene.sendAsync()
}

/**
 * 获取用户个人主页的扩展按钮
 * userId 用户id
 */
fun sendRequestGetUserHomePageExtendButton(userId: Long):
        Deferred<ZYUserBusinessPtlbuf.ResponseGetUserHomePageExtendButton.Builder> {
    return PBCoTask(
        ZYUserBusinessPtlbuf.RequestGetUserHomePageExtendButton.newBuilder(),
        ZYUserBusinessPtlbuf.ResponseGetUserHomePageExtendButton.newBuilder()
    ).apply { setOP(21287) }
    .apply { lazySetParam(Consumer { builder ->
        builder.run {
            // Same shadowing as the first function: this.userId names the builder field, while the
            // bare userId is the parameter.
            head = PbHeadHelper.getPbHead()
            this.userId = userId
        }
    }) }
    .sendAsync()
}

/**
 * 字卡点赞或取消赞
 */
fun sendRequestOperationTrendAction(
    trendId: Long,
    userId: Long,
    option: Int
): Deferred<ZYUserBusinessPtlbuf.ResponseOperationTrendAction.Builder> {
    return PBCoTask(
        ZYUserBusinessPtlbuf.RequestOperationTrendAction.newBuilder(),
        ZYUserBusinessPtlbuf.ResponseOperationTrendAction.newBuilder()
    ).apply { setOP(21296) }
    .apply { lazySetParam(Consumer { requestBuilder ->
        requestBuilder.run {
            head = PbHeadHelper.getPbHead()
            this.trendId = trendId
            this.userId = userId
            // option is passed as an Int with no check; the doc comment says it selects like or
            // unlike, and the allowed values are not shown here.
            this.option = option
        }
    }) }
    .sendAsync()
}

/**
 * 解除喜欢的关系
 */
fun sendRequestRemoveFriend(userId: Long): Deferred<ZYUserBusinessPtlbuf.ResponseCancelLikeUser.Builder> {
    val cancelLikeUser = PBCoTask(
        ZYUserBusinessPtlbuf.RequestCancelLikeUser.newBuilder(),
        ZYUserBusinessPtlbuf.ResponseCancelLikeUser.newBuilder()
    )
    cancelLikeUser.apply { setOP(21251) }
        .lazySetParam(Consumer<ZYUserBusinessPtlbuf.RequestCancelLikeUser.Builder> {
            it.head = PbHeadHelper.getPbHead()
            it.userId = userId
            // As in sendRequestAddFriend, version is always 1 and is not exposed to callers.
            it.version = 1
        })
    return cancelLikeUser.sendAsync()
}

/**
 * 举报
 */
fun sendRequestReportUserAsync(
    userId: Long,
    reason: String?,
    detail: String?,
    json: String?
): Deferred<ZYUserBusinessPtlbuf.ResponseReportUser.Builder> {
    val sceneReportUser = PBCoTask(
        ZYUserBusinessPtlbuf.RequestReportUser.newBuilder(),
        ZYUserBusinessPtlbuf.ResponseReportUser.newBuilder()
    )
    sceneReportUser.apply { setOP(21250) }
        .lazySetParam(Consumer<ZYUserBusinessPtlbuf.RequestReportUser.Builder> {
            it.head = PbHeadHelper.getPbHead()
            it.userId = userId
            // Generated protobuf Java setters throw a NullPointerException on a null String, so
            // each nullable argument falls back to the empty string; for example reason = null,
            // detail = "spam" sends reason "" and detail "spam".
            it.reason = reason ?: ""
            it.detail = detail ?: ""
            // The json argument goes into the field named extra, not into a field named json.
            it.extra = json ?: ""
        })
    return sceneReportUser.sendAsync()
}

/**
 * 同步房间分享到对应会话
 * toUserId 单聊对应的用户id，为0时不设置
 * partyId 房间id
 * groupId 群聊对应的群id，为0时不设置
 */
fun sendRequestSharePartyToZYUser(
    toUserId: Long,
    partyId: Long,
    groupId: Long,
    extra: String
): Deferred<ZYPartyBusinessPtlbuf.ResponseSharePartyToZYUser.Builder> {
    val task = PBCoTask(
        ZYPartyBusinessPtlbuf.RequestSharePartyToZYUser.newBuilder(),
        ZYPartyBusinessPtlbuf.ResponseSharePartyToZYUser.newBuilder()
    )
    task.apply { setOP(22339) }
        .lazySetParam(Consumer<ZYPartyBusinessPtlbuf.RequestSharePartyToZYUser.Builder> {
            it.head = PbHeadHelper.getPbHead()
            // Zero means "not given", so the setter is skipped and the field keeps its builder
            // default; for example toUserId = 0, groupId = 42 sets only groupId along with partyId
            // and extra.
            if (toUserId != 0L) {
                it.toUserId = toUserId
            }
            it.partyId = partyId
            // Both ids can be non-zero at once; nothing here requires exactly one of toUserId or
            // groupId.
            if(groupId != 0L) {
                it.groupId = groupId
            }
            // extra is a non-null String, so unlike in sendRequestReportUserAsync no empty-string
            // fallback is needed.
            it.extra = extra
        })
    return task.sendAsync()
}
