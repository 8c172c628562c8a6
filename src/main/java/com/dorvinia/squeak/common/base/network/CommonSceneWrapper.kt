/*
 * Wraps a set of protobuf server calls as coroutine Deferreds, one function per operation. Each
 * function pairs a fresh request builder with a fresh response builder in a PBCoTask and sets op
 * to a fixed number for that operation. It then registers a lazySetParam block that fills the
 * request, and starts the task with sendAsync. Every block writes the header from
 * PbHeadHelper.getPbHead() before the call-specific fields. No state lives outside a single call,
 * since each call builds its own task and builders. The caller awaits the returned Deferred to get
 * the response builder.
 */
package com.dorvinia.squeak.common.base.network

import android.os.RemoteException
import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.RequestReportGhostMic
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.RequestSendEmailVerificationCode
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseReportGhostMic
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseSendEmailVerificationCode
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf.RequestApplyJoinGroup
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf.RequestCreateGroup
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf.RequestQueryUserJoinGroupList
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf.RequestSearchGroup
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf.ResponseApplyJoinGroup
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf.ResponseCreateGroup
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf.ResponseQueryUserJoinGroupList
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf.ResponseSearchGroup
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.RequestGetBlacklist
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.RequestRemoveBlacklist
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.RequestUrlWhiteListCheck
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseGetBlacklist
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseRemoveBlacklist
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseUrlWhiteListCheck
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestMatchRandomChatRoom
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestQueryKeyWord
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestQueryUserRandomRoom
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestUpdatePartySetting
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseListWearItem
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseQueryKeyWord
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseQueryUserRandomRoom
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseUpdatePartySetting
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf.KeyWord
import com.dorvinia.zhiya.protocol.ZYRecommendBusinessPtlbuf.RequestRecGroupsWithTopic
import com.dorvinia.zhiya.protocol.ZYRecommendBusinessPtlbuf.ResponseRecGroupsWithTopic
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.RequestGetUserEmailAccountStatus
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.RequestReportUser
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.RequestTriggerChatListSessionMsg
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.RequestUploadUserPortrait
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.ResponseGetUserEmailAccountStatus
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.ResponseReportUser
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.ResponseTriggerChatListSessionMsg
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.ResponseUploadUserPortrait
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf.RequestNewUserRecHomePage
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf.ResponseNewUserRecHomePage
import kotlinx.coroutines.Deferred
import java.util.ArrayList

/**
 * A stateless singleton: it holds no fields, so its functions can be called in any order and from
 * any caller without setup.
 */
object CommonSceneWrapperKT {

    /**
     * Sends a join request for one group. The request type is fixed to 1 inside the block, so
     * callers cannot choose another type through this function.
     */
    fun applyJoinGroup(groupId: Long): Deferred<ResponseApplyJoinGroup.Builder> {
        return PBCoTask(
            RequestApplyJoinGroup.newBuilder(),
            ResponseApplyJoinGroup.newBuilder()
        ).apply {
            op = 24841
            // The block receives the request builder as it and fills it with apply. The function's
            // parameters are captured by the closure, so they are written when the block runs, not
            // when applyJoinGroup returns.
            lazySetParam {
                it.apply {
                    // The header is fetched inside the block, so it reflects PbHeadHelper's state
                    // when the parameters are set, not when this function was called.
                    head = PbHeadHelper.getPbHead()
                    this.groupId = groupId
                    // This is a hardcoded constant, not a parameter; changing it changes every
                    // join request sent from this function.
                    type = 1
                }
            }
        }.sendAsync()
    }

