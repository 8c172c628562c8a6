/*
 * Builds and sends protobuf requests for party rooms, online voice matching, groups, users, web
 * packages and uploads, each returned as a coroutine Deferred of the matching response builder.
 * Every method follows one pattern: it creates a new request builder and response builder, wraps
 * them in a PBCoTask, sets the operation code with setOP, and registers through lazySetParam a
 * Consumer that fills the request, always starting with the header from PbHeadHelper.getPbHead(),
 * before returning sendAsync(). The Consumer is only registered here, not run, so the header and
 * fields are written whenever PBCoTask invokes it, using the arguments the lambda captured. The
 * object holds no state, so its methods can be called in any order. Some pairs share an operation
 * code and differ only in which fields they set or in the order of their arguments.
 */
package com.dorvinia.squeak.live.party.models

import android.os.RemoteException

import com.google.protobuf.ByteString
import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.squeak.common.base.router.module.user.UserGroupData
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestSearchRoom
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseSearchRoom
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.RequestCommonUpload
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.RequestGetOneWebPackages
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.RequestWebPackages
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseCommonUpload
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseGetOneWebPackages
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseWebPackages
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf.RequestGroupInfo
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf.RequestPartyBindGroup
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf.RequestQueryUserJoinGroupList
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf.RequestSearchGroup
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf.RequestTrendingGroups
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf.ResponseGroupInfo
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf.ResponsePartyBindGroup
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf.ResponseQueryUserJoinGroupList
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf.ResponseSearchGroup
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf.ResponseTrendingGroups
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestChangePartyTopic
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestEndOnlineVoiceMatch
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestEnterPartyRoomGame
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestEnterRandomRoom
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestExitPartyRoomGame
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestGetOnlineVoiceLockHandle
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestGetOnlineVoiceMatchBgByKeyWord
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestGetOnlineVoiceMatchMasks
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestGetOnlineVoiceTags
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestGetPartyOnlineUsers
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestGetPartySettingWithType
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestGetPartyTipsByKeyword
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestGetPlayingVideo
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestGetShareParty
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestLeaveParty
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestManageGuest
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestMatchRandomChatRoom
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestOnlineVoiceMatchDislike
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestOnlineVoiceMatchHeads
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestOnlineVoiceMatchHint
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestOnlineVoiceMatchPolling
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestOnlineVoiceMatchPublicIdentity
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestOperatePlayingVideo
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestPartyBaseInfo
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestPartyCheckUpdatesPolling
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestPartyFunModeGuestOperation
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestPartyMainDataPolling
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestPartyWaitingUsersPolling
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestPreviewParty
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestQueryKeyWord
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestRandomPartyList
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestReportClientFrontOrBackEvent
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestReportPartyVideo
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestSearchTopicsByTitle
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestSeatInfoPolling
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestStartGameCenterList
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestSwitchPlayingVideo
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestUpdateGameInfoAndSendComment
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestUpdatePartyAgoraToken
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestUpdatePartyBaseInfo
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestUpdatePartyMode
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestWearOnlineVoiceMatchMask
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseChangePartyTopic
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseEndOnlineVoiceMatch
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseEnterPartyRoomGame
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseEnterRandomRoom
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseExitPartyRoomGame
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseGetOnlineVoiceLockHandle
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseGetOnlineVoiceMatchBgByKeyWord
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseGetOnlineVoiceMatchMasks
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseGetOnlineVoiceTags
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseGetPartyOnlineUsers
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseGetPartySettingWithType
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseGetPartyTipsByKeyword
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseGetPlayingVideo
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseGetShareParty
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseLeaveParty
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseManageGuest
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseOnlineVoiceMatchDislike
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseOnlineVoiceMatchHeads
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseOnlineVoiceMatchHint
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseOnlineVoiceMatchPolling
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseOnlineVoiceMatchPublicIdentity
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseOperatePlayingVideo
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponsePartyCheckUpdatesPolling
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponsePartyWaitingUsersPolling
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponsePreviewParty
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseQueryKeyWord
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseRandomPartyList
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseReportClientFrontOrBackEvent
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseReportPartyVideo
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseSearchTopicsByTitle
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseStartGameCenterList
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseSwitchPlayingVideo
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseUpdateGameInfoAndSendComment
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseUpdatePartyAgoraToken
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseUpdatePartyBaseInfo
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseUpdatePartyMode
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseWearOnlineVoiceMatchMask
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf.KeyWord
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf.PartyDataCheckUpdates
import com.dorvinia.zhiya.protocol.ZYSpaceBusinessPtlbuf.RequestGrabSpacePermission
import com.dorvinia.zhiya.protocol.ZYSpaceBusinessPtlbuf.ResponseGrabSpacePermission
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.RequestAddFriend
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.RequestLikeUsersRelations
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.RequestReportUser
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.ResponseAddFriend
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.ResponseLikeUsersRelations
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.ResponseReportUser
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf.RequestActivityBanners
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf.RequestActivityIconEntrance
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf.RequestSearchInputPlaceholder
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf.ResponseActivityBanners
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf.ResponseActivityIconEntrance
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf.ResponseSearchInputPlaceholder

import io.reactivex.functions.Consumer

import kotlinx.coroutines.Deferred

