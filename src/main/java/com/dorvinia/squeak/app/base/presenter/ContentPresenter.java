/*
 * Presenter for a content view: it fetches a match-module activity entrance from the network and
 * hands the icon, name and router config to the view, and it forwards tab-switch events from the
 * default EventBus to the view. The constructor registers with the EventBus and onDestroy
 * unregisters, so the two must be paired or the bus keeps a reference to the presenter and its
 * view. The init, onStartLogic and onStopLogic hooks do nothing.
 */
package com.dorvinia.squeak.app.base.presenter;

import android.content.Context;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.app.base.presenter.component.IContentComponent;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.event.SwitchTabEvent;
import com.dorvinia.squeak.pair.base.network.PairSceneWrapper;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContentPresenter implements IContentComponent.IPresenter {

    private Context mContext;
    private IContentComponent.IView mView;

    public ContentPresenter(IContentComponent.IView view, Context context) {
        mContext = context;
        mView = view;
        // Guarded so the same instance is never registered twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    @Override
    public void onDestroy() {
        // Unregistering drops the bus's reference to this presenter; a second onDestroy call is
        // harmless because of the check.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void requestMatchModuleActivityEntrance() {
        // The request is bound to the view's lifecycle up to FragmentEvent.DESTROY and given a
        // 30-second timeout. It is observed on the main thread, so onSucceed can call the view
        // directly.
        PairSceneWrapper.getInstance().sendRequestMatchModuleActivityEntrance()
                .bindFragmentLife(mView, FragmentEvent.DESTROY)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new SceneObserver<SceneResult<ZYSoundpairBusinessPtlbuf.ResponseMatchModuleActivityEntrance>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYSoundpairBusinessPtlbuf.ResponseMatchModuleActivityEntrance> responseMatchModuleActivityEntranceSceneResult) {
                        // Nothing is rendered when the response body is null or its rcode is
                        // anything other than 0, so the view keeps whatever it showed before.
                        if (responseMatchModuleActivityEntranceSceneResult.getResp() != null) {
                            ZYSoundpairBusinessPtlbuf.ResponseMatchModuleActivityEntrance response = responseMatchModuleActivityEntranceSceneResult.getResp();
                            if (response.getRcode() == 0) {
                                mView.renderMatchModuleActivityEntrance(response.getEntranceIcon(),response.getEntranceName(),response.getRouterConfig());
                            }
                        }
                    }
                });
    }

    @Override
    public IBaseModel getModel() {
        return null;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectTab(SwitchTabEvent event) {
        // Negative matchPosition values are dropped, and 0 or above goes to the view unchanged.
        // The Subscribe annotation makes this run on the main thread.
        int selectTabIndex = event.matchPosition;
        if (selectTabIndex >= 0) {
            mView.onSelectTab(selectTabIndex);
        }
    }
}
