/*
 * Loads the list of selectable regions for a region picker and caches it. getRegionList puts the
 * view in a loading state, sends the area-list request through CommonSceneWrapper and delivers the
 * outcome on the Android main thread. On an rcode of 0 it renders the local area and list, then
 * stores both in AreaCodeManager; on failure it tells the view to show a load error. The
 * subscription handle is captured when the request subscribes, so onDestroy can dispose it and
 * stop later callbacks.
 */
package com.dorvinia.squeak.login_tiya.presenter;

import android.content.Context;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.manager.area.AreaCodeManager;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.common.base.utils.ScenesHelper;
import com.dorvinia.squeak.login_tiya.contract.IChooseRegionComponent;
import com.dorvinia.squeak.login_tiya.model.ChooseRegionModelImpl;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ChooseRegionPresenterImpl implements IChooseRegionComponent.IPresenter, IChooseRegionComponent.IModel.ICallback {
    private IChooseRegionComponent.IView mView = null;
    private IChooseRegionComponent.IModel mModel = null;
    /**
     * Set by doOnSubscribe in getRegionList and disposed in onDestroy; each new call overwrites
     * it, so onDestroy disposes only the most recent request.
     */
    private Disposable mAreaListDisposable;

    public ChooseRegionPresenterImpl(IChooseRegionComponent.IView iview) {
        mView = iview;
        // The model gets this presenter as its ICallback, which is why the class also implements
        // IModel.ICallback.
        mModel = new ChooseRegionModelImpl(this);
    }

    @Override
    public IBaseModel getModel() {
        return mModel;
    }

    @Override
    public void getRegionList() {
        if (mView != null) {
            mView.renderLoading();
        }
        // observeOn moves every callback below to the main thread, so the view methods can touch
        // the UI directly.
        CommonSceneWrapper.getInstance().sendITRequestIpAreaList()
                .asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mAreaListDisposable = disposable;
                    }
                })
                .subscribe(new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseIpAreaList>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        // The base SceneObserver failure handling runs before the view is told
                        // about the failure.
                        super.onFailed(e);
                        if (mView != null) {
                            mView.renderLoadFail();
                        }
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseIpAreaList> result) {
                        // An empty result returns without any view call, so the view stays in
                        // whatever state renderLoading left it.
                        if (ScenesHelper.isEmpty(result)) {
                            return;
                        }
                        // Only rcode 0 is treated as success; any other code leaves the view and
                        // AreaCodeManager unchanged.
                        if (result.getResp().getRcode() == 0) {
                            if (mView != null) {
                                mView.renderArea(result.getResp().getArea(), result.getResp().getAreaListList());
                            }
                            // The manager is updated whether or not a view is attached, so the
                            // area data is cached even after the view is gone.
                            AreaCodeManager.getInstance().setLocalArea(result.getResp().getArea());
                            AreaCodeManager.getInstance().setNewData(result.getResp().getAreaListList());
                        }
                    }
                });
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
        // The handle is null until getRegionList has subscribed at least once.
        if (mAreaListDisposable != null) {
            mAreaListDisposable.dispose();
        }
    }
}
