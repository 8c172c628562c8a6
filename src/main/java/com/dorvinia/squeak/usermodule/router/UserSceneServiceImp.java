/*
 * Implements the user scene service by passing social requests to the user network layer. These
 * cover adding friends, relation labels, likes, friend and group lists, conversations, online
 * status, voice bottles, trends and party sharing. Most methods return a SceneHelper from the
 * UserSceneWrapper singleton. Trends, current party and party sharing instead return Kotlin
 * Deferred builders from top-level functions in UserSceneWrapeperKTKt. The class keeps no state,
 * so its methods can be called in any order.
 */
package com.dorvinia.squeak.usermodule.router;

import com.dorvinia.cylavik.network.rxscene.SceneHelper;
import com.dorvinia.squeak.common.base.bean.FreshType;
import com.dorvinia.squeak.common.base.router.provider.user.IUserSceneService;
import com.dorvinia.squeak.usermodule.base.network.UserSceneWrapeperKTKt;
import com.dorvinia.squeak.usermodule.base.network.UserSceneWrapper;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import java.util.List;

import kotlinx.coroutines.Deferred;

public class UserSceneServiceImp implements IUserSceneService {
    @Override
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseAddFriend> sendITAddFriendScene(long targetId, int button, int source, int extra) {
        // Fills referInfo with the JSON text "{}" and delegates to the five-argument overload, so
        // both reach the same wrapper call.
        return sendITAddFriendScene(targetId, button, source, extra, "{}");
    }

    @Override
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseAddFriend> sendITAddFriendScene(long targetId, int button, int source, int extra, String referInfo) {
        return UserSceneWrapper.getInstance().sendITRequestAddFriend(targetId, button, source, extra, referInfo);
    }

    @Override
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseAddFriend> sendITAddFriendScene(long targetId, int source) {
        // This two-argument form calls a separate wrapper overload instead of the five-argument
        // path, so no button, extra or referInfo is supplied here.
        return UserSceneWrapper.getInstance().sendITRequestAddFriend(targetId, source);
    }

    @Override
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseAddRelationsLabel> sendITAddRelationsLabelScene(long fromUserId, int labelId) {
        // fromUserId and labelId are forwarded untouched; the wrapper builds the
        // add-relations-label request.
        return UserSceneWrapper.getInstance().sendITRequestAddRelationsLabel(fromUserId, labelId);
    }

    @Override
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseCancelLikeUser> sendITCancelLikeUserScene(long toCancelUserId) {
        return UserSceneWrapper.getInstance().sendITRequestCancelLikeUserScene(toCancelUserId);
    }

    @Override
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations> sendITLikeUsersRelationsScene(List<Long> userIds) {
        // The id list is handed over as given; no empty or null check is made here, so any such
        // case is left to the wrapper.
        return UserSceneWrapper.getInstance().sendITRequestLikeUsersRelationsScene(userIds);
    }

    @Override
    public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseGetConversation> sendITRequestGetConversation(List<Long> userIds) {
        // Although this is the user service, it returns a soundpair-protocol conversation response
        // for the given ids.
        return UserSceneWrapper.getInstance().sendITRequestGetConversation(userIds);
    }

    @Override
    public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserListEntranceTagInfo> sendITRequestGetEnjoyMeUserListEntranceTagInfo() {
        // The interface name says ITRequest, while the wrapper method is
        // sendRequestGetEnjoyMeUserListEntranceTagInfo; both take no arguments.
        return UserSceneWrapper.getInstance().sendRequestGetEnjoyMeUserListEntranceTagInfo();
    }

    @Override
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseGetMightKnowUser> sendITRequestGetMightKnowUser(String where, Boolean refresh) {
        // refresh is a boxed Boolean passed through unchanged, so a null reaches the wrapper as
        // null.
        return UserSceneWrapper.getInstance().sendITRequestGetMightKnowUser(where, refresh);
    }

