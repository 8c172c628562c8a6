/*
 * Sends an edited user signature to the server and tells the signature-edit view whether the save
 * worked. On a transport failure it shows a no-network hint; on a reply it shows any server prompt
 * and then judges success by the rcode.
 */
package com.dorvinia.squeak.usermodule.usercenter.presenter;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.base.network.UserSceneWrapper;
import com.dorvinia.squeak.usermodule.usercenter.component.ISignatureEditComponent;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SignatureEditPresenter implements ISignatureEditComponent.IPresenter{

    /**
     * Set once at construction; the callbacks call it without a null check.
     */
    private ISignatureEditComponent.IView mIView;
    public SignatureEditPresenter(ISignatureEditComponent.IView iView){
        this.mIView = iView;
    }

    /**
     * Observer of the most recent save request, replaced on every call.
     */
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseSaveUserSignature>> mSaveUserSignatureObserver;

    @Override
    public void onDestroy() {

    }

    @Override
    public void requestSaveSignature(String signature) {
        // Applies a 30-second timeout and delivers results on the main thread, where the toast and
        // the view calls run.
        UserSceneWrapper.getInstance()
                .sendITRequestSaveUserSignature(signature)
                .asObservable()
                .timeout(30L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mSaveUserSignatureObserver != null) {
                            mSaveUserSignatureObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(mSaveUserSignatureObserver = new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseSaveUserSignature>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        // Any transport failure shows the generic no-network hint before telling
                        // the view that the save failed.
                        ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                        mIView.onSaveFail();
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseSaveUserSignature> sceneResult) {
                        // A null result or a null response ends here with no view callback,
                        // neither success nor failure.
                        if (sceneResult != null && sceneResult.getResp() != null) {
                            // The server prompt is parsed before the rcode check, so it appears
                            // whether the save succeeded or not.
                            if (sceneResult.getResp().hasPrompt()) {
                                PromptUtil.getInstance()
                                        .parsePrompt(sceneResult.getResp().getPrompt());
                            }

                            // Only rcode 0 counts as saved; any other code reports failure to the
                            // view.
                            if(sceneResult.getResp().getRcode() == 0){
                                mIView.onSaveSuccess();
                            }else{
                                mIView.onSaveFail();
                            }
                        }
                    }

                });
    }
}
