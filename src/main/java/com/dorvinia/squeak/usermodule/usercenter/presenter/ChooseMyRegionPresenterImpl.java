/*
 * Presenter for picking a region. getParentRegionList shows loading on the view, requests the area
 * list from CommonSceneWrapper, and on the main thread renders either the region list or a load
 * failure. It builds its own ChooseRegionModelImpl with itself as the callback and exposes that
 * model through getModel. The Disposable of the latest request is kept so onDestroy can cancel it.
 * Every view call is null-checked, so a null view only suppresses rendering.
 */
package com.dorvinia.squeak.usermodule.usercenter.presenter;

import android.content.Context;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.common.base.utils.ScenesHelper;
import com.dorvinia.squeak.usermodule.usercenter.contract.IChooseMyRegionComponent;
import com.dorvinia.squeak.usermodule.usercenter.model.ChooseRegionModelImpl;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ChooseMyRegionPresenterImpl implements IChooseMyRegionComponent.IPresenter,
        IChooseMyRegionComponent.IModel.ICallback {

    private IChooseMyRegionComponent.IView mView = null;
    private IChooseMyRegionComponent.IModel mModel = null;
    private Disposable mRegionListDisposable;

    public ChooseMyRegionPresenterImpl(IChooseMyRegionComponent.IView view) {
        mView = view;
        // The presenter passes itself as the model's ICallback, so the model and the presenter
        // reference each other.
        mModel = new ChooseRegionModelImpl(this);
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public IBaseModel getModel() {
        return mModel;
    }

    @Override
    public void getParentRegionList() {
        if (mView != null) {
            mView.renderLoading();
        }
        CommonSceneWrapper.getInstance()
                .sendITRequestAreaList()
                .asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Each call overwrites this field, so after repeated calls only the latest
                        // request is cancelled by onDestroy.
                        mRegionListDisposable = disposable;
                    }
                })
                .subscribe(new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseAreaList>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        if (mView != null) {
                            mView.renderLoadFail();
                        }
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseAreaList> result) {
                        // An empty result ends here with no view call, so the view stays in its
                        // loading state; a nonzero rcode below has the same effect.
                        if (ScenesHelper.isEmpty(result)) return;
                        if ((result.getResp().getRcode() == 0) && mView != null) {
                            mView.renderRegion(result.getResp().getRegionListList());
                        }
                    }
                });
    }

    @Override
    public void onStartLogic() {
    }

    @Override
    public void onStopLogic() {
    }

    @Override
    public void onDestroy() {
        if (mRegionListDisposable != null && !mRegionListDisposable.isDisposed()) {
            mRegionListDisposable.dispose();
        }
    }
}