    /**
     * 获取用户佩戴装扮
     */
    fun getUserListWearItem(userId: Long, wearTypes: List<Int>): Deferred<ResponseListWearItem.Builder> {
        return PBCoTask(
            ZYPartyBusinessPtlbuf.RequestListWearItem.newBuilder(),
            ZYPartyBusinessPtlbuf.ResponseListWearItem.newBuilder()
        ).apply {
            op = 22330
            lazySetParam {
                it.apply {
                    this.head = PbHeadHelper.getPbHead()
                    this.userId = userId
                    // This appends every element of wearTypes to the repeated field in list order.
                    // An empty list adds nothing, and the request then carries only the header and
                    // userId.
                    addAllWearTypes(wearTypes)
                }
            }
        }.sendAsync()
    }

    /**
     * 群禁言 24868
     */
    fun requestGroupBan(
        groupId: Long,
        type: Int,
        minute: Int,
        userIds: ArrayList<Long>
    ): Deferred<ZYGroupBusinessPtlbuf.ResponseGroupBan.Builder?> {
        return PBCoTask(
            ZYGroupBusinessPtlbuf.RequestGroupBan.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseGroupBan.newBuilder()
        ).apply {
            op = 24868
            lazySetParam {
                it.apply {
                    this.head = PbHeadHelper.getPbHead()
                    this.groupId = groupId
                    this.type = type
                    this.minute = minute
                    // The elements are copied from the ArrayList when the block runs. If the
                    // caller mutates the list before then, the mutated contents are what get sent.
                    addAllUserIds(userIds)
                }
            }
        }.sendAsync()
    }

    /**
     * 请求群解散状态 -24871
     */
    fun requestGroupDissolveStatus(groupId: Long): Deferred<ZYGroupBusinessPtlbuf.ResponseGroupDissolveStatus.Builder?> {
        return PBCoTask(ZYGroupBusinessPtlbuf.RequestGroupDissolveStatus.newBuilder(), ZYGroupBusinessPtlbuf.ResponseGroupDissolveStatus.newBuilder()).apply {
            op = 24871
            lazySetParam {
                it.apply {
                    this.head = PbHeadHelper.getPbHead()
                    this.groupId = groupId
                }
            }
        }.sendAsync()
    }

    /**
     * 获取整个分组信息
     */
    fun requestGroupInfo(groupId: Long): Deferred<ZYGroupBusinessPtlbuf.ResponseGroupInfo.Builder?> {
        return PBCoTask(
            ZYGroupBusinessPtlbuf.RequestGroupInfo.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseGroupInfo.newBuilder()
        ).apply {
            op = 24837
            lazySetParam {
                it.apply {
                    this.head = PbHeadHelper.getPbHead()
                    this.groupId = groupId
                }
            }
        }.sendAsync()
    }

    /**
     * 单个成员管理信息
     */
    fun requestGroupMember(groupId: Long, userId: Long): Deferred<ZYGroupBusinessPtlbuf.ResponseGroupMember.Builder?> {
        return PBCoTask(
            ZYGroupBusinessPtlbuf.RequestGroupMember.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseGroupMember.newBuilder()
        ).apply {
            op = 24869
            lazySetParam {
                it.apply {
                    this.head = PbHeadHelper.getPbHead()
                    this.groupId = groupId
                    this.userId = userId
                }
            }
        }.sendAsync()
    }

    /**
     * Takes no arguments; the request holds nothing beyond the header.
     */
    fun requestReGetUserEmailAccountStatus(): Deferred<ResponseGetUserEmailAccountStatus.Builder> {
        return PBCoTask(
            RequestGetUserEmailAccountStatus.newBuilder(),
            ResponseGetUserEmailAccountStatus.newBuilder()
        ).apply {
            op = 21298
            lazySetParam {
                it.apply {
                    head = PbHeadHelper.getPbHead()
                }
            }
        }.sendAsync()
    }

