/*
 * Loads a user's signature from the server, passes it to the view and keeps it so that goToEdit
 * can decide whether editing is allowed and what text to prefill. It also sends thumb-up or
 * thumb-down operations on a signature. Both requests go through UserSceneWrapper as observables
 * with a 30 second timeout and deliver their results on the main thread. Each kind of request
 * stores its observer in its own field, and that field is handed to unSubscribe in doOnSubscribe.
 * goToEdit does nothing until requestSignature has succeeded with a non-null view, and the
 * lifecycle hooks are empty.
 */
package com.dorvinia.squeak.usermodule.usercenter.presenter.usercenter;

import android.content.Context;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.usermodule.base.network.UserSceneWrapper;
import com.dorvinia.squeak.usermodule.usercenter.component.usercenter.IUserSignatureComponent;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class UserSignaturePresenter implements IUserSignatureComponent.IPresenter {

    /**
     * Receives the loaded signature. It is checked for null before use, and the cached signature
     * is only stored when it is set.
     */
    private IUserSignatureComponent.IView mIView;

    /**
     * Observer of the most recent get-signature request. It is assigned inside the subscribe call
     * and read by doOnSubscribe.
     */
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseGetUserSignature>>
            mGetUserSignatureObserver;

    /**
     * Observer of the most recent thumb-up request, handled the same way as the get-signature
     * observer.
     */
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseOperationThumbUpUserSignature>>
            mOperationUserSignatureObserver;

    /**
     * Last signature the server returned with rcode 0. It stays null until then, so goToEdit
     * returns early.
     */
    private ZYComuserModelPtlbuf.UserSignature mSignature;

    public UserSignaturePresenter(IUserSignatureComponent.IView iView) {
        mIView = iView;
    }

    @Override
    public void goToEdit(Context context) {
        // Without a loaded signature there is nothing to check the edit permission against, so the
        // tap is ignored.
        if (mSignature == null) {
            return;
        }
        // A non-empty disable-edit hint blocks editing: the grayed-out click is logged and the
        // hint is toasted instead of opening the editor.
        if (!TextUtils.isNullOrEmpty(mSignature.getDisableEditHint())) {
            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_USERCENTER_EXTENDED_DECLARATION_EDIT_GRAYDONE_CLICK");
            ShowUtils.toast(mSignature.getDisableEditHint());
            return;
        }
        String content = mSignature.getContent();
        // Null or empty content is passed to the editor as "", so it always receives a non-null
        // string.
        if (TextUtils.isNullOrEmpty(content)) {
            NavActivityUtils.startSignatureEditActivity(context, "");
        } else {
            NavActivityUtils.startSignatureEditActivity(context, content);
        }
        // The exposure event is logged only after navigation, so blocked taps never count as an
        // exposure.
        ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_USERCENTER_DECLARATION_EDIT_EXPOSURE");
    }

    @Override
    public void requestOperationSignature(long targetId, boolean thumbUp) {
        UserSceneWrapper.getInstance().sendITRequestOperationThumbUpUserSignature(targetId,
                thumbUp ? 2 : 3)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mOperationUserSignatureObserver != null) {
                            mOperationUserSignatureObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(mOperationUserSignatureObserver = new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseOperationThumbUpUserSignature>>() {

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException ex) {
                        // Failure handling is left entirely to SceneObserver; no local state
                        // changes.
                        super.onFailed(ex);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseOperationThumbUpUserSignature> scene) {
                        if (scene != null && scene.getResp() != null) {

                            // The server's prompt is parsed whatever the rcode is, so error
                            // messages reach the user too.
                            if (scene.getResp().hasPrompt()) {
                                PromptUtil.getInstance().parsePrompt(scene.getResp().getPrompt());
                            }
                            // The like event is logged only when rcode is present and equals 0.
                            // actionType is 1 for a thumb-up and 0 otherwise, with source fixed at
                            // 0.
                            if (scene.getResp().hasRcode() && scene.getResp().getRcode() == 0) {
                                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_USERCENTER_DECLARATION_LIKE_CLICK",
                                        "actionType", thumbUp ? 1 : 0,
                                        "targetId", targetId,
                                        "source", 0);
                            }
                        }
                    }
                });
    }

    @Override
    public void requestSignature(long userId) {
        UserSceneWrapper.getInstance().sendITRequestGetUserSignature(userId).asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mGetUserSignatureObserver != null) {
                            mGetUserSignatureObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(mGetUserSignatureObserver = new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseGetUserSignature>>() {
                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseGetUserSignature> scene) {
                        if (scene != null && scene.getResp() != null) {

                            if (scene.getResp().hasPrompt()) {
                                PromptUtil.getInstance().parsePrompt(scene.getResp().getPrompt());
                            }

                            // Both a zero rcode and a non-null signature are needed before
                            // anything is cached or shown.
                            if (scene.getResp().getRcode() == 0 && scene.getResp().getSignature() != null) {
                                if (mIView != null) {
                                    // The signature is cached right before it is displayed, so
                                    // goToEdit acts on exactly what the view shows.
                                    mSignature = scene.getResp().getSignature();
                                    mIView.onShowSignature(scene.getResp().getSignature());
                                }
                            }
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

    }

    @Override
    public void init(Context context) {

    }

    /**
     * No model object exists because requests go straight through UserSceneWrapper, so callers get
     * null.
     */
    @Override
    public IBaseModel getModel() {
        return null;
    }
}
