/*
 * Declares user-related network requests as an IBaseService extension. Most methods build one
 * request and return a SceneHelper typed by its protobuf response, for the caller to run and
 * observe. Those returning Deferred of a response Builder are for coroutine callers, which await
 * the builder. List parameters put many user ids into one request instead of one call per user.
 */
package com.dorvinia.squeak.common.base.router.provider.user;

import com.dorvinia.cylavik.network.rxscene.SceneHelper;
import com.dorvinia.squeak.base.base.router.provider.IBaseService;
import com.dorvinia.squeak.common.base.bean.FreshType;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import java.util.List;

import kotlinx.coroutines.Deferred;

/**
 * Each method stands for one request, and no call depends on another having run first.
 */
public interface IUserSceneService extends IBaseService {
    /**
     * One call asks for the online status of every id in the list.
     */
    SceneHelper<ZYUserBusinessPtlbuf.ResponseUsersOnLineStatus> sendITUsersOnLineStatusScene(List<Long> userIds);

    /**
     * This is the shortest of three sendITAddFriendScene overloads; the later ones add an auth or
     * audit flag, a cid and, in the last, a quickAnswerId.
     */
    SceneHelper<ZYUserBusinessPtlbuf.ResponseAddFriend> sendITAddFriendScene(long toUid, int actionType);

    /**
     * Adds need_auth and cid to the basic overload's friend id and action.
     */
    SceneHelper<ZYUserBusinessPtlbuf.ResponseAddFriend> sendITAddFriendScene(long friendUserUd, int action, int need_auth, int cid);

    /**
     * Cancelling a like is a separate request, not an action value passed to sendITAddFriendScene.
     */
    SceneHelper<ZYUserBusinessPtlbuf.ResponseCancelLikeUser> sendITCancelLikeUserScene(long friendUserUd);

    /**
     * Matches the overload above but also passes quickAnswerId, so callers choose an overload by
     * how much context they have.
     */
    SceneHelper<ZYUserBusinessPtlbuf.ResponseAddFriend> sendITAddFriendScene(long friendUserUd, int action, int isAudit, int cid, String quickAnswerId);


    /**
     * 获取“可能认识的人”
     * @return
     */
    SceneHelper<ZYUserBusinessPtlbuf.ResponseGetMightKnowUser> sendITRequestGetMightKnowUser(String from, Boolean isSkipCheck);

    /**
     * 喜欢用户的之间的关系
     */
    SceneHelper<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations> sendITLikeUsersRelationsScene(List<Long> ids);

    /**
     * 声声获取用户的标签
     */
    SceneHelper<ZYUserBusinessPtlbuf.ResponseRelationsLabels> sendITRequestRelationsLabelsScene(List<Long> ids);


    /**
     * 添加标签  消息箱 新关注
     * @param targetId
     * @param optRelation
     * @return
     */
    SceneHelper<ZYUserBusinessPtlbuf.ResponseAddRelationsLabel> sendITAddRelationsLabelScene(long targetId, int optRelation);

    SceneHelper<ZYUserBusinessPtlbuf.ResponseMyFriendList> sendITRequestMyFriendList(String key, @FreshType int isFresh, int queryCount);

    SceneHelper<ZYUserBusinessPtlbuf.ResponseVoiceBottleList> sendITRequestVoiceBottleList(long soundId);

    /**
     * Fetches conversations for all the listed user ids in one request.
     */
    SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseGetConversation> sendITRequestGetConversation(List<Long> userIds);

    SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserListEntranceTagInfo> sendITRequestGetEnjoyMeUserListEntranceTagInfo();


    /**
     * 查询用户加入圈子列表协议
     */
    SceneHelper<ZYGroupBusinessPtlbuf.ResponseQueryUserJoinGroupList> sendITRequestQueryUserJoinGroupList(long userId, String from);

    /**
     * 获取用户签名模板
     * @return
     */
    SceneHelper<ZYUserBusinessPtlbuf.ResponseGetUserSignatureTemplate> sendITRequestGetUserSignatureTemplate();

    /**
     * @param timestamp 获取乐声分页动态时间戳
     * @param cid       获取乐声动态的起始id
     * @param count     获取个数
     * @param from
     * @return
     */
    Deferred<ZYSoundcardBusinessPtlbuf.ResponseGetTrends.Builder> sendRequestGetTrends(int count, String cid, int timestamp, long from);

    /**
     * Returns a Deferred builder, so the caller awaits it in a coroutine instead of observing a
     * SceneHelper; fromRoomCoin is passed with the request.
     */
    Deferred<ZYPartyBusinessPtlbuf.ResponseGetCurrentPartyByUser.Builder> sendRequestGetUserCurrentRoom(long toUserId, boolean fromRoomCoin);

    SceneHelper<ZYUserBusinessPtlbuf.ResponseGetUserHomePageExtendButton> sendRequestGetUserHomePageExtendButton(long toUid);

    /**
     * Sends partyId, password, fid and comment together in one request.
     */
    Deferred<ZYPartyBusinessPtlbuf.ResponseSharePartyToZYUser.Builder> sendRequestSharePartyToZYUser(long partyId, long password, long fid, String comment);

    /**
     * Despite the sendResponse prefix, this builds a request like its neighbours and returns a
     * SceneHelper.
     */
    SceneHelper<ZYUserBusinessPtlbuf.ResponseGetNewFansCount> sendResponseGetNewFansCount();
}
