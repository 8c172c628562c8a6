/*
 * Presenter for the party room comment area. It creates a PartyCommentModel with the view's
 * lifecycle context and acts as that model's callback. Send states of local comments, new comment
 * batches, add-friend results and wear item updates go up to the view, and the view answers
 * capacity questions such as whether a comment may be added and how many are shown. Polling and
 * handler controls (start, reset, stop, resume, destroy) and settings such as youth mode, room
 * type and the entry prompt go straight down to the model. getMyWearItems is the only method with
 * its own logic: it loads the current user's avatar box and comment bubble into shared in-memory
 * managers.
 */
package com.dorvinia.squeak.live.party.presenters;

import android.content.Context;

import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.bean.im.commentBubble.CommentBubbleManager;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.party.components.IPartyCommentComponent;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean;
import com.dorvinia.squeak.live.party.models.model.PartyCommentModel;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 直播间评论区
 */
public class PartyCommentPresenter implements IPartyCommentComponent.IPresenter,IPartyCommentComponent.IModel.ICallback {

    //视图,逻辑
    private IPartyCommentComponent.IView iView;
    /**
     * Set once in the constructor and never reassigned, so the pass-through methods below call it
     * without a null check.
     */
    private IPartyCommentComponent.IModel iModel;

    public PartyCommentPresenter(IPartyCommentComponent.IView iView) {
        this.iView = iView;
        // iView must be non-null at construction because its lifecycle context is read right away,
        // and the later null checks on iView do not cover this point.
        iModel = new PartyCommentModel(this,iView.getLifecycleContext());
    }

    @Override
    public void init(Context context) {

    }