    @Override
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseGetUserSignatureTemplate> sendITRequestGetUserSignatureTemplate() {
        return UserSceneWrapper.getInstance().sendITRequestGetUserSignatureTemplate();
    }

    @Override
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseMyFriendList> sendITRequestMyFriendList(String title, @FreshType int freshType, int from) {
        // freshType is limited to the @FreshType values; title and from are forwarded untouched.
        return UserSceneWrapper.getInstance().sendITRequestMyFriendList(title, freshType, from);
    }

    @Override
    public SceneHelper<ZYGroupBusinessPtlbuf.ResponseQueryUserJoinGroupList> sendITRequestQueryUserJoinGroupList(long targetUid, String pageToken) {
        // targetUid and pageToken are forwarded as is to the joined-group list request.
        return UserSceneWrapper.getInstance().sendITRequestQueryUserJoinGroupList(targetUid, pageToken);
    }

    @Override
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseRelationsLabels> sendITRequestRelationsLabelsScene(List<Long> userIds) {
        // Maps to the wrapper's sendITRequestRelationsLabelsLabel; the id list is not copied or
        // filtered.
        return UserSceneWrapper.getInstance().sendITRequestRelationsLabelsLabel(userIds);
    }

    @Override
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseUsersOnLineStatus> sendITUsersOnLineStatusScene(List<Long> userIds) {
        // Online status for the listed users comes back in one ResponseUsersOnLineStatus through
        // the returned helper.
        return UserSceneWrapper.getInstance().sendITUsersOnLineStatusScene(userIds);
    }

    @Override
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseVoiceBottleList> sendITRequestVoiceBottleList(long targetUid) {
        // Only targetUid is sent; the helper yields ResponseVoiceBottleList for that user.
        return UserSceneWrapper.getInstance().sendITRequestVoiceBottleList(targetUid);
    }

    @Override
    public Deferred<ZYSoundcardBusinessPtlbuf.ResponseGetTrends.Builder> sendRequestGetTrends(int type, String lastScore, int trendType, long userId) {
        // Returns a Deferred instead of a SceneHelper, so the caller awaits it in a coroutine to
        // get the ResponseGetTrends builder. lastScore travels as a String.
        return UserSceneWrapeperKTKt.sendRequestGetTrendsAsync(type, lastScore, trendType, userId);
    }

    @Override
    public Deferred<ZYPartyBusinessPtlbuf.ResponseGetCurrentPartyByUser.Builder> sendRequestGetUserCurrentRoom(long userId, boolean updateCache) {
        // updateCache is forwarded to the current-party lookup, and the Deferred result gives a
        // ResponseGetCurrentPartyByUser builder.
        return UserSceneWrapeperKTKt.sendRequestGetCurrentPartyByUser(userId, updateCache);
    }

    @Override
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseGetUserHomePageExtendButton> sendRequestGetUserHomePageExtendButton(long targetUserId) {
        // targetUserId alone drives the extend-button request through the wrapper singleton.
        return UserSceneWrapper.getInstance().sendRequestGetUserHomePageExtendButton(targetUserId);
    }

    @Override
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseGetNewFansCount> sendResponseGetNewFansCount() {
        // Despite the Response prefix in its name, this sends the new-fans-count request through
        // sendITRequestGetNewFansCount.
        return UserSceneWrapper.getInstance().sendITRequestGetNewFansCount();
    }

    @Override
    public Deferred<ZYPartyBusinessPtlbuf.ResponseSharePartyToZYUser.Builder> sendRequestSharePartyToZYUser(long partyId, long shareTo, long suggestTo, String idempotentId) {
        // All four values, including idempotentId, are passed to the Kotlin share function; the
        // result is awaited like the other Deferred calls.
        return UserSceneWrapeperKTKt.sendRequestSharePartyToZYUser(partyId, shareTo, suggestTo, idempotentId);
    }
}
