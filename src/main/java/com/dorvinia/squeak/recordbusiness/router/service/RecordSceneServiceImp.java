/*
 * Exposes record-module network requests through IRecordSceneService so other modules can call
 * them by way of the router. The voice-bottle list request goes through the RecordSceneWrapper
 * singleton and returns a SceneHelper. Every share-related request goes through the Kotlin
 * RecordSceneWrapperKT object and returns a coroutine Deferred holding a response builder, which
 * the caller awaits for the result. Each method forwards its arguments unchanged and in the same
 * order, and the class holds no state.
 */
package com.dorvinia.squeak.recordbusiness.router.service;

import android.os.RemoteException;

import com.dorvinia.cylavik.network.rxscene.SceneHelper;
import com.dorvinia.squeak.common.base.router.provider.record.IRecordSceneService;
import com.dorvinia.squeak.common.base.router.provider.record.ShareUrlReqType;
import com.dorvinia.squeak.recordbusiness.base.network.RecordSceneWrapper;
import com.dorvinia.squeak.recordbusiness.base.network.RecordSceneWrapperKT;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf;

import kotlinx.coroutines.Deferred;

public class RecordSceneServiceImp implements IRecordSceneService {

  @Override
  public SceneHelper<ZYSoundcardBusinessPtlbuf.ResponseListVoiceBottleScene> sendITRequestListVoiceBottleScene() {
    // This is the only request here that uses the Java wrapper, so it returns a SceneHelper rather
    // than a Deferred.
    return RecordSceneWrapper.getInstance().sendITRequestListVoiceBottleScene();
  }

  @Override
  public Deferred<ZYSoundcardBusinessPtlbuf.ResponseGetShareTrendUrl.Builder> sendGetShareTrendUrlScene(long trendId) throws RemoteException {
    return RecordSceneWrapperKT.INSTANCE.requestGetShareTrendUrl(trendId);
  }

  @Override
  public Deferred<ZYSoundcardBusinessPtlbuf.ResponseShareTrendToUser.Builder> sendShareTrendToUserScene(long trendId, long toId) {
    return RecordSceneWrapperKT.INSTANCE.requestShareTrendToUser(trendId, toId);
  }

  @Override
  public Deferred<ZYGroupBusinessPtlbuf.ResponseGetShareGroupInfo.Builder> sendRequestGetShareGroupInfo(long groupId) throws RemoteException {
    return RecordSceneWrapperKT.INSTANCE.sendRequestGetShareGroupInfo(groupId);
  }

  @Override
  public Deferred<ZYSoundcardBusinessPtlbuf.ResponseShareTrendToUser.Builder> sendShareTrendToGroupScene(long trendId, long gId) {
    return RecordSceneWrapperKT.INSTANCE.requestShareTrendToGroup(trendId, gId);
  }

  @Override
  public Deferred<ZYGroupBusinessPtlbuf.ResponseShareGroup.Builder> sendShareGroupScene(long UId, long gId, long userId) {
    // The three ids are passed positionally, so UId, gId and userId must be given in the order
    // requestShareGroupToGroup expects.
    return RecordSceneWrapperKT.INSTANCE.requestShareGroupToGroup(UId, gId, userId);
  }

  @Override
  public Deferred<ZYUserGrowingBusinessPtlbuf.ResponseOutsideInvitation.Builder> sendRequestGetCommonShareUrl(
      @ShareUrlReqType int reqType, long targetId, long userId, long tragetUId) throws RemoteException {
    // The ShareUrlReqType annotation limits reqType to that type's int constants, and targetId,
    // userId and tragetUId keep their argument order.
    return RecordSceneWrapperKT.INSTANCE.requestGetCommonShareUrl(reqType, targetId, userId, tragetUId);
  }

  @Override
  public Deferred<ZYUserGrowingBusinessPtlbuf.ResponseOutsideSharePopUp.Builder> sendRequestReportInviteAttr(long targetId, long toId, int reqType, long displayId) {
    // Note that the argument order here is target, recipient, type, display id, which differs from
    // the order in sendRequestGetCommonShareUrl.
    return RecordSceneWrapperKT.INSTANCE.requestReportInviteAttr(targetId, toId, reqType, displayId);
  }
}
