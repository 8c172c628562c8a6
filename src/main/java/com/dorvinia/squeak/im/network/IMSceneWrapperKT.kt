/*
 * Sends one group, conversation, party, user or space request to the server per method and hands
 * back the answer as a coroutine Deferred. Each method makes a PBCoTask from a new request builder
 * and a new response builder. Inside apply it sets the operation code with setOP and registers a
 * Consumer with lazySetParam. That Consumer fills the request builder, always starting with the
 * common head from PbHeadHelper. The method then returns the result of sendAsync. The object keeps
 * no mutable state; only the two modifyGroupInfo overloads read cached group data through
 * GroupInfoUtils to fill fields the caller does not give.
 */
package com.dorvinia.squeak.im.network

import android.os.RemoteException
import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYRecommendBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYSpaceBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Deferred

/**
 * 使用协程（kotlin语法糖）方式
 */
object IMSceneWrapperKT {
    /**
     * 申请加群或者同意邀请
     * @param groupId Long        目标群id
     * @param inviterId Long      邀请的人
     * @return
     */
    fun applyJoinGroup(
        groupId: Long,
        inviterId: Long = 0L //如果被邀请需要传这个参数
    ): Deferred<ZYGroupBusinessPtlbuf.ResponseApplyJoinGroup.Builder> {
        // The request and response builders are both new on each call, so no request data is
        // shared between calls; the caller awaits the returned Deferred to get the filled
        // ResponseApplyJoinGroup builder.
        return PBCoTask(
            ZYGroupBusinessPtlbuf.RequestApplyJoinGroup.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseApplyJoinGroup.newBuilder()
        ).apply {
            // Uses the same operation code and request type as sendRequestApplyJoinGroup; this
            // variant sends no reply text and no notifyRecordId.
            setOP(24841)
            lazySetParam(Consumer {
                // The head is fetched inside the Consumer, not when applyJoinGroup is called, so
                // it reflects whatever PbHeadHelper returns at the moment the Consumer runs.
                it.head = PbHeadHelper.getPbHead()
                it.groupId = groupId
                // The type is always 1 here, whether or not an inviter is given; only the
                // inviterId field tells a plain application apart from an accepted invitation.
                it.type = 1
                // 0 is the "no inviter" marker, so the field is left unset in that case:
                // applyJoinGroup(100) sends only groupId 100, while applyJoinGroup(100, 7) also
                // sends inviterId 7.
                if (inviterId != 0L) {
                    it.inviterId = inviterId
                }
            })
        }.sendAsync()
    }

