/*
 * Declares sharing and invitation network requests. Seven of the eight return a kotlinx Deferred
 * of a protobuf response Builder that a coroutine caller awaits. Three declare the checked
 * android.os.RemoteException, so callers must catch or rethrow it. The last method alone returns a
 * SceneHelper instead.
 */
package com.dorvinia.squeak.common.base.router.provider.record;

import android.os.RemoteException;

import com.dorvinia.cylavik.network.rxscene.SceneHelper;
import com.dorvinia.squeak.base.base.router.provider.IBaseService;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf;

import kotlinx.coroutines.Deferred;

public interface IRecordSceneService extends IBaseService {

    Deferred<ZYSoundcardBusinessPtlbuf.ResponseShareTrendToUser.Builder>
    sendShareTrendToUserScene(long targetId, long trendID);

    /**
     * Uses the same response type as sendShareTrendToUserScene, so both results are read the same
     * way.
     */
    Deferred<ZYSoundcardBusinessPtlbuf.ResponseShareTrendToUser.Builder> sendShareTrendToGroupScene(long targetId, long trendID);

    /**
     * The checked RemoteException is thrown when the request is made, not when the Deferred is
     * awaited.
     */
    Deferred<ZYSoundcardBusinessPtlbuf.ResponseGetShareTrendUrl.Builder> sendGetShareTrendUrlScene(long trendId) throws RemoteException;

    Deferred<ZYGroupBusinessPtlbuf.ResponseShareGroup.Builder> sendShareGroupScene(long toUserId, long groupSessionId, long groupId);

    Deferred<ZYGroupBusinessPtlbuf.ResponseGetShareGroupInfo.Builder> sendRequestGetShareGroupInfo(long groupId) throws RemoteException;

    /**
     * type is limited by the ShareUrlReqType annotation, which resolves without an import and so
     * is declared in this package; the three ids are longs.
     */
    Deferred<ZYUserGrowingBusinessPtlbuf.ResponseOutsideInvitation.Builder> sendRequestGetCommonShareUrl(@ShareUrlReqType int type, long trendId, long userId, long groupId) throws RemoteException;

    /**
     * token, inviteId and chatTarget are longs while chatType is an int, and this method declares
     * no checked exception.
     */
    Deferred<ZYUserGrowingBusinessPtlbuf.ResponseOutsideSharePopUp.Builder> sendRequestReportInviteAttr(long token, long inviteId, int chatType, long chatTarget);

    /**
     * Takes no arguments and returns a SceneHelper of ResponseListVoiceBottleScene rather than a
     * Deferred.
     */
    SceneHelper<ZYSoundcardBusinessPtlbuf.ResponseListVoiceBottleScene> sendITRequestListVoiceBottleScene();
}