/**
 * Stateless singleton with no fields. Each call builds its own builders and its own PBCoTask, so
 * two calls never share a request or response object. Callers await the returned Deferred to get
 * the filled response builder; nothing here inspects the response or any result code in it.
 */
object PartySceneWrapperKT {

    /**
     * Sends the party's cover image URL, name and introduction under operation 22371, the same
     * code and fields as sendUpdatePartyInfoRequestAsync. Arguments map to fields by name:
     * imageUrl to imageUrl, partyIntroduce to partyIntro and partyName to partyName. Each string
     * is assigned as given; nothing here skips a field when it is empty.
     */
    fun sendUpdateITRequestPartyBaseInfo(partyId: Long, imageUrl: String, partyName: String, partyIntroduce: String): Deferred<ResponseUpdatePartyBaseInfo.Builder> {
        // Both builders are created anew on every call and handed to PBCoTask together. The
        // Deferred is typed to the response builder, so callers receive a builder rather than a
        // built message.
        val requestBuilder = RequestUpdatePartyBaseInfo.newBuilder()
        val responseBuilder = ResponseUpdatePartyBaseInfo.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            // The operation code selects the server call. Every method sets one before registering
            // its parameters. Methods that share a code, such as 22371 here and in
            // sendUpdatePartyInfoRequestAsync, send the same message type.
            setOP(22371)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
                it.imageUrl = imageUrl
                it.partyIntro = partyIntroduce
                it.partyName = partyName
                it.partyId = partyId
            })
        }
        // sendAsync comes last, after setOP and lazySetParam have run inside apply, so the task is
        // fully configured before it is started.
        return pbCoTask.sendAsync()
    }


    /**
     * Reports a user under operation 21250, sending a reason, free-text detail and an extra
     * string. reason and detail are typed nullable and go straight to the builder setters; nothing
     * here substitutes a default. Compare sendRequestPlayYouTubeVideo, which skips its nullable
     * field when it is null.
     */
    fun sendRequestReportUserAsync(userId: Long, reason: String?, detail: String?, extra: String): Deferred<ResponseReportUser.Builder> {
        val requestBuilder = RequestReportUser.newBuilder()
        val responseBuilder = ResponseReportUser.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(21250)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.userId = userId
                it.reason = reason
                it.detail = detail
                it.extra = extra
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Sends a fun-mode guest operation on a seat of the given party under operation 22281.
     * operation and seatIndex go out exactly as passed, with no range check or mapping applied
     * here.
     */
    fun sendRequestPartyFunModeGuestOperation(partyId: Long, operation: Int, seatIndex: Int): Deferred<ResponsePartyFunModeGuestOperation.Builder> {
        val requestBuilder = RequestPartyFunModeGuestOperation.newBuilder()
        val responseBuilder = ResponsePartyFunModeGuestOperation.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22281)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
                it.operation = operation
                it.seatIndex = seatIndex
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Searches topics by title text under operation 22408, sending only the header and the title.
     */
    fun sendRequestSearchTopicsByTitle(title: String): Deferred<ResponseSearchTopicsByTitle.Builder> {
        val requestBuilder = RequestSearchTopicsByTitle.newBuilder()
        val responseBuilder = ResponseSearchTopicsByTitle.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22408)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.title = title
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Applies a guest-management operation to targetUserId within partyId under operation 22305.
     * Unlike sendRequestPartyFunModeGuestOperation, it addresses a user id rather than a seat
     * index.
     */
    fun requestManageGuest(partyId: Long, operation: Int, targetUserId: Long): Deferred<ResponseManageGuest.Builder> {
        val requestBuilder = RequestManageGuest.newBuilder()
        val responseBuilder = ResponseManageGuest.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22305)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
                it.operation = operation
                it.targetUserId = targetUserId
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Queries the groups a user has joined under operation 24852, the same code as
     * requestQueryUserJoinGroupListAsync. The two differ in groupType. This method sends 1 when
     * UserGroupData.isFromUserCenter is true at call time and 0 otherwise. The other method always
     * sends 0 and also accepts a null performanceId.
     */
    fun sendRequestQueryUserJoinGroupList(userId: Long, performanceId: String): Deferred<ResponseQueryUserJoinGroupList.Builder> {
        val requestBuilder = RequestQueryUserJoinGroupList.newBuilder()
        val responseBuilder = ResponseQueryUserJoinGroupList.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(24852)
            // read when the request is created, not when it is sent
            var groupType = if (UserGroupData.isFromUserCenter) 1 else 0
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.userId = userId
                it.performanceId = performanceId
                it.groupType = groupType
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Polls the waiting-user list of a party under operation 22280. timestamp and forceRefresh are
     * passed through unchanged. This method keeps nothing between polls, so advancing the
     * timestamp from one poll to the next is left to the caller.
     */
    fun sendRequestPartyWaitingUsersPolling(partyId: Long, performanceId: String, timestamp: Long, forceRefresh: Boolean): Deferred<ResponsePartyWaitingUsersPolling.Builder> {
        val requestBuilder = RequestPartyWaitingUsersPolling.newBuilder()
        val responseBuilder = ResponsePartyWaitingUsersPolling.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22280)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
                it.timestamp = timestamp
                it.forceRefresh = forceRefresh
                it.performanceId = performanceId
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Reports the video playing in a party under operation 22428, sending its URL, the playback
     * position at report time, a reason and a detail text. The order of the setter calls has no
     * effect, because each one writes an independent field.
     */
    fun reportYoutubeIllegal(partyId: Long, videoUrl: String, playProgress: Long, reason: String, detail: String): Deferred<ResponseReportPartyVideo.Builder> {
        val requestBuilder = RequestReportPartyVideo.newBuilder()
        val responseBuilder = ResponseReportPartyVideo.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22428)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
                it.videoUrl = videoUrl
                it.reason = reason
                it.playProgress = playProgress
                it.detail = detail
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Sends a friend request to userId under operation 21266. fromType is fixed at 0 and version
     * at 1, so callers cannot choose another source or version through this method.
     */
    fun sendRequestAddFriendAsync(userId: Long): Deferred<ResponseAddFriend.Builder> {
        val requestBuilder = RequestAddFriend.newBuilder()
        val responseBuilder = ResponseAddFriend.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(21266)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.userId = userId
                it.fromType = 0
                it.version = 1
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Sends a playback control action for videoId in the party under operation 22427. type selects
     * the action and playProgress carries the position; both are passed unchanged.
     */
    fun sendOperatePlayingVideo(partyId: Long, videoId: String, type: Int, playProgress: Long): Deferred<ResponseOperatePlayingVideo.Builder> {
        val requestBuilder = RequestOperatePlayingVideo.newBuilder()
        val responseBuilder = ResponseOperatePlayingVideo.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22427)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
                it.videoId = videoId
                it.type = type
                it.playProgress = playProgress
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Fetches the video currently playing in the party, sending only the header and partyId. Its
     * code, 22426, sits between the switch-video request (22425) and the playback operation
     * (22427).
     */
    fun sendRequestPlayingVideo(partyId: Long): Deferred<ResponseGetPlayingVideo.Builder> {
        val requestBuilder = RequestGetPlayingVideo.newBuilder()
        val responseBuilder = ResponseGetPlayingVideo.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22426)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Switches the party's playing video under operation 22425. When videoId is null the field is
     * left unset, so the request then carries only the header and partyId.
     */
    fun sendRequestPlayYouTubeVideo(partyId: Long, videoId: String?): Deferred<ResponseSwitchPlayingVideo.Builder> {
        val requestBuilder = RequestSwitchPlayingVideo.newBuilder()
        val responseBuilder = ResponseSwitchPlayingVideo.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22425)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
                // let runs only for a non-null id. For example, videoId = null skips the setter
                // entirely, while videoId = "abc" writes "abc".
                videoId?.let { id -> it.videoId = id }
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Updates game info with customContent for the given game and party under operation 22418, and
     * sends the isSendComment flag with it. partyId comes last in the argument list, unlike most
     * methods here, where it comes first.
     */
    fun updateGameInfoAndSendComment(gameId: Long, customContent: String, isSendComment: Boolean, partyId: Long): Deferred<ResponseUpdateGameInfoAndSendComment.Builder> {
        val requestBuilder = RequestUpdateGameInfoAndSendComment.newBuilder()
        val responseBuilder = ResponseUpdateGameInfoAndSendComment.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22418)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.gameId = gameId
                it.customContent = customContent
                it.isSendComment = isSendComment
                it.partyId = partyId
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Requests a random chat room match under operation 22347. partyId defaults to 0L and is
     * always written. keyWord is optional and is left out of the request when it is null.
     */
    fun sendRequestMatchRandomChatRoomAsync(keyWord: KeyWord?, entryType: Int, partyId: Long = 0L): Deferred<ResponseMatchRandomChatRoom.Builder> {
        val requestBuilder = RequestMatchRandomChatRoom.newBuilder()
        val responseBuilder = ResponseMatchRandomChatRoom.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22347)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                // The let block names its parameter kw so that it still refers to the request
                // builder inside the block; a bare it there would shadow the builder.
                keyWord?.let { kw -> it.keyWord = kw }
                it.entryType = entryType
                it.partyId = partyId
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Polls online voice matching under operation 22375 with a status, an optional channel and a
     * match type. keyWord has no default but follows parameters that do. A caller relying on the
     * channelId and matchType defaults must therefore pass keyWord by name, e.g.
     * sendRequestOnlineVoiceMatchPolling(1, keyWord = null).
     */
    fun sendRequestOnlineVoiceMatchPolling(
        status: Int,
        channelId: String = "",
        matchType: Int = 0,
        keyWord: KeyWord?
    ): Deferred<ResponseOnlineVoiceMatchPolling.Builder> {
        val requestBuilder = RequestOnlineVoiceMatchPolling.newBuilder()
        val responseBuilder = ResponseOnlineVoiceMatchPolling.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22375)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.status = status
                it.channelId = channelId
                it.matchType = matchType
                // Keyword data is added only when both conditions hold. With the default matchType
                // 0, any keyWord is ignored. With a nonzero matchType and a null keyWord, only
                // status, channelId and matchType are sent.
                if (matchType != 0 && keyWord != null){
                    // The flat keyword is the title followed directly by the content, with no
                    // separator: title "Music" and content "Jazz" give "MusicJazz". The whole
                    // KeyWord message is also sent in keyWordStruct.
                    it.keyword = keyWord.title + keyWord.content
                    it.keyWordStruct = keyWord
                }
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Requests the online voice match heads under operation 22384; the request carries nothing but
     * the header.
     */
    fun sendRequestOnlineVoiceMatchHeads(): Deferred<ResponseOnlineVoiceMatchHeads.Builder> {
        val requestBuilder = RequestOnlineVoiceMatchHeads.newBuilder()
        val responseBuilder = ResponseOnlineVoiceMatchHeads.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22384)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Requests the online voice match hint under operation 22376. Like the heads request, it sends
     * only the header.
     */
    fun sendRequestOnlineVoiceMatchHint(): Deferred<ResponseOnlineVoiceMatchHint.Builder> {
        val requestBuilder = RequestOnlineVoiceMatchHint.newBuilder()
        val responseBuilder = ResponseOnlineVoiceMatchHint.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22376)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Sends a dislike for userId in online voice matching under operation 22377; only the header
     * and userId are sent.
     */
    fun sendRequestOnlineVoiceMatchDislike(userId: Long): Deferred<ResponseOnlineVoiceMatchDislike.Builder> {
        val requestBuilder = RequestOnlineVoiceMatchDislike.newBuilder()
        val responseBuilder = ResponseOnlineVoiceMatchDislike.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22377)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.userId = userId
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Sends a public-identity request for another user in an online voice match under operation
     * 22390. The userId argument is written to toUserId. channelId, though nullable, is passed
     * straight to its setter.
     */
    fun sendRequestOnlineVoiceMatchPublicIdentity(userId: Long, channelId: String?): Deferred<ResponseOnlineVoiceMatchPublicIdentity.Builder> {
        val requestBuilder = RequestOnlineVoiceMatchPublicIdentity.newBuilder()
        val responseBuilder = ResponseOnlineVoiceMatchPublicIdentity.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22390)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.toUserId = userId
                it.channelId = channelId
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Sends the online voice lock state for a party under operation 22395. locked is written
     * exactly as given, whether true or false.
     */
    fun sendRequestGetOnlineVoiceLockHandle(partyId: Long, locked: Boolean): Deferred<ResponseGetOnlineVoiceLockHandle.Builder> {
        val requestBuilder = RequestGetOnlineVoiceLockHandle.newBuilder()
        val responseBuilder = ResponseGetOnlineVoiceLockHandle.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22395)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
                it.locked = locked
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Ends an online voice match for channelId under operation 22387. channelId goes to the setter
     * as given, even though its type allows null.
     */
    fun sendRequestEndOnlineVoiceMatch(channelId: String?): Deferred<ResponseEndOnlineVoiceMatch.Builder> {
        val requestBuilder = RequestEndOnlineVoiceMatch.newBuilder()
        val responseBuilder = ResponseEndOnlineVoiceMatch.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22387)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.channelId = channelId
            })
        }
        return pbCoTask.sendAsync()
    }

    @Throws(RemoteException::class)
    fun sendRequestGetOnlineVoiceMatchMasks(): Deferred<ResponseGetOnlineVoiceMatchMasks.Builder> {
        val requestBuilder = RequestGetOnlineVoiceMatchMasks.newBuilder()
        val responseBuilder = ResponseGetOnlineVoiceMatchMasks.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22388)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Sends a mask request for maskId with a caller-chosen wearType under operation 22389. Like
     * the masks fetch, it declares RemoteException for Java callers.
     */
    @Throws(RemoteException::class)
    fun sendRequestWearOnlineVoiceMatchMask(maskId: Long, wearType: Int): Deferred<ResponseWearOnlineVoiceMatchMask.Builder> {
        val requestBuilder = RequestWearOnlineVoiceMatchMask.newBuilder()
        val responseBuilder = ResponseWearOnlineVoiceMatchMask.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22389)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.maskId = maskId
                it.wearType = wearType
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Exits the game in a party room under operation 22365. sendRequestExitPartyRoomGameAsync
     * builds the identical request, with the same code and the single partyId field.
     */
    fun requestExitPartyRoomGame(partyId: Long): Deferred<ResponseExitPartyRoomGame.Builder> {
        val requestBuilder = RequestExitPartyRoomGame.newBuilder()
        val responseBuilder = ResponseExitPartyRoomGame.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22365)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Requests a space permission for a party under operation 25345, with type fixed at 0.
     * partySubType goes to partySubType and currentSubType to curPartySubType. Both are ints, so
     * the compiler cannot catch the two arguments being swapped.
     */
    fun requestOperatePermission(partyId: Long, partySubType: Int, currentSubType: Int): Deferred<ResponseGrabSpacePermission.Builder> {
        val requestBuilder = RequestGrabSpacePermission.newBuilder()
        val responseBuilder = ResponseGrabSpacePermission.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(25345)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
                it.type = 0
                it.partySubType = partySubType
                it.curPartySubType = currentSubType
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Fetches the search-box placeholder for a keyword under operation 22544. The two activity
     * requests below use the next two codes, 22545 and 22546.
     */
    fun requestSearchInputPlaceholderAsync(keyword: String): Deferred<ResponseSearchInputPlaceholder.Builder> {
        val requestBuilder = RequestSearchInputPlaceholder.newBuilder()
        val responseBuilder = ResponseSearchInputPlaceholder.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22544)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.keyword = keyword
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Fetches activity banners for keyWord under operation 22545. afJson is nullable and is handed
     * to its setter unchanged.
     */
    fun sendRequestActivityBannersAsync(
        keyWord: String,
        afJson: String?
    ): Deferred<ResponseActivityBanners.Builder> {
        val requestBuilder = RequestActivityBanners.newBuilder()
        val responseBuilder = ResponseActivityBanners.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder,responseBuilder).apply {
            setOP(22545)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.keyWord = keyWord
                it.afJson = afJson
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Fetches the activity icon entrance for the given type under operation 22546. keyword and
     * afJson are both nullable and go to their setters as they are.
     */
    fun sendRequestMatchModuleActivityEntranceAsync(type: Int, keyword: String?, afJson: String?): Deferred<ResponseActivityIconEntrance.Builder> {
        val requestBuilder = RequestActivityIconEntrance.newBuilder()
        val responseBuilder = ResponseActivityIconEntrance.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder,responseBuilder).apply {
            setOP(22546)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.type = type
                it.keyword = keyword
                it.afJson = afJson
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Lists trending groups under operation 24847; isRefresh is the only field besides the header.
     */
    fun sendRequestTrendingGroupsAsync(isRefresh: Boolean): Deferred<ResponseTrendingGroups.Builder> {
        val requestBuilder = RequestTrendingGroups.newBuilder()
        val responseBuilder = ResponseTrendingGroups.newBuilder()
        val op = PBCoTask(requestBuilder,responseBuilder).apply {
            setOP(24847)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.isRefresh = isRefresh
            })
        }
        return op.sendAsync()
    }

    /**
     * Queries joined groups under 24852, like sendRequestQueryUserJoinGroupList, but with
     * groupType fixed at 0 whatever UserGroupData holds. performanceId may also be null here.
     */
    fun requestQueryUserJoinGroupListAsync(userId: Long, performanceId: String?): Deferred<ResponseQueryUserJoinGroupList.Builder> {
        val requestBuilder = RequestQueryUserJoinGroupList.newBuilder()
        val responseBuilder = ResponseQueryUserJoinGroupList.newBuilder()
        val op = PBCoTask(requestBuilder,responseBuilder).apply {
            setOP(24852)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.userId = userId
                it.performanceId = performanceId
                it.groupType = 0
            })
        }
        return op.sendAsync()
    }

    /**
     * Searches groups by title under operation 24848. performanceId may be null and is passed to
     * its setter as it is.
     */
    fun sendRequestSearchGroupAsync(title: String, performanceId: String?): Deferred<ResponseSearchGroup.Builder> {
        val requestBuilder = RequestSearchGroup.newBuilder()
        val responseBuilder = ResponseSearchGroup.newBuilder()
        val op = PBCoTask(requestBuilder,responseBuilder).apply {
            setOP(24848)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.title = title
                it.performanceId = performanceId
            })
        }
        return op.sendAsync()
    }

    /**
     * Requests the like relations of the users in userIds under operation 21253.
     */
    fun sendRequestLikeUsersRelationsAsync(userIds: List<Long>): Deferred<ResponseLikeUsersRelations.Builder> {
        val requestBuilder = RequestLikeUsersRelations.newBuilder()
        val responseBuilder = ResponseLikeUsersRelations.newBuilder()
        val op = PBCoTask(requestBuilder,responseBuilder).apply {
            setOP(21253)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                // addAll appends every id in list order, duplicates included. An empty list adds
                // nothing, so the request's id list stays empty.
                it.addAllUserIds(userIds)
                // This debug log sits inside the lambda, so it runs when PBCoTask applies the
                // parameters and shows the list actually placed on the builder.
                Logz.d("userIdsList %s ",it.userIdsList)
            })
        }
        return op.sendAsync()
    }

    /**
     * Sends a party id, a group id and an operation type together under operation 24850; type is
     * passed through unchanged.
     */
    fun sendRequestPartyBindGroup(partyId: Long, groupId: Long, type: Int): Deferred<ResponsePartyBindGroup.Builder> {
        val requestBuilder = RequestPartyBindGroup.newBuilder()
        val responseBuilder = ResponsePartyBindGroup.newBuilder()
        val op = PBCoTask(requestBuilder,responseBuilder).apply {
            setOP(24850)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
                it.groupId = groupId
                it.type = type
            })
        }
        return op.sendAsync()
    }

    /**
     * Fetches a party setting under operation 22353 using userId, type, partyType and partyId.
     * type and partyType are separate ints, so their order in the call matters and is not checked.
     */
    fun sendGetPartySettingWithType(userId: Long, type: Int, partyType: Int, partyId: Long): Deferred<ResponseGetPartySettingWithType.Builder> {
        val requestBuilder = RequestGetPartySettingWithType.newBuilder()
        val responseBuilder = ResponseGetPartySettingWithType.newBuilder()
        val op = PBCoTask(requestBuilder,responseBuilder).apply {
            setOP(22353)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.userId = userId
                it.type = type
                it.partyType = partyType
                it.partyId = partyId
            })
        }
        return op.sendAsync()
    }

    /**
     * Looks up party tips for a keyword under operation 22402, sending only the header and the
     * keyword.
     */
    fun sendRequestGetPartyTipsByKeywordAsync(keyword: String): Deferred<ResponseGetPartyTipsByKeyword.Builder> {
        val requestBuilder = RequestGetPartyTipsByKeyword.newBuilder()
        val responseBuilder = ResponseGetPartyTipsByKeyword.newBuilder()
        val op = PBCoTask(requestBuilder,responseBuilder).apply {
            setOP(22402)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.keyword = keyword
            })
        }
        return op.sendAsync()
    }

    /**
     * Leaves a party under operation 22276. partyId defaults to 0L, and that default is still
     * written to the request when the caller omits the argument.
     */
    fun sendITRequestLeaveParty(partyId: Long = 0L): Deferred<ResponseLeaveParty.Builder> {
        val requestBuilder = RequestLeaveParty.newBuilder()
        val responseBuilder = ResponseLeaveParty.newBuilder()
        val task = PBCoTask(requestBuilder,responseBuilder).apply {
            setOP(22276)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
            })
        }
        return task.sendAsync()
    }

    /**
     * Fetches a party's base info under operation 22273. supportPrivateMode is set to true on
     * every request from this method, whoever the caller is.
     */
    fun getPartyBaseInfoKT(partyId: Long): Deferred<ResponsePartyBaseInfo.Builder> {

        val requestBuilder = RequestPartyBaseInfo.newBuilder()
        val responseBuilder = ResponsePartyBaseInfo.newBuilder()
        val task = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22273)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
                it.supportPrivateMode = true
            })
        }

        return task.sendAsync()
    }

    /**
     * Lists the online users of a party under operation 22324, passing performanceId along
     * unchanged.
     */
    fun requestGetPartyOnlineUsers(partyId: Long, performanceId: String): Deferred<ResponseGetPartyOnlineUsers.Builder> {

        val requestBuilder = RequestGetPartyOnlineUsers.newBuilder()
        val responseBuilder = ResponseGetPartyOnlineUsers.newBuilder()
        val task = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22324)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
                it.performanceId = performanceId
            })
        }
        return task.sendAsync()
    }

    /**
     * Polls seat info for a party under operation 22275. fromType is fixed at 0, and forceRefresh
     * takes the value of isForceRefresh. As with the other polling calls, the caller supplies the
     * timestamp on each poll.
     */
    fun sendITRequestSeatInfoPolling(partyId: Long, performanceId: String, timestamp: Long, isForceRefresh: Boolean): Deferred<ResponseSeatInfoPolling.Builder> {
        val requestBuilder = RequestSeatInfoPolling.newBuilder()
        val responseBuilder = ResponseSeatInfoPolling.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22275)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
                it.performanceId = performanceId
                it.timestamp = timestamp
                it.head = PbHeadHelper.getPbHead()
                it.forceRefresh = isForceRefresh
                it.fromType = 0
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Sends a list of PartyDataCheckUpdates entries for one party in a single request under
     * operation 22415. addAllCheckList appends every entry in order; with an empty list the
     * request holds only the header and partyId.
     */
    fun sendITPartyCheckUpdatesPollingAsync(partyId: Long, checkList: List<PartyDataCheckUpdates>): Deferred<ResponsePartyCheckUpdatesPolling.Builder> {
        val requestBuilder = RequestPartyCheckUpdatesPolling.newBuilder()
        val responseBuilder = ResponsePartyCheckUpdatesPolling.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22415)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
                it.addAllCheckList(checkList)
            })
        }
        return pbCoTask.sendAsync()
    }

    @Throws(RemoteException::class)
    fun sendITRequestUpdatePartyAgoraToken(partyId: Long): Deferred<ResponseUpdatePartyAgoraToken.Builder> {
        val requestBuilder = RequestUpdatePartyAgoraToken.newBuilder()
        val responseBuilder = ResponseUpdatePartyAgoraToken.newBuilder()
        val task = PBCoTask(requestBuilder,responseBuilder).apply {
            setOP(22291)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
                it.head = PbHeadHelper.getPbHead()
            })
        }
        return task.sendAsync()
    }

    /**
     * Fetches a random party list under operation 22420. remainPartyCount is sent exactly as
     * passed; this method does not check its range.
     */
    fun sendITRequestRandomPartyList(performanceId: String, remainPartyCount: Int): Deferred<ResponseRandomPartyList.Builder> {
        val requestBuilder = RequestRandomPartyList.newBuilder()
        val responseBuilder = ResponseRandomPartyList.newBuilder()
        val task = PBCoTask(requestBuilder,responseBuilder).apply {
            setOP(22420)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.performanceId = performanceId
                it.remainPartyCount = remainPartyCount
            })
        }
        return task.sendAsync()
    }

    /**
     * Requests a party preview under operation 22421, passing type through unchanged.
     */
    fun sendITRequestPreviewRoom(partyId: Long, type: Int): Deferred<ResponsePreviewParty.Builder> {
        val requestBuilder = RequestPreviewParty.newBuilder()
        val responseBuilder = ResponsePreviewParty.newBuilder()
        val op = PBCoTask(requestBuilder,responseBuilder).apply {
            setOP(22421)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
                it.type = type
            })
        }
        return op.sendAsync()
    }

    /**
     * Polls the main party data under operation 22274. This method keeps no timestamp between
     * calls, so the caller provides the value for each poll.
     */
    fun sendITRequestPartyMainDataPolling(partyId: Long, performanceId: String, timestamp: Long): Deferred<ResponsePartyMainDataPolling.Builder> {
        val requestBuilder = RequestPartyMainDataPolling.newBuilder()
        val responseBuilder = ResponsePartyMainDataPolling.newBuilder()
        val task = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22274)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
                it.timestamp = timestamp
                it.performanceId = performanceId
            })
        }
        return task.sendAsync()
    }

    /**
     * Builds the same request as requestExitPartyRoomGame: operation 22365 with only the header
     * and partyId.
     */
    fun sendRequestExitPartyRoomGameAsync(partyId: Long): Deferred<ResponseExitPartyRoomGame.Builder> {
        val requestBuilder = RequestExitPartyRoomGame.newBuilder()
        val responseBuilder = ResponseExitPartyRoomGame.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22365)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Updates the party's image URL, name and introduction under 22371, filling the same fields as
     * sendUpdateITRequestPartyBaseInfo.
     */
    fun sendUpdatePartyInfoRequestAsync(partyId: Long, imageUrl: String, partyName: String, partyIntroduce: String): Deferred<ResponseUpdatePartyBaseInfo.Builder> {
        val requestBuilder = RequestUpdatePartyBaseInfo.newBuilder()
        val responseBuilder = ResponseUpdatePartyBaseInfo.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22371)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
                it.imageUrl = imageUrl
                it.partyIntro = partyIntroduce
                it.partyName = partyName
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Fetches info for one group by groupId under operation 24837.
     */
    fun sendRequestGroupInfo(groupId: Long): Deferred<ResponseGroupInfo.Builder> {
        val requestBuilder = RequestGroupInfo.newBuilder()
        val responseBuilder = ResponseGroupInfo.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder,responseBuilder).apply {
            setOP(24837)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.groupId = groupId
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Queries a keyword under operation 22413. The keyWord argument is written to the request's
     * topic field.
     */
    fun sendRequestRequestQueryKeyWordAsync(keyWord: String): Deferred<ResponseQueryKeyWord.Builder> {
        val requestBuilder = RequestQueryKeyWord.newBuilder()
        val responseBuilder = ResponseQueryKeyWord.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder,responseBuilder).apply {
            setOP(22413)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.topic = keyWord
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Lists web packages of a given type for performanceId under operation 20530.
     */
    fun sendITRequestWebPackagesAsync(performanceId: String, type: Int): Deferred<ResponseWebPackages.Builder> {
        val requestBuilder = RequestWebPackages.newBuilder()
        val responseBuilder = ResponseWebPackages.newBuilder()
        val op = PBCoTask(requestBuilder,responseBuilder).apply {
            setOP(20530)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.performanceId = performanceId
                it.type = type
            })
        }
        return op.sendAsync()
    }

    /**
     * Fetches one web package under operation 20536. The gameId argument is written to packageId,
     * so the caller's game id is sent as the package id.
     */
    fun sendRequestGetOneWebPackagesAsync(type: Int, gameId: Long): Deferred<ResponseGetOneWebPackages.Builder> {
        val requestBuilder = RequestGetOneWebPackages.newBuilder()
        val responseBuilder = ResponseGetOneWebPackages.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder,responseBuilder).apply {
            setOP(20536)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.type = type
                it.packageId = gameId
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Enters a random room under operation 22409. title may be null and goes to its setter
     * unchanged. fromType is chosen by the caller, unlike the fixed fromType in the add-friend and
     * seat-polling requests.
     */
    fun sendRequestEnterRandomRoom(title: String?, fromType: Int): Deferred<ResponseEnterRandomRoom.Builder> {
        val requestBuilder = RequestEnterRandomRoom.newBuilder()
        val responseBuilder = ResponseEnterRandomRoom.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder,responseBuilder).apply {
            setOP(22409)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.title = title
                it.fromType = fromType
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Uploads file bytes in one request under operation 20493. uploadType is fixed at 24 inside
     * the lambda, so this method always sends that type. The whole ByteString is placed in a
     * single message; no chunking happens here.
     */
    fun sendITRequestCommonUpload(fileBytes: ByteString): Deferred<ResponseCommonUpload.Builder> {
        val requestBuilder = RequestCommonUpload.newBuilder()
        val responseBuilder = ResponseCommonUpload.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder,responseBuilder).apply {
            setOP(20493)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.uploadType = 24
                it.file = fileBytes
            })
        }
        return pbCoTask.sendAsync()
    }
    /**
     * Enters a game in a party room under 22364, taking arguments (partyId, gameId).
     * sendRequestEnterPartyRoomGameAsync sends the same request but takes (packageId, partyId).
     * Both ids are Long, so calling one with the other's argument order compiles but swaps the
     * values.
     */
    fun requestEnterPartyRoomGame(partyId: Long, gameId: Long): Deferred<ResponseEnterPartyRoomGame.Builder> {
        val requestBuilder = RequestEnterPartyRoomGame.newBuilder()
        val responseBuilder = ResponseEnterPartyRoomGame.newBuilder()
        val task = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22364)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
                it.gameId = gameId
            })
        }
        return task.sendAsync()
    }

    /**
     * Sends the same request as requestEnterPartyRoomGame, with its parameters reversed: packageId
     * is written to gameId. For example, (7, 100) sends gameId 7 in party 100.
     */
    fun sendRequestEnterPartyRoomGameAsync(packageId: Long, partyId: Long): Deferred<ResponseEnterPartyRoomGame.Builder> {
        val requestBuilder = RequestEnterPartyRoomGame.newBuilder()
        val responseBuilder = ResponseEnterPartyRoomGame.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder,responseBuilder).apply {
            setOP(22364)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
                it.gameId = packageId
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Requests an Agora token update for a party and also sets type. Otherwise it matches
     * sendITRequestUpdatePartyAgoraToken, under the same code 22291.
     */
    fun sendRequestUpdatePartyAgoraTokenAsync(partyId: Long, type: Int): Deferred<ResponseUpdatePartyAgoraToken.Builder> {
        val requestBuilder = RequestUpdatePartyAgoraToken.newBuilder()
        val responseBuilder = ResponseUpdatePartyAgoraToken.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder,responseBuilder).apply {
            setOP(22291)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
                it.type = type
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Fetches online voice tags under operation 22393. type defaults to 0 and is always written.
     */
    fun sendRequestGetOnlineVoiceTags(type: Int = 0): Deferred<ResponseGetOnlineVoiceTags.Builder> {
        val requestBuilder = RequestGetOnlineVoiceTags.newBuilder()
        val responseBuilder = ResponseGetOnlineVoiceTags.newBuilder()
        val op = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22393)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.type = type
            })
        }
        return op.sendAsync()
    }

    /**
     * Fetches an online voice match background for keyWord under operation 22392.
     */
    fun sendRequestGetOnlineVoiceMatchBgByKeyWordAsync(keyWord: String, type: Int = 0): Deferred<ResponseGetOnlineVoiceMatchBgByKeyWord.Builder> {
        val requestBuilder = RequestGetOnlineVoiceMatchBgByKeyWord.newBuilder()
        val responseBuilder = ResponseGetOnlineVoiceMatchBgByKeyWord.newBuilder()
        val op = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22392)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.keyWord = keyWord
            })
        }
        return op.sendAsync()
    }

    /**
     * Reports a client front-or-back event under operation 22403. frontOrBackType selects the
     * event, and extends carries extra data as a string.
     */
    fun sendRequestReportClientFrontOrBackEventAsync(frontOrBackType: Int, extends: String): Deferred<ResponseReportClientFrontOrBackEvent.Builder> {
        val requestBuilder = RequestReportClientFrontOrBackEvent.newBuilder()
        val responseBuilder = ResponseReportClientFrontOrBackEvent.newBuilder()
        val op = PBCoTask(requestBuilder,responseBuilder).apply {
            setOP(22403)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.frontOrBackType = frontOrBackType
                it.extends = extends
            })
        }
        // This log sits outside the lambda, so it is printed as soon as the method runs, before
        // sendAsync starts the task.
        Logz.d("sendRequestReportClientFrontOrBackEventAsync $frontOrBackType  $extends")
        return op.sendAsync()
    }

    /**
     * Sends a RequestChangePartyTopic under operation 22404. The title argument is written to
     * partyTopic, and partyId follows it in the argument list.
     */
    fun sendResponseChangePartyTopicAsync(title: String, partyId: Long): Deferred<ResponseChangePartyTopic.Builder> {
        val requestBuilder = RequestChangePartyTopic.newBuilder()
        val responseBuilder = ResponseChangePartyTopic.newBuilder()
        val op = PBCoTask(requestBuilder,responseBuilder).apply {
            setOP(22404)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyTopic = title
                it.partyId = partyId
            })
        }
        return op.sendAsync()
    }

    /**
     * Fetches the game center start list for a party under operation 22417, sending only the
     * header and partyId.
     */
    fun getStartGameCenterList(partyId: Long): Deferred<ResponseStartGameCenterList.Builder> {
        val requestBuilder = RequestStartGameCenterList.newBuilder()
        val responseBuilder = ResponseStartGameCenterList.newBuilder()
        val task = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22417)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
            })
        }
        return task.sendAsync()
    }

    /**
     * Fetches share data for a party under operation 22337. sType is set through an explicit
     * setSType call rather than with property syntax.
     */
    fun sendRequestGetSharePartyAsync(partyId: Long, sType: Int): Deferred<ResponseGetShareParty.Builder> {
        val requestBuilder = RequestGetShareParty.newBuilder()
        val responseBuilder = ResponseGetShareParty.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22337)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
                it.setSType(sType)
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Changes the party's sub room mode under operation 22362, sending subPartyRoomMode as a raw
     * int.
     */
    fun sendRequestUpdatePartyModeAsync(partyId: Long, subPartyRoomMode: Int): Deferred<ResponseUpdatePartyMode.Builder> {
        val requestBuilder = RequestUpdatePartyMode.newBuilder()
        val responseBuilder = ResponseUpdatePartyMode.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22362)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
                it.subPartyRoomMode = subPartyRoomMode
            })
        }
        return pbCoTask.sendAsync()
    }

    /**
     * Searches rooms by searchKey under operation 22298, sending only the header and the key.
     */
    fun sendRequestSearchRoomAsync(searchKey: String): Deferred<ResponseSearchRoom.Builder> {
        val requestBuilder = RequestSearchRoom.newBuilder()
        val responseBuilder = ResponseSearchRoom.newBuilder()
        val pbCoTask = PBCoTask(requestBuilder, responseBuilder).apply {
            setOP(22298)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.searchKey = searchKey
            })
        }
        return pbCoTask.sendAsync()
    }
}