    /**
     * Five values are copied into the request unchanged. The two nullable Strings, detail and
     * extra, are assigned directly rather than guarded with let as sendRequestCreateGroup does.
     */
    fun requestReportUser(
        userId: Long,
        reason: String,
        detail: String?,
        extra: String?,
        uploadId: Long
    ): Deferred<ResponseReportUser.Builder?> {
        return PBCoTask(
            RequestReportUser.newBuilder(),
            ResponseReportUser.newBuilder()
        ).apply {
            op = 21250
            lazySetParam {
                it.apply {
                    head = PbHeadHelper.getPbHead()
                    this.userId = userId
                    this.reason = reason
                    this.detail = detail
                    this.extra = extra
                    this.uploadId = uploadId
                }
            }
        }.sendAsync()
    }

    /**
     * Only sessionType is sent besides the header; the value is passed through without checks.
     */
    fun requestTriggerChatListSessionMsg(sessionType: Int): Deferred<ResponseTriggerChatListSessionMsg.Builder?> {
        return PBCoTask(
            RequestTriggerChatListSessionMsg.newBuilder(),
            ResponseTriggerChatListSessionMsg.newBuilder()
        ).apply {
            op = 21297
            lazySetParam {
                it.apply {
                    head = PbHeadHelper.getPbHead()
                    this.sessionType = sessionType
                }
            }
        }.sendAsync()
    }

    /**
     * 获取头像上传权限
     */
    fun requestUploadUserPortrait(uploadType: Int, fileSize: Int): Deferred<ResponseUploadUserPortrait.Builder?> {
        // The fileSize argument is written to the request field named size, and uploadType to
        // uploadType. Neither value is range-checked here.
        return PBCoTask(
            RequestUploadUserPortrait.newBuilder(),
            ResponseUploadUserPortrait.newBuilder()
        ).apply {
            op = 21257
            lazySetParam {
                it.apply {
                    head = PbHeadHelper.getPbHead()
                    size = fileSize
                    this.uploadType = uploadType
                }
            }
        }.sendAsync()
    }

    /**
     * Sends only the partyId and header with op 20541.
     */
    fun sendITRequestReportGhostMic(partyId: Long): Deferred<ResponseReportGhostMic.Builder?> {
        return PBCoTask(
            RequestReportGhostMic.newBuilder(),
            ResponseReportGhostMic.newBuilder()
        ).apply {
            op = 20541
            lazySetParam {
                it.apply {
                    this.head = PbHeadHelper.getPbHead()
                    this.partyId = partyId
                }
            }
        }.sendAsync()
    }

    /**
     * Builds a group-creation request with defaults createType 0 and version 1. For example,
     * sendRequestCreateGroup(null, "Name", null) sends groupName "Name", version 1 and createType
     * 0, while uploadId and introduce stay at their builder defaults.
     */
    fun sendRequestCreateGroup(
        uploadId: Long?,
        groupName: String?,
        introduce: String?,
        createType: Int = 0,
        version: Int = 1
    ): Deferred<ResponseCreateGroup.Builder?> {
        return PBCoTask(
            RequestCreateGroup.newBuilder(),
            ResponseCreateGroup.newBuilder()
        ).apply {
            op = 24832
            lazySetParam {
                it.apply {
                    this.head = PbHeadHelper.getPbHead()
                    // Each nullable argument is written only when non-null via let. A null leaves
                    // that field at the builder's default instead of assigning null to it.
                    uploadId?.let { this.uploadId = it }
                    groupName?.let { this.groupName = it }
                    introduce?.let { this.introduce = it }
                    // version and createType are always written, whether the caller passed them or
                    // the defaults applied.
                    this.version = version
                    this.createType = createType
                }
            }
        }.sendAsync()
    }

    /**
     * Queries the groups a user has joined. groupType is forced to 0 in the block, so this
     * function always asks for that one group type.
     */
    fun sendRequestGroupList(userId: Long, performanceId: String): Deferred<ResponseQueryUserJoinGroupList.Builder?> {
        return PBCoTask(
            RequestQueryUserJoinGroupList.newBuilder(),
            ResponseQueryUserJoinGroupList.newBuilder()
        ).apply {
            op = 24852
            lazySetParam {
                it.apply {
                    this.head = PbHeadHelper.getPbHead()
                    this.userId = userId
                    this.performanceId = performanceId
                    this.groupType = 0
                }
            }
        }.sendAsync()
    }

