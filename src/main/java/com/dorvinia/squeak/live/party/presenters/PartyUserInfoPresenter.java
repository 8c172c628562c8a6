/*
 * Presents the user-info card in a party room. Most requests pass straight to a PartyUserInfoModel
 * built in the constructor, which reports back through this class's ICallback methods. Each of
 * those callbacks forwards to the view only while it is non-null. The fan-chat setting, user
 * reports and member kicking are sent directly through scene wrappers and handled here. onDestroy
 * releases the model, after which every delegated request does nothing.
 */
package com.dorvinia.squeak.live.party.presenters;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.common.base.pbhelper.AddFriendPBHelper;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.bean.RoomKickingMemberEvent;
import com.dorvinia.squeak.live.party.components.IPartyUserInfoComponent;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.models.bean.UserReceivedGift;
import com.dorvinia.squeak.live.party.models.model.PartyUserInfoModel;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class PartyUserInfoPresenter implements IPartyUserInfoComponent.IPresenter, IPartyUserInfoComponent.IModel.ICallback {
    private IPartyUserInfoComponent.IView iView;
    private IPartyUserInfoComponent.IModel iModel;

    public PartyUserInfoPresenter(long partyId, IPartyUserInfoComponent.IView iView) {
        this.iView = iView;
        // Passing this as the callback is what routes the model's results into the on... methods
        // below. The model receives the partyId once, here.
        this.iModel = new PartyUserInfoModel(partyId, this);
    }

    @Override
    public void init(Context mContext) {
    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    @Override
    public void playVoiceHandle() {
        // Each delegating method checks iModel because onDestroy sets it to null, so requests made
        // after destroy are ignored.
        if (iModel != null) {
            iModel.playVoiceHandle();
        }
    }

    @Override
    public void removeAudience() {

    }

    @Override
    public IBaseModel getModel() {
        return iModel;
    }

    @Override
    public void requestGetUserStatus(long partyId, long userId, boolean is) {
        if (iModel != null) {
            iModel.requestGetUserStatus(partyId, userId, is);
        }
    }

    @Override
    public void requestAddFriend(long userId, AddFriendPBHelper.AddFriendState addFriendState) {
        if (iModel != null) {
            iModel.requestAddFriend(userId, addFriendState);
        }
    }

    @Override
    public void requestUserInfo(long l) {
        if (iModel != null) {
            iModel.requestUserInfo(l);
        }
    }

    @Override
    public void requestUsersRelations(long l, boolean is) {
        if (iModel != null) {
            iModel.requestUsersRelations(l, is);
        }
    }

    @Override
    public void requestUserInfoBgRes(long userId) {
        if (iModel != null) {
            iModel.requestUserInfoBgRes(userId);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void requestEnableFansChatUserSetting(long userId) {
        // Sent directly, not through the model, with a 20-second timeout. No observeOn is applied,
        // unlike in requestReportUser, so onSucceed runs on whatever scheduler the scene
        // observable emits on. Failures get only the SceneObserver default handling, and the view
        // is not told.
        CommonSceneWrapper.getInstance().sendITRequestGetUserSetting(userId)
                .asObservable()
                .timeout(20, TimeUnit.SECONDS)
                .subscribe(new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseGetUserSetting>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseGetUserSetting> result) {
                        // The view is updated only when a response is present, its rcode is 0 and
                        // it carries a user setting. Anything else leaves the view unchanged.
                        if (result != null && result.getResp() != null) {
                            if (result.getResp().getRcode() == 0) {
                                ZYComuserModelPtlbuf.userSetting userSetting = result.getResp().getUserSetting();
                                if (userSetting != null) {
                                    iView.renderAllowChattedByFans(userSetting.getAllowChattedByFans());
                                }

                            }
                        }
                    }
                });
    }

    @Override
    public void requestReceivedGift(long l) {
        if (iModel != null) {
            iModel.requestReceivedGift(l);
        }
    }

    @Override
    public void onShowToast(String s) {
        // This and the callbacks that follow forward model results to the view unchanged and drop
        // them when iView is null.
        if (iView != null) {
            iView.onShowToast(s);
        }
    }

    @Override
    public void onShowUserInfo(String s, String s1, String s2, String s3, String s4, String s5, String s6) {
        if (iView != null) {
            // The seven strings are passed through in the same order the model supplied them.
            iView.onShowUserInfo(s, s1, s2, s3, s4, s5, s6);
        }
    }

    @Override
    public void onShowRelations(boolean b, boolean b1) {
        if (iView != null) {
            iView.onShowRelations(b, b1);
        }
    }

    @Override
    public void onAddFriendSuccess() {
        if (iView != null) {
            iView.onAddFriendSuccess();
        }
    }

    @Override
    public void onPlayVoiceHandleFail(String s) {
        if (iView != null) {
            iView.onPlayVoiceHandleFail(s);
        }
    }

    @Override
    public void onStartPlayVoice() {
        if (iView != null) {
            iView.onStartPlayVoice();
        }
    }

    @Override
    public void onStopPlayVoice() {
        if (iView != null) {
            iView.onStopPlayVoice();
        }
    }

    @Override
    public void onShowUserRole(int i) {
        if (iView != null) {
            iView.onShowUserRole(i);
        }
    }

    @Override
    public void onShowReceivedGift(ArrayList<UserReceivedGift> arrayList) {
        if (iView != null) {
            iView.onShowReceivedGift(arrayList);
        }
    }

    @Override
    public void onShowReceivedGiftFail() {
        if (iView != null) {
            iView.onShowReceivedGiftFail();
        }
    }

    @Override
    public void banned(long partyId, User user, boolean isOpen) {
        if (iModel != null) {
            // Muting or unmuting is done by the model; its outcome returns through
            // onOperateCommentBanSuccess or onOperateCommentBanFailed.
            iModel.banned(partyId, user, isOpen);
        }
    }

    @Override
    public void onGetBanedStatusResult(boolean isBanded) {
        if (iView != null) {
            iView.onGetBanedStatusResult(isBanded);
        }
    }

    @Override
    public void onOperateCommentBanSuccess(User user, boolean isOpen) {
        if (iView != null) {
            iView.onOperateCommentBanSuccess(user, isOpen);
        }
    }

    @Override
    public void onOperateCommentBanFailed(long userId, String toast) {
        if (iView != null) {
            iView.onOperateCommentBanFailed(userId, toast);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void requestReportUser(long targetUserId, String reason, String detail, String phoneId) {
        // The report goes through the user service module. It times out after 30 seconds and is
        // observed on the main thread before the view is touched.
        ModuleServiceUtil.UserService.module.sendITReportUserScene(targetUserId, reason, detail, phoneId)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseReportUser>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseReportUser> result) {
                        handleSucceed(result.getResp());
                    }

                    private void handleSucceed(ZYUserBusinessPtlbuf.ResponseReportUser response) {
                        // hasRcode guards against a response with no result code. Only rcode 0
                        // triggers onAccusationSuccess; other codes and network failures show
                        // nothing from here.
                        if (response != null && response.hasRcode()) {
                            if (response.getRcode() == 0) {
                                iView.onAccusationSuccess();
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (iModel != null) {
            // The model gets its own onDestroy before the reference is dropped. iView is not
            // cleared here.
            iModel.onDestroy();
            iModel = null;
        }
    }

    @Override
    public void onGetListWearItem(List<ZYCommonModelPtlbuf.UserWearItem> list) {
        if (iView != null) {
            // Only the first wear item is used, and its effect image becomes the card background.
            // The list must hold at least one entry; a null first entry is skipped.
            ZYCommonModelPtlbuf.UserWearItem userWearItem = list.get(0);
            if (null != userWearItem) {
                iView.onGetUserInfoBgRes(userWearItem.getEffectImg());
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void sendITRequestKickingMember(long roomId, long userId) {
        // Sent directly through PartySceneWrapper, not through the model, with a 20-second
        // timeout. Network failures get only the SceneObserver default handling, with no toast
        // from here.
        PartySceneWrapper.getInstance().sendITRequestKickingMember(roomId,userId)
                .asObservable()
                .timeout(20, TimeUnit.SECONDS)
                .subscribe(new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseKickingMember>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseKickingMember> result) {
                        // On rcode 0 a success toast is shown and a RoomKickingMemberEvent
                        // carrying the room and user ids is posted on the default EventBus for its
                        // subscribers. A missing response or any other rcode shows the generic
                        // failure toast.
                        if (result != null && result.getResp() != null && result.getResp().getRcode() == 0) {
                            ShowUtils.toast(ResUtil.getString(R.string.踢出成功));
                            EventBus.getDefault().post(new RoomKickingMemberEvent(roomId, userId));
                        } else {
                            ShowUtils.toast(ResUtil.getString(R.string.操作失败));
                        }
                    }
                });
    }
}