    /**
     *删除会话列表
     * @param targetId Long
     * @param conversationType Int
     * @return
     */
    fun deleteConvertation(
        targetId: Long,
        conversationType: Int
    ): Deferred<ZYIMBusinessPtlbuf.ResponseDelConversation.Builder> {
        return PBCoTask(
            ZYIMBusinessPtlbuf.RequestDelConversation.newBuilder(),
            ZYIMBusinessPtlbuf.ResponseDelConversation.newBuilder()
        ).apply {
            // Each request kind has its own operation code passed to setOP; the code must match
            // the request and response builder types given to PBCoTask above.
            setOP(22085)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.targetId = targetId
                // conversationType is passed through unchecked; the caller must supply a value the
                // server understands for the target.
                it.conversationType = conversationType
            })
        }.sendAsync()
    }

    /**
     * 解散群聊
     * @param groupId Long
     * @return
     */
    fun dissolveGroup(
        groupId: Long
    ): Deferred<ZYGroupBusinessPtlbuf.ResponseDissolveGroup.Builder> {
        return PBCoTask(
            ZYGroupBusinessPtlbuf.RequestDissolveGroup.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseDissolveGroup.newBuilder()
        ).apply {
            // Only the group id and head are sent; whether the caller may dissolve the group is
            // decided by the server's response.
            setOP(24843)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.groupId = groupId
            })
        }.sendAsync()
    }

    /**
     * 拉取群成员列表
     * @param groupId Long
     * @param performanceId String
     * @param type Int
     * @param startTimestamp Long
     * @return
     */
    fun getGroupMembers(
        groupId: Long,
        performanceId: String,
        type: Int = 0,
        startTimestamp: Long = 0L
    ): Deferred<ZYGroupBusinessPtlbuf.ResponseGetGroupMembers.Builder> {
        return PBCoTask(
            ZYGroupBusinessPtlbuf.RequestGetGroupMembers.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseGetGroupMembers.newBuilder()
        ).apply {
            // type and startTimestamp are always written, so a caller that omits them sends 0 for
            // both rather than leaving the fields untouched.
            setOP(24839)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.groupId = groupId
                it.performanceId = performanceId
                it.type = type
                it.startTimestamp = startTimestamp
            })
        }.sendAsync()
    }

    /**
     *获取单群或所有群消息免打扰状态，
     * 群id不传则返回是否全部群都开启或者都没开启
     * @param groupId Long?
     * @return
     */
    fun getGroupMsgRemind(
        groupId: Long? = null
    ): Deferred<ZYGroupBusinessPtlbuf.ResponseGroupNoticeStatus.Builder> {
        return PBCoTask(
            ZYGroupBusinessPtlbuf.RequestGroupNoticeStatus.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseGroupNoticeStatus.newBuilder()
        ).apply {
            setOP(24870)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                // A null groupId leaves the field unset, which per the method's doc asks for the
                // combined status of all groups; getGroupMsgRemind(5L) asks about group 5 only.
                groupId?.let { gId ->
                    it.groupId = gId
                }
            })
        }.sendAsync()
    }

    /**
     * 获取群通知
     * @param groupId Long
     * @return
     */
    fun getGroupNotice(
        groupId: Long
    ): Deferred<ZYGroupBusinessPtlbuf.ResponseGetGroupNotice.Builder> {
        return PBCoTask(
            ZYGroupBusinessPtlbuf.RequestGetGroupNotice.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseGetGroupNotice.newBuilder()
        ).apply {
            // Fetches a group's notice; setGroupNotice below writes it with a different operation
            // code.
            setOP(24865)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.groupId = groupId
            })
        }.sendAsync()
    }

    /**
     * 通过groupId获取partyId
     * @param groupId Long
     * @param performanceId String
     * @param type Int
     * @return
     */
    fun getGroupRooms(
        groupId: Long,
        performanceId: String,
        type: Int
    ): Deferred<ZYGroupBusinessPtlbuf.ResponseGetGroupRooms.Builder> {
        return PBCoTask(
            ZYGroupBusinessPtlbuf.RequestGetGroupRooms.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseGetGroupRooms.newBuilder()
        ).apply {
            // Unlike getGroupMembers, type has no default here, so every caller must choose it
            // explicitly.
            setOP(24840)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.groupId = groupId
                it.performanceId = performanceId
                it.type = type
            })
        }.sendAsync()
    }

    /**
     * 批量获取party用户数
     * @param partyIds List<Long>
     * @return
     */
    fun getPartyCounts(
        partyIds: List<Long>
    ): Deferred<ZYPartyBusinessPtlbuf.ResponseGetPartyCounts.Builder> {
        return PBCoTask(
            ZYPartyBusinessPtlbuf.RequestGetPartyCounts.newBuilder(),
            ZYPartyBusinessPtlbuf.ResponseGetPartyCounts.newBuilder()
        ).apply {
            setOP(22411)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                // addAllPartyIds appends the ids in list order; an empty list adds nothing, so the
                // request then carries only the head.
                it.addAllPartyIds(partyIds)
            })
        }.sendAsync()
    }

    /**
     * 踢群成员
     * @param groupId Long
     * @param kickOutList List<Long>
     * @return
     */
    fun kickOutGroup(
        groupId: Long,
        kickOutList: List<Long>
    ): Deferred<ZYGroupBusinessPtlbuf.ResponseKickOutGroup.Builder> {
        return PBCoTask(
            ZYGroupBusinessPtlbuf.RequestKickOutGroup.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseKickOutGroup.newBuilder()
        ).apply {
            setOP(24844)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.groupId = groupId
                // The ids are appended in list order; with an empty list the request names the
                // group but no members to remove.
                it.addAllKickOutList(kickOutList)
            })
        }.sendAsync()
    }

    /**
     * Changes a group's settings. Null strings are sent as empty strings. The message frequency
     * limit, privacy status and, when whoCanInviteStatus is null, the invite rule are taken from
     * the locally cached group. The caller must always give needCertification, since it has no
     * default.
     */
    fun modifyGroupInfo(
        groupId: Long,
        groupName: String? = null,
        uploadId: Long = 0L,
        introduce: String? = null,
        needCertification: Int,
        question: String? = null,
        groupMsgFreqLimit: ZYGroupModelPtlbuf.GroupMsgFreqLimit? = null,
        whoCanInviteStatus: Int? = null
    ): Deferred<ZYGroupBusinessPtlbuf.ResponseChangeGroupInfo.Builder> {
        // Logs the requested name before the task is built, so the entry appears even if sending
        // later fails.
        Logz.d("modifyGroupInfo1 %s", groupName)
        return PBCoTask(
            ZYGroupBusinessPtlbuf.RequestChangeGroupInfo.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseChangeGroupInfo.newBuilder()
        ).apply {
            setOP(24838)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.groupId = groupId
                // Null and "" are sent the same way, so the server cannot tell "no change given"
                // from "set to empty" for name, introduce and question.
                it.groupName = groupName ?: ""
                it.uploadId = uploadId
                it.introduce = introduce ?: ""
                it.needCertification = needCertification
                it.question = question ?: ""
                // The cached group is looked up once, inside the Consumer, and supplies the
                // frequency limit, the privacy status (1 when no cached group exists, with 0
                // private and 1 public) and the fallback invite rule.
                val group = GroupInfoUtils.getGroupInfo(groupId)
                it.freqLimit =
                    ZYGroupModelPtlbuf.GroupMsgFreqLimit.newBuilder().apply {
                        // With no cached group both frequency and interval become -1; for example,
                        // an uncached id sends a limit of frequency -1 and interval -1.
                        this.frequency = group?.frequency ?: -1
                        this.interval = group?.interval ?: -1
                    }.build()
                // 0是隐私 1是公开
                it.privacyStatus = group?.privacyStatus ?: 1
                // The argument wins when given. Otherwise the cached value is used, and 0 if the
                // group is not cached: null with cached 2 sends 2, null with no cache sends 0, and
                // 3 sends 3 either way.
                if (whoCanInviteStatus == null) {
                    it.whoCanInvite = group?.whoCanInvite ?: 0
                } else {
                    it.whoCanInvite = whoCanInviteStatus
                }
            })
        }.sendAsync()
    }

    /**
     * 退出群聊
     * @param groupId Long
     * @return
     */
    fun quitGroup(
        groupId: Long
    ): Deferred<ZYGroupBusinessPtlbuf.ResponseQuitGroup.Builder> {
        return PBCoTask(
            ZYGroupBusinessPtlbuf.RequestQuitGroup.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseQuitGroup.newBuilder()
        ).apply {
            // Only the group id is sent; the user who quits is the one the head identifies.
            setOP(24842)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.groupId = groupId
            })
        }.sendAsync()
    }

    /**
     *举报群聊
     * @param groupId Long
     * @param reason String
     * @param detail String
     * @return
     */
    fun reportGroup(
        groupId: Long,
        reason: String,
        detail: String
    ): Deferred<ZYGroupBusinessPtlbuf.ResponseReportGroup.Builder> {
        return PBCoTask(
            ZYGroupBusinessPtlbuf.RequestReportGroup.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseReportGroup.newBuilder()
        ).apply {
            setOP(24845)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.groupId = groupId
                // reason and detail are sent as given, with no null-to-empty conversion as
                // modifyGroupInfo does.
                it.reason = reason
                it.detail = detail
            })
        }.sendAsync()
    }

    /**
     * 批准群用户申请
     * @param recordId Long
     * @return
     */
    fun requestAcceptTheGroup(
        recordId: Long
    ): Deferred<ZYGroupBusinessPtlbuf.ResponseAcceptTheGroup.Builder> {
        return PBCoTask(
            ZYGroupBusinessPtlbuf.RequestAcceptTheGroup.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseAcceptTheGroup.newBuilder()
        ).apply {
            setOP(24836)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.recordId = recordId
                // The type is fixed at 2, which the comment gives as approval; this method never
                // sends the rejection value 1.
                it.type =
                    2 // 同意或者拒绝，1是拒绝, 2是同意
            })
        }.sendAsync()
    }

    /**
     * Sends consent for the group record named by recordId, with no type field, unlike
     * requestAcceptTheGroup.
     */
    fun requestConsentEntryGroup(
        recordId: Long
    ): Deferred<ZYGroupBusinessPtlbuf.ResponseConsentEntryGroup.Builder> {
        return PBCoTask(
            ZYGroupBusinessPtlbuf.RequestConsentEntryGroup.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseConsentEntryGroup.newBuilder()
        ).apply {
            setOP(24835)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.recordId = recordId
            })
        }.sendAsync()
    }

    /**
     * Fetches group notifications, with performanceId passed through as the only business field.
     */
    fun requestGetGroupNotifications(
        performanceId: String
    ): Deferred<ZYGroupBusinessPtlbuf.ResponseGetGroupNotifications.Builder> {
        return PBCoTask(
            ZYGroupBusinessPtlbuf.RequestGetGroupNotifications.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseGetGroupNotifications.newBuilder()
        ).apply {
            setOP(24834)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.performanceId = performanceId
            })
        }.sendAsync()
    }

    /**
     * Fetches a single group's details by id; the batch methods below use a different request type
     * and operation code.
     */
    fun requestGroupInfo(
        groupId: Long
    ): Deferred<ZYGroupBusinessPtlbuf.ResponseGroupInfo.Builder> {
        return PBCoTask(
            ZYGroupBusinessPtlbuf.RequestGroupInfo.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseGroupInfo.newBuilder()
        ).apply {
            setOP(24837)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.groupId = groupId
            })
        }.sendAsync()
    }

    /**
     * 批量获取群组信息
     * @param groupIds List<Long>
     * @return
     */
    @Throws(RemoteException::class)
    fun requestGroupInfoList(
        groupIds: List<Long>
    ): Deferred<ZYGroupBusinessPtlbuf.ResponseGroupInfos.Builder> {
        // Sends exactly the same request, with the same operation code and fields, as
        // requestGroupInfos below. @Throws only declares RemoteException to Java callers, who must
        // then catch it.
        return PBCoTask(
            ZYGroupBusinessPtlbuf.RequestGroupInfos.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseGroupInfos.newBuilder()
        ).apply {
            setOP(24846)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.addAllGroupIds(groupIds)
            })
        }.sendAsync()
    }

    /**
     * 批量获取群信息
     * @param groupIds List<Long>
     * @return
     */
    @Throws(RemoteException::class)
    fun requestGroupInfos(
        groupIds: List<Long>
    ): Deferred<ZYGroupBusinessPtlbuf.ResponseGroupInfos.Builder> {
        return PBCoTask(
            ZYGroupBusinessPtlbuf.RequestGroupInfos.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseGroupInfos.newBuilder()
        ).apply {
            // Same operation code and request as requestGroupInfoList; either name can be used
            // with the same result.
            setOP(24846)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.addAllGroupIds(groupIds)
            })
        }.sendAsync()
    }

    /**
     * 添加/移除 群管理员
     * @param groupId Long
     * @param userIdList List<Long>
     * @param type Int
     * @return
     */
    fun requestSetGroupAdmin(
        groupId: Long,
        userIdList: List<Long>,
        type: Int
    ): Deferred<ZYGroupBusinessPtlbuf.ResponseSetGroupAdmin.Builder> {
        return PBCoTask(
            ZYGroupBusinessPtlbuf.RequestSetGroupAdmin.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseSetGroupAdmin.newBuilder()
        ).apply {
            // Uses the same operation code and fields as setGroupAdmin below; type picks adding or
            // removing, per the doc, with values defined by the server.
            setOP(24856)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.groupId = groupId
                it.addAllUserIds(userIdList)
                it.type = type
            })
        }.sendAsync()
    }

    /**
     *发送用户心跳,业务类型
     * @param businessType Int
     * @param businessId Long
     * @return
     */
    fun requestUserHeartbeatPollingAsync(
        businessType: Int,
        businessId: Long
    ): Deferred<ZYCommonBusinessPtlbuf.ResponseClientHeartbeat.Builder> {
        return PBCoTask(
            ZYCommonBusinessPtlbuf.RequestClientHeartbeat.newBuilder(),
            ZYCommonBusinessPtlbuf.ResponseClientHeartbeat.newBuilder()
        ).apply {
            // Each call sends one heartbeat; any repetition for polling must be driven by the
            // caller.
            setOP(20535)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.businessType = businessType
                it.businessId = businessId
            })
        }.sendAsync()
    }

    ////////////////////////////用户端免打扰
    //获取用户端接口
    fun requestUserPrivateChatStatus(): Deferred<ZYUserBusinessPtlbuf.ResponseGetUserOtherStatus.Builder> {
        return PBCoTask(
            ZYUserBusinessPtlbuf.RequestGetUserOtherStatus.newBuilder(),
            ZYUserBusinessPtlbuf.ResponseGetUserOtherStatus.newBuilder()
        ).apply {
            setOP(21319)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                // The type is fixed at 1, so this always asks for the same status kind; no other
                // kind can be asked for through this method.
                it.type = 1
            })
        }.sendAsync()
    }

    /**
     * 清除单聊消息未读
     * @param targetId String
     * @param conversationType Int
     * @param msgId String?
     * @return
     */
    fun senRequestClearImUnread(
        targetId: String,
        conversationType: Int,
        msgId: String?
    ): Deferred<ZYIMBusinessPtlbuf.RequestClearImUnread.Builder> {
        // The id is parsed at call time, before the task is built; any parse failure becomes 0, so
        // "12345" sends 12345 while "abc" or "" sends 0.
        val reallyTargetId = try {
            targetId.toLong()
        } catch (e: Exception) {
            0L
        }
        return PBCoTask(
            ZYIMBusinessPtlbuf.RequestClearImUnread.newBuilder(),
            ZYIMBusinessPtlbuf.RequestClearImUnread.newBuilder()
        ).apply {
            setOP(22084)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.targetId = reallyTargetId
                it.conversationType = conversationType
                // conversationType and msgId are passed through as received; only targetId is
                // converted.
                it.msgId = msgId
            })
        }.sendAsync()
    }

    /**
     * 申请加入群聊
     * @param reply String
     * @param groupId Long
     * @param notifyRecordId Long
     * @param inviteId Long
     * @return
     */
    fun sendRequestApplyJoinGroup(
        reply: String?, groupId: Long,
        notifyRecordId: Long,
        inviteId: Long = 0L
    ): Deferred<ZYGroupBusinessPtlbuf.ResponseApplyJoinGroup.Builder> {
        // Unlike applyJoinGroup, this sends the caller's reply text and a notifyRecordId along
        // with the application.
        return PBCoTask(
            ZYGroupBusinessPtlbuf.RequestApplyJoinGroup.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseApplyJoinGroup.newBuilder()
        ).apply {
            setOP(24841)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.groupId = groupId
                it.reply = reply //# 申请材料
                // As in applyJoinGroup the type stays 1 even when inviteId is set.
                it.type = 1 //# 操作类型： 1.申请 2.被邀请 ;
                it.notifyRecordId = notifyRecordId //# 本字段是为了能关联上群通知，当用户被邀请时会收到群通知，此通知有recordId，传递回来给服务器，服务器会置改通知已读
                // As in applyJoinGroup, 0 means no inviter, so the inviterId field is only written
                // for a nonzero id.
                if (inviteId != 0L) {
                    it.inviterId = inviteId
                }
            })
        }.sendAsync()
    }

    /**
     * 获取群消息发送限制
     * @param groupId Long
     * @return
     */
    fun sendRequestGetMsgFreqLimitAsync(
        groupId: Long
    ): Deferred<ZYGroupBusinessPtlbuf.ResponseGetMsgFreqLimit.Builder> {
        return PBCoTask(
            ZYGroupBusinessPtlbuf.RequestGetMsgFreqLimit.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseGetMsgFreqLimit.newBuilder()
        ).apply {
            // Only reads the limit; writing it goes through the two-argument modifyGroupInfo,
            // which sends the limit inside a change-info request.
            setOP(24867)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.groupId = groupId
            })
        }.sendAsync()
    }

    /**
     * 批量获取群空间活跃状态
     * @param groupIds List<Long>
     * @return
     */
    fun sendRequestGroupSpaceActiveStatus(
        groupIds: List<Long>
    ): Deferred<ZYSpaceBusinessPtlbuf.ResponseSpaceActiveStatus.Builder> {
        return PBCoTask(
            ZYSpaceBusinessPtlbuf.RequestSpaceActiveStatus.newBuilder(),
            ZYSpaceBusinessPtlbuf.ResponseSpaceActiveStatus.newBuilder()
        ).apply {
            setOP(25346)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                // An empty list sends a request with only the head and no group ids.
                it.addAllGroupIds(groupIds)
            })
        }.sendAsync()
    }

    /**
     * 匹配随机聊天室
     * @param keyWord KeyWord
     * @param entryType Int
     * @param partyId Long
     * @return
     */
    fun sendRequestMatchRandomChatRoomAsync(
        keyWord: ZYPartyModelPtlbuf.KeyWord,
        entryType: Int,
        partyId: Long = 0L
    ): Deferred<ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom.Builder> {
        return PBCoTask(
            ZYPartyBusinessPtlbuf.RequestMatchRandomChatRoom.newBuilder(),
            ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom.newBuilder()
        ).apply {
            // partyId defaults to 0 and is always written, so omitting it sends an explicit 0.
            setOP(22347)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.keyWord = keyWord
                it.entryType = entryType
                it.partyId = partyId
            })
        }.sendAsync()
    }

    /**
     * 匹配 Topic
     * @param keyWord String
     * @return
     */
    fun sendRequestRequestQueryKeyWordAsync(
        keyWord: String
    ): Deferred<ZYPartyBusinessPtlbuf.ResponseQueryKeyWord.Builder> {
        return PBCoTask(
            ZYPartyBusinessPtlbuf.RequestQueryKeyWord.newBuilder(),
            ZYPartyBusinessPtlbuf.ResponseQueryKeyWord.newBuilder()
        ).apply {
            setOP(22413)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                // The keyWord string is sent in the request's topic field.
                it.topic = keyWord
            })
        }.sendAsync()
    }

    /**
     * url白名单check
     * @param url String
     * @return
     */
    fun sendRequestUrlWhiteListCheck(
        url: String
    ): Deferred<ZYIMBusinessPtlbuf.ResponseUrlWhiteListCheck.Builder> {
        return PBCoTask(
            ZYIMBusinessPtlbuf.RequestUrlWhiteListCheck.newBuilder(),
            ZYIMBusinessPtlbuf.ResponseUrlWhiteListCheck.newBuilder()
        ).apply {
            setOP(22083)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                // The URL is sent as given; the verdict is in the returned response builder.
                it.url = url
            })
        }.sendAsync()
    }

    /**
     * 获取用户信息
     * @param userId Long
     * @param userMd5 String
     * @return
     */
    @Throws(RemoteException::class)
    fun sendRequestUserInfoAsync(
        userId: Long,
        userMd5: String
    ): Deferred<ZYUserBusinessPtlbuf.ResponseUserInfo.Builder> {
        // @Throws declares RemoteException for Java callers only; userId and userMd5 are both
        // always sent.
        return PBCoTask(
            ZYUserBusinessPtlbuf.RequestUserInfo.newBuilder(),
            ZYUserBusinessPtlbuf.ResponseUserInfo.newBuilder()
        ).apply {
            setOP(21249)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.userId = userId
                it.userMd5 = userMd5
            })
        }.sendAsync()
    }

    /**
     * 获取用户相关推荐房间
     * @return
     */
    fun sendRequestUserRelativeRecommendPartyAsync(): Deferred<ZYRecommendBusinessPtlbuf.ResponseUserRelativeRecommendParty.Builder> {
        return PBCoTask(
            ZYRecommendBusinessPtlbuf.RequestUserRelativeRecommendParty.newBuilder(),
            ZYRecommendBusinessPtlbuf.ResponseUserRelativeRecommendParty.newBuilder()
        ).apply {
            // The request carries only the head, so the server picks the rooms from the user the
            // head identifies.
            setOP(25088)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
            })
        }.sendAsync()
    }

    /**
     * 设置/取消 群管理员
     * @param groupId Long
     * @param userIds List<Long>
     * @param type Int
     * @return
     */
    fun setGroupAdmin(
        groupId: Long,
        userIds: List<Long>,
        type: Int
    ): Deferred<ZYGroupBusinessPtlbuf.ResponseSetGroupAdmin.Builder> {
        return PBCoTask(
            ZYGroupBusinessPtlbuf.RequestSetGroupAdmin.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseSetGroupAdmin.newBuilder()
        ).apply {
            // Duplicates requestSetGroupAdmin: same operation code, request type and fields.
            setOP(24856)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.groupId = groupId
                it.addAllUserIds(userIds)
                it.type = type
            })
        }.sendAsync()
    }

    /**
     * 设置单群消息免打扰
     * @param groupId Long
     * @param status Int
     * @param type Int
     * @return
     */
    fun setGroupMsgRemind(
        groupId: Long,
        status: Int,
        type: Int
    ): Deferred<ZYGroupBusinessPtlbuf.ResponseSetGroupMsgRemind.Builder> {
        return PBCoTask(
            ZYGroupBusinessPtlbuf.RequestSetGroupMsgRemind.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseSetGroupMsgRemind.newBuilder()
        ).apply {
            // status and type are passed through unchecked, and none of the constants at the end
            // of this object is applied to them here.
            setOP(24849)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.groupId = groupId
                it.status = status
                it.type = type
            })
        }.sendAsync()
    }

    /**
     * 设置群通知
     * @param groupId Long
     * @param notice String
     * @param notifyNewMember Int
     * @return
     */
    fun setGroupNotice(
        groupId: Long,
        notice: String,
        notifyNewMember: Int
    ): Deferred<ZYGroupBusinessPtlbuf.ResponseSetGroupNotice.Builder> {
        return PBCoTask(
            ZYGroupBusinessPtlbuf.RequestSetGroupNotice.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseSetGroupNotice.newBuilder()
        ).apply {
            setOP(24864)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.groupId = groupId
                // notice and notifyNewMember are sent as given, with no null handling, since
                // neither parameter is nullable.
                it.notice = notice
                it.notifyNewMember = notifyNewMember
            })
        }.sendAsync()
    }

    /**
     * Changes only the message frequency limit. It rebuilds the other text and certification
     * fields from the cached group, so they are sent unchanged when the group is cached and as
     * empty strings and 0 when it is not.
     */
    fun modifyGroupInfo(
        groupId: Long,
        groupMsgFreqLimit: ZYGroupModelPtlbuf.GroupMsgFreqLimit? = null
    ): Deferred<ZYGroupBusinessPtlbuf.ResponseChangeGroupInfo.Builder> {
        // The log carries no arguments, only a fixed text that sets it apart from the other
        // overload's log line.
        Logz.d("modifyGroupInfo2")
        return PBCoTask(
            ZYGroupBusinessPtlbuf.RequestChangeGroupInfo.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseChangeGroupInfo.newBuilder()
        ).apply {
            setOP(24838)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                // The cache lookup happens inside the Consumer, so it sees the cached group as it
                // stands when the Consumer runs.
                val groupInfo = GroupInfoUtils.getGroupInfo(groupId)
                it.groupId = groupId
                it.groupName = groupInfo?.groupName ?: ""
                // uploadId is always 0 here, unlike the other overload, where the caller can pass
                // one.
                it.uploadId = 0L
                it.introduce = groupInfo?.introduce ?: ""
                // With no cached group, needCertification falls back to 0 and the three strings to
                // "".
                it.needCertification = groupInfo?.needCertification ?: 0
                it.question = groupInfo?.question ?: ""
                // The given limit is assigned as is; unlike the other overload, privacyStatus and
                // whoCanInvite are not set here.
                it.freqLimit = groupMsgFreqLimit
            })
        }.sendAsync()
    }

    /**
     * 群聊消息
     */
    val SET_NOTIFICATION = 0
    /**
     * The SET_ values 0 to 2 form one numbered set. They are plain val rather than const, so Java
     * code reaches them through getters on the object instance.
     */
    val SET_SOUD = 1
    val SET_VIBRATE = 2
    /**
     * OP_OPEN and OP_CLOSE use 1 and 2 and start at 1, unlike the SET_ values, which start at 0.
     */
    val OP_OPEN = 1
    val OP_CLOSE = 2
}