    /**
     * Requests a random chat-room match. A null keyWord is skipped with let, but entryType and
     * partyId are always written; partyId is 0 when the caller omits it.
     */
    fun sendRequestMatchRandomChatRoomAsync(
        keyWord: KeyWord?,
        entryType: Int,
        partyId: Long = 0
    ): Deferred<ResponseMatchRandomChatRoom.Builder?> {
        return PBCoTask(
            RequestMatchRandomChatRoom.newBuilder(),
            ResponseMatchRandomChatRoom.newBuilder()
        ).apply {
            op = 22347
            lazySetParam {
                it.apply {
                    head = PbHeadHelper.getPbHead()
                    keyWord?.let { this.keyWord = it }
                    this.entryType = entryType
                    this.partyId = partyId
                }
            }
        }.sendAsync()
    }

    /**
     * Unlike the other functions, this one creates the builders as locals and logs before the task
     * is built.
     */
    fun sendRequestNewUserRecHomePage(keyWord: String?, afJson: String?, strategyType: Int): Deferred<ResponseNewUserRecHomePage.Builder?> {

        val request = RequestNewUserRecHomePage.newBuilder()
        val response = ResponseNewUserRecHomePage.newBuilder()

        // Logs strategyType at info level under the tag "rec_home" at call time, before any
        // parameters are set on the request.
        Logz.tag("rec_home").i("$strategyType")

        return PBCoTask(request, response).apply {
            op = 22537
            lazySetParam {
                it.apply {
                    head = PbHeadHelper.getPbHead()
                    // afJson and keyWord are nullable and assigned directly, without the let
                    // guards used in sendRequestCreateGroup.
                    this.afJson = afJson
                    this.keyWord = keyWord
                    // The strategyType argument is stored in the request's type field.
                    this.type = strategyType
                }
            }
        }.sendAsync()
    }

    /**
     * Takes no arguments; the request carries only the header.
     */
    fun sendRequestQueryUserRandomRoom(): Deferred<ResponseQueryUserRandomRoom.Builder?> {
        return PBCoTask(
            RequestQueryUserRandomRoom.newBuilder(),
            ResponseQueryUserRandomRoom.newBuilder()
        ).apply {
            op = 22412
            lazySetParam {
                it.apply {
                    head = PbHeadHelper.getPbHead()
                }
            }
        }.sendAsync()
    }

    /**
     * Shortcut that delegates to the two-argument overload with scene fixed at 1, so both send op
     * 25089.
     */
    fun sendRequestRecGroupsWithTopic(topic: String): Deferred<ResponseRecGroupsWithTopic.Builder?> {
        return sendRequestRecGroupsWithTopic(topic, 1)
    }

    /**
     * Fetches the blacklist, passing performanceId through unchanged.
     */
    fun sendRequestRequestGetBlacklist(performanceId: String): Deferred<ResponseGetBlacklist.Builder?> {
        return PBCoTask(
            RequestGetBlacklist.newBuilder(),
            ResponseGetBlacklist.newBuilder()
        ).apply {
            op = 22017
            lazySetParam {
                it.apply {
                    head = PbHeadHelper.getPbHead()
                    this.performanceId = performanceId
                }
            }
        }.sendAsync()
    }

    /**
     * The keyWord argument is written to the request field named topic, not to a field called
     * keyWord.
     */
    fun sendRequestRequestQueryKeyWordAsync(keyWord: String): Deferred<ResponseQueryKeyWord.Builder?> {
        return PBCoTask(
            RequestQueryKeyWord.newBuilder(),
            ResponseQueryKeyWord.newBuilder()
        ).apply {
            op = 22413
            lazySetParam {
                it.apply {
                    head = PbHeadHelper.getPbHead()
                    this.topic = keyWord
                }
            }
        }.sendAsync()
    }