    @Override
    public IBaseModel getModel() {
        return iModel;
    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    @Override
    public void onDestroy() {

    }


    @Override
    public void setPartyBaseInfo(ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo partyBaseInfo) {

    }

    @Override
    public void onPreHandleSendLocalNormalText(PartyCommentBean partyCommentBean) {
        if(iView != null) {
            iView.onPreHandleSendLocalNormalText(partyCommentBean);
        }
    }

    @Override
    public void onHandleSendSuccess(PartyCommentBean partyCommentBean) {
        if(iView != null) {
            iView.onHandleSendSuccess(partyCommentBean);
        }
    }

    @Override
    public void onHandleSendFail(PartyCommentBean partyCommentBean) {
        if(iView != null) {
            iView.onHandleSendFail(partyCommentBean);
        }
    }


    @Override
    public void onAddItemAndAutoRemoveAtFull(PartyCommentBean partyCommentBean) {
        if(iView != null) {
            iView.onAddItemAndAutoRemoveAtFull(partyCommentBean);
        }
    }

    @Override
    public void onAddItemAndAutoRemoveAtFull(List<PartyCommentBean> partyCommentBeans) {
        if(iView != null) {
            iView.onAddItemAndAutoRemoveAtFull(partyCommentBeans);
        }
    }

    @Override
    public boolean onCanAddComment() {
        if(iView != null) {
            return iView.canAddComment();
        }
        return false;
    }

    @Override
    public int onGetShowPartyListSize() {
        // Returns 0 when no view is attached, the same answer as an empty list.
        if(iView != null) {
            return iView.getShowPartyListSize();
        }
        return 0;
    }

    @Override
    public void onResponseCommentsPollingFail() {

    }

    @Override
    public void onCommentsRespEnd() {
        if(iView != null) {
            iView.onCommentsRespEnd();
        }
    }

    @Override
    public void onAddFriendSuccess(PartyCommentBean partyCommentBean) {
        if(iView != null) {
            // Hands back the same comment bean that was passed to requestAddFriend, so the view
            // can update that row.
            iView.onAddFriendSuccess(partyCommentBean);
        }
    }

    @Override
    public void onFirstPollingComments() {
        if (iView != null) {
            iView.onFirstPollingComments();
        }
    }

    @Override
    public void onWearItemUpdate() {
        if (iView != null) {
            iView.onWearItemUpdate();
        }
    }

    //=========逻辑操作===================================
    @Override
    public void setEnterGreenPrompt(boolean isCanShow) {
        iModel.setEnterGreenPrompt(isCanShow);
    }

    //开始定时拉取评论
    @Override
    public void startRequestCommentsPolling() {
        iModel.startRequestCommentsPolling();
    }

    //重新拉取评论
    @Override
    public void resetCommentsPolling() {
        iModel.resetCommentsPolling();
    }

    //停止定时拉取评论
    @Override
    public void stopRequestCommentsPolling() {
        iModel.stopRequestCommentsPolling();
    }

    //停止轮询
    @Override
    public void onStopCommentsPolling() {
        iModel.onStopCommentsPolling();
    }

    //恢复轮询
    @Override
    public void onResumeCommentsPolling() {
        iModel.onResumeCommentsPolling();
    }

    //销毁拉取任务
    @Override
    public void onDestroyCommentsPolling() {
        iModel.onDestroyCommentsPolling();
    }

    @Override
    public void setYouthMode(boolean isYouthModel) {
        iModel.setYouthMode(isYouthModel);
    }

    //停止handler处理评论
    @Override
    public void onStopHandlerComment() {
        iModel.onStopHandlerComment();
    }

    //恢复handler处理评论
    @Override
    public void onResumeHandlerComment() {
        iModel.onResumeHandlerComment();
    }

    //停止handler轮询
    @Override
    public void onDestroyHandlerComment() {
        iModel.onDestroyHandlerComment();
    }

    //重新请求handler轮询
    @Override
    public void resetHandlerComment() {
        iModel.resetHandlerComment();
    }

    @Override
    public void setRoomType(int roomType) {
        iModel.setRoomType(roomType);
    }


    @Override
    public void onToastTip(String tip) {
        if(iView != null) {
            iView.onToastTip(tip);
        }
    }

    @Override
    public void requestAddFriend(PartyCommentBean partyCommentBean) {
        iModel.requestAddFriend(partyCommentBean);
    }

    /**
     * 主动请求当前用户的穿戴物品（头像框6、评论气泡5）
     */
    @Override
    public void getMyWearItems() {
        // Both wear types go into one request, so a single response can fill both managers.
        List<Integer> wearTypes = new ArrayList<>();
        wearTypes.add(6);
        wearTypes.add(5);
        // The request is made for the current session user. Subscribing and observing both use the
        // io scheduler, so the success handler runs off the main thread and updates only the
        // managers, never the view. After 20 seconds with no reply the stream ends with a timeout
        // error, and failures are left to SceneObserver's own handling because only onSucceed is
        // overridden.
        PartySceneWrapper.getInstance().requestListWearItem(ZySessionDbHelper.getSession().getSessionUid(), wearTypes)
                .asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .timeout(20, TimeUnit.SECONDS)
                .subscribe(new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseListWearItem>>(){
                    @Override
                    public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseListWearItem> sceneResult) {
                        // The list is applied only when a response is present and its rcode is 0;
                        // any other code leaves both managers unchanged.
                        if (sceneResult.getResp() != null && sceneResult.getResp().getRcode() == 0) {
                            List<ZYCommonModelPtlbuf.UserWearItem> itemBeans = sceneResult.getResp().getWearItemListList();
                            //保存数据到内存中
                            for (ZYCommonModelPtlbuf.UserWearItem itemBean : itemBeans) {
                                // Each item is tested against both types on its own, and items of
                                // any other wear type are ignored.
                                if (itemBean.getWearType() == 6) {
                                    AvatarBoxManager.INSTANCE.updateAvatarBoxForRoom(itemBean.getEffectImg());
                                }
                                if (itemBean.getWearType() == 5) {
                                    // Bubbles are stored under the session uid, which is read
                                    // again at this point. The entry is therefore keyed to whoever
                                    // is logged in when the reply arrives.
                                    CommentBubbleManager.INSTANCE.put(ZySessionDbHelper.getSession().getSessionUid(), itemBean);
                                }
                            }
                        }
                    }
                });
    }
}
