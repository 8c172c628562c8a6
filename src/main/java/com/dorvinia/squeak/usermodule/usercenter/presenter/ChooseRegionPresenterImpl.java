/*
 * Presenter for the area-code picker. getRegionList shows loading, requests the IP-based area
 * list, and on the main thread renders either the local area with the full list or a load failure.
 * Each outcome is also reported through ZYUmsAgentUtil.onEvent with a result flag and an
 * errorType, and a successful response is stored in AreaCodeManager. onDestroy disposes the
 * request captured in doOnSubscribe.
 */
package com.dorvinia.squeak.usermodule.usercenter.presenter;

import android.content.Context;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.manager.area.AreaCodeManager;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.common.base.utils.ScenesHelper;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.usermodule.usercenter.contract.IChooseRegionComponent;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ChooseRegionPresenterImpl implements IChooseRegionComponent.IPresenter, IChooseRegionComponent.IModel.ICallback {

    private IChooseRegionComponent.IView mView = null;
    private IChooseRegionComponent.IModel mModel = null;

    public ChooseRegionPresenterImpl(IChooseRegionComponent.IView view) {
        mView = view;
    }
    /**
     * Set in doOnSubscribe; only the most recent request's Disposable is kept, so earlier requests
     * are not disposed by onDestroy.
     */
    private Disposable mAreaListDisposable;


    @Override
    public void init(Context context) {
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
        CommonSceneWrapper.getInstance()
                .sendITRequestIpAreaList()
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
                        super.onFailed(e);
                        if (mView != null) {
                            // The failure event is sent only when mView is non-null, with result
                            // "0" and the SceneException's errCode as errorType.
                            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_AREACODE_FAILURE_RESULT", "result", "0", "errorType", e.errCode);
                            mView.renderLoadFail();
                        }
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseIpAreaList> result) {
                        if (ScenesHelper.isEmpty(result)) return;
                        if ((result.getResp().getRcode() == 0)) {
                            if (mView != null) {
                                // Success reuses the same event name with result "1"; errorType is
                                // the rcode, which is always 0 on this branch.
                                ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_AREACODE_FAILURE_RESULT", "result", "1", "errorType", result.getResp().getRcode());
                                mView.renderArea(result.getResp().getArea(), result.getResp().getAreaListList());
                            }
                            // The AreaCodeManager cache is updated even when mView is null, so a
                            // response that arrives without a view still refreshes the local area
                            // and the list.
                            AreaCodeManager.getInstance().setLocalArea(result.getResp().getArea());
                            AreaCodeManager.getInstance().setNewData(result.getResp().getAreaListList());
                        } else {
                            // Nonzero rcode: for example, rcode 3 logs result "0" with errorType
                            // 3, and the view gets neither renderArea nor renderLoadFail, so it
                            // stays in loading.
                            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_AREACODE_FAILURE_RESULT", "result", "0", "errorType", result.getResp().getRcode());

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
        if (mAreaListDisposable != null) {
            mAreaListDisposable.dispose();
        }
    }
}