    /**
     * Removes one user, given by userId, from the blacklist with op 22019.
     */
    fun sendRequestRequestRemoveBlacklist(userId: Long): Deferred<ResponseRemoveBlacklist.Builder?> {
        return PBCoTask(
            RequestRemoveBlacklist.newBuilder(),
            ResponseRemoveBlacklist.newBuilder()
        ).apply {
            op = 22019
            lazySetParam {
                it.apply {
                    head = PbHeadHelper.getPbHead()
                    this.userId = userId
                }
            }
        }.sendAsync()
    }

    /**
     * The annotation only adds RemoteException to the signature that Java callers see. Kotlin
     * callers are not forced to catch it.
     */
    @Throws(RemoteException::class)
    fun sendRequestSearchGroupAsync(title: String): Deferred<ResponseSearchGroup.Builder?> {
        return PBCoTask(
            RequestSearchGroup.newBuilder(),
            ResponseSearchGroup.newBuilder()
        ).apply {
            op = 24848
            lazySetParam {
                it.apply {
                    head = PbHeadHelper.getPbHead()
                    this.title = title
                }
            }
        }.sendAsync()
    }

    /**
     * Sends email and bizType as given; this code does not validate the address format or the
     * bizType value.
     */
    fun sendRequestSendEmailVerificationCode(email: String, bizType: Int): Deferred<ResponseSendEmailVerificationCode.Builder?> {
        return PBCoTask(
            RequestSendEmailVerificationCode.newBuilder(),
            ResponseSendEmailVerificationCode.newBuilder()
        ).apply {
            op = 20538
            lazySetParam {
                it.apply {
                    head = PbHeadHelper.getPbHead()
                    this.email = email
                    this.bizType = bizType
                }
            }
        }.sendAsync()
    }

    /**
     * Updates one party setting per call by sending type and value as a pair. partyOwnerUserId and
     * partyType are always written, and partyId is 0 when omitted.
     */
    fun sendRequestUpdatePartySetting(
        type: Int,
        value: Int,
        partyOwnerUserId: Long,
        partyType: Int,
        partyId: Long = 0
    ): Deferred<ResponseUpdatePartySetting.Builder?> {
        return PBCoTask(
            RequestUpdatePartySetting.newBuilder(),
            ResponseUpdatePartySetting.newBuilder()
        ).apply {
            op = 22283
            lazySetParam {
                it.apply {
                    head = PbHeadHelper.getPbHead()
                    this.type = type
                    this.partyId = partyId
                    this.value = value
                    this.partyOwnerUserId = partyOwnerUserId
                    this.partyType = partyType
                }
            }
        }.sendAsync()
    }

    /**
     * The url string is sent as given; no trimming or normalization happens in this code.
     */
    fun sendRequestUrlWhiteListCheck(url: String): Deferred<ResponseUrlWhiteListCheck.Builder?> {
        return PBCoTask(
            RequestUrlWhiteListCheck.newBuilder(),
            ResponseUrlWhiteListCheck.newBuilder()
        ).apply {
            op = 22083
            lazySetParam {
                it.apply {
                    head = PbHeadHelper.getPbHead()
                    this.url = url
                }
            }
        }.sendAsync()
    }

    /**
     * Full form of the recommended-groups request. The one-argument overload above funnels into
     * this with scene 1, so both paths build an identical request shape under op 25089.
     */
    fun sendRequestRecGroupsWithTopic(topic: String, scene: Int): Deferred<ResponseRecGroupsWithTopic.Builder?> {
        return PBCoTask(
            RequestRecGroupsWithTopic.newBuilder(),
            ResponseRecGroupsWithTopic.newBuilder()
        ).apply {
            op = 25089
            lazySetParam {
                it.apply {
                    head = PbHeadHelper.getPbHead()
                    this.topic = topic
                    this.scene = scene
                }
            }
        }.sendAsync()
    }
}
