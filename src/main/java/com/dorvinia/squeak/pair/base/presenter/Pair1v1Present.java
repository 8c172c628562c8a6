/*
 * Connects the one-to-one pairing view to Pair1v1Model. Requests from the view are forwarded to
 * the model, and the model reports back through the ICallback methods, which pass results on to
 * the view. The view is held weakly, so a result that arrives after the view is gone is dropped.
 * The presenter owns the model and releases it in onDestroy.
 */
package com.dorvinia.squeak.pair.base.presenter;

import android.content.Context;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.pair.base.models.Pair1v1Model;
import com.dorvinia.squeak.pair.base.presenter.component.IPair1v1Component;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;

import java.lang.ref.WeakReference;

public class Pair1v1Present implements IPair1v1Component.IPresenter,IPair1v1Component.IModel.ICallback {

    private WeakReference<IPair1v1Component.IView> mViewHolder;
    private IPair1v1Component.IModel model;

    public Pair1v1Present(IPair1v1Component.IView iView){
        mViewHolder  = new WeakReference<>(iView);
        // Passing this registers the presenter as the model's callback.
        model = new Pair1v1Model(this);
    }
    @Override
    public void init(Context context) {

    }

    @Override
    public void getPortraitListFromUserMatchPool() {
        model.getPortraitListFromUserMatchPool();
    }

    @Override
    public void requestDealWithChatMatchResult(int acceptCall, long chatSession) {
            model.requestDealWithChatMatchResult(acceptCall,chatSession);
    }

    @Override
    public void requestOneToOneChatMatch() {
            model.requestOneToOneChatMatch();
    }


    @Override
    public IBaseModel getModel() {
        return model;
    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    @Override
    public void onDestroy() {
        // The model is released here, while the weak view reference is left as it is.
        model.onDestroy();
    }

    @Override
    public void onGetPortraitListFromUserMatchPoolSuccess(ZYSoundpairBusinessPtlbuf.ResponseGetPortraitListFromUserMatchPool portrais) {
        // Each forwarder checks get() first, so a collected view simply misses the result.
        if (mViewHolder.get()!=null)
            mViewHolder.get().onGetPortraitListFromUserMatchPoolSuccess(portrais);
    }

    @Override
    public void onGetPortraitListFromUserMatchPoolFail() {
        if (mViewHolder.get()!=null)
            mViewHolder.get().onGetPortraitListFromUserMatchPoolFail();
    }

    @Override
    public void onRequestNotifyServerRecieveMatchResultSuccess(ZYSoundpairBusinessPtlbuf.PushOneToOneChatMatchSuccessMsg pair1v1MatchSuccessNotify) {
        if (mViewHolder.get()!=null)
            mViewHolder.get().onRequestNotifyServerReceiveMatchResultSuccess(pair1v1MatchSuccessNotify);
    }

    @Override
    public void onRequestNotifyServerRecieveMatchResultFail() {
        if (mViewHolder.get()!=null)
            mViewHolder.get().onRequestNotifyServerReceiveMatchResultFail();
    }

    /**
     * Handling of the match result reports nothing to the view on success or failure.
     */
    @Override
    public void requestDealWithChatMatchResultSuccess() {

    }

    @Override
    public void requestDealWithChatMatchResultFail() {

    }

    @Override
    public void requestOneToOneChatMatchSuccess(ZYSoundpairBusinessPtlbuf.ResponseOneToOneChatMatch pbRespInfo) {
        if (mViewHolder.get()!=null)
            mViewHolder.get().requestOneToOneChatMatchSuccess(pbRespInfo);
    }

    @Override
    public void requestOneToOneChatMatchFail() {
        if (mViewHolder.get()!=null)
            mViewHolder.get().requestOneToOneChatMatchFail();
    }

    @Override
    public void onRevPairNotify(Runnable runnable) {
        // If the view is gone, the runnable is dropped and never run.
        if (mViewHolder.get()!=null){
            // While the guide dialog is showing, the runnable is handed to the view through
            // setRunAfterDismiss instead of running at once.
            if(mViewHolder.get().isShowingGuideDlg()){
                mViewHolder.get().setRunAfterDismiss(runnable);
            }else {
              runnable.run();
            }
        }
    }
}
