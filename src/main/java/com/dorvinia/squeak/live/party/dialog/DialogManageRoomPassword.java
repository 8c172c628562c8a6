/*
 * Lets a party manager set a room password through two server requests chained from the confirm
 * button. Once at least four characters are entered, the first request switches the party to mode
 * 0. If that succeeds, the seat status is cleared and a new mode is posted through two view models
 * taken from the host activity, and then a second request stores the password. Only a zero result
 * code from the second request reports the new password and closes the dialog. Request failures,
 * non-zero codes and cancel call onChangePasswordFailed. Both requests share mDisposable, so
 * dismissing the dialog cancels whichever one is in flight.
 */
package com.dorvinia.squeak.live.party.dialog;

import android.app.Dialog;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.utils.DebugUtil;
import com.dorvinia.squeak.common.base.utils.DisposableUtil;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.live.common.base.RoomModeBean;
import com.dorvinia.squeak.live.common.models.RoomModeViewModel;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.squeak.login_tiya.views.widget.InputCodeLayout;
import com.dorvinia.squeak.live.viewmodel.PartyInfoViewModel;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 输入房间密码
 */
public class DialogManageRoomPassword extends Dialog {

    /**
     * Holds whichever request subscription is current: first the mode switch, then the password
     * request.
     */
    Disposable mDisposable;
    /**
     * Host activity. It supplies the progress dialog and the ViewModelProviders scope, so the view
     * models touched here are the activity's shared instances.
     */
    BaseActivity mContext;
    private TextView tvSure;
    private TextView tvCancel;
    private InputCodeLayout mInputCodeLayout;
    long mPartyId;
    OnPartyManagePasswordListener onPartyManagePasswordListener;

    public void setOnPartyManagePasswordListener(OnPartyManagePasswordListener onPartyManagePasswordListener) {
        this.onPartyManagePasswordListener = onPartyManagePasswordListener;
    }


    public void setWindowWH(float widthRatio, float heightRatio) {
        // 调整宽高位置
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // The width is the display width times widthRatio, and the height wraps the content, so
        // the dialog is only as tall as its layout.
        p.width = (int) (d.getWidth() * widthRatio);
        ViewUtils.getNavigationBarHeight(getContext());
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
    }

    public DialogManageRoomPassword(@NonNull BaseActivity context, long partyId) {
        this(context, 0, partyId);
    }

    public DialogManageRoomPassword(@NonNull BaseActivity context, int themeResId, long partyId) {
        super(context, R.style.WebDialogNoTitle);
        setContentView(com.dorvinia.squeak.live.R.layout.dialog_manage_room_password);
        setWindowWH(1f, 1f);
        // Back presses and outside taps cannot close the dialog; leaving goes through the cancel
        // button, which reports a failure.
        setCancelable(false);

        this.mPartyId = partyId;
        this.mContext = context;
        tvSure = findViewById(com.dorvinia.squeak.live.R.id.tvSure);
        tvCancel = findViewById(com.dorvinia.squeak.live.R.id.tvCancel);
        mInputCodeLayout = findViewById(com.dorvinia.squeak.live.R.id.inputCodeLayout);
        tvSure.setOnClickListener(v -> {
            // The listener and the lock analytics event fire on every tap before the input is
            // checked, so a too-short code still counts as a click.
            if (onPartyManagePasswordListener != null) {
                onPartyManagePasswordListener.onClickSurePassword();
            }
            // 埋点
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_LOCK_CLICK", "partyId", mPartyId, "actionType", "lock");

            mInputCodeLayout.hideKeyboard();
            String inputText = mInputCodeLayout.getCode();
            // Fewer than four characters show the hint toast and send nothing; the failure
            // callback is not called on this path.
            if (TextUtils.isNullOrEmpty(inputText) || inputText.length() < 4) {
                ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.live.R.string.party_lock_bottom_hint));
            } else {
                // The progress dialog stays up across both requests, and every path that ends the
                // chain dismisses it.
                mContext.showProgressDialog(false);
                // 请求切换房间模式
                PartySceneWrapper.getInstance().sendITRequestUpdatePartyMode(mPartyId, 0)
                        .asObservable()
                        .timeout(20, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) {
                                // Disposes any earlier request before keeping the mode-switch
                                // subscription.
                                DisposableUtil.safeDispose(mDisposable);
                                mDisposable = disposable;
                            }
                        })
                        .subscribe(new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseUpdatePartyMode>>() {
                            @Override
                            public void onFailed(BaseSceneWrapper.SceneException e) {
                                // A failed mode switch stops the chain, so the password is never
                                // sent.
                                mContext.dismissProgressDialog();
                                super.onFailed(e);
                                if (onPartyManagePasswordListener != null) {
                                    onPartyManagePasswordListener.onChangePasswordFailed();
                                }
                            }

                            @Override
                            public void onSucceed(
                                    SceneResult<ZYPartyBusinessPtlbuf.ResponseUpdatePartyMode> sceneResult) {
                                // A null result or a null response goes to the final else branch,
                                // which reports a failure.
                                if (sceneResult != null && sceneResult.getResp() != null) {
                                    PromptUtil.getInstance().parsePrompt(sceneResult.getResp().getPrompt());
                                    // Only result code 0 moves on to the seat reset, the mode
                                    // update and the password request.
                                    if (sceneResult.getResp().getRcode() == 0) {
                                        // 设置麦位
                                        DebugUtil.toast("请求切换模式:0 成功！");
                                        // Posts an empty seat-status map to the activity's
                                        // PartyInfoViewModel, so its observers receive no seat
                                        // entries.
                                        ViewModelProviders.of(mContext).get(PartyInfoViewModel.class)
                                                .getGetPartySeatStatusLiveData().postValue(new HashMap<>());

                                        RoomModeViewModel roomModeViewModel =
                                                ViewModelProviders.of(mContext).get(RoomModeViewModel.class);
                                        // The posted RoomModeBean carries mode 0, the same value
                                        // that was sent in the switch request.
                                        RoomModeBean roomModeBean = new RoomModeBean(0, "", false);
                                        LogzTagUtils.setTag("com/dorvinia/squeak/live/party/dialog/DialogManageRoomPassword$1");
                                        LogzTagUtils.d("普通房间切换模式,修改模式成功发送模式 " + roomModeBean);
                                        // postValue hands the value to the main thread, so
                                        // observers see the mode change after this callback
                                        // returns.
                                        roomModeViewModel.getPartyModeUpdateLiveData().postValue(roomModeBean);


                                        // 发送密码
                                        PartySceneWrapper.getInstance()
                                                .sendITRequestManagePartyPassword(mPartyId, inputText).asObservable()
                                                .timeout(20, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                                                .doOnSubscribe(new Consumer<Disposable>() {
                                                    @Override
                                                    public void accept(Disposable disposable) {
                                                        // Replacing mDisposable here is what lets dismiss
                                                        // cancel the second request once the first has
                                                        // finished.
                                                        DisposableUtil.safeDispose(mDisposable);
                                                        mDisposable = disposable;
                                                    }
                                                })
                                                .subscribe(new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseManagePartyPassword>>() {
                                                    @Override
                                                    public void onFailed(BaseSceneWrapper.SceneException e) {
                                                        // If the password request fails, the party stays in
                                                        // mode 0 from the first step.
                                                        mContext.dismissProgressDialog();
                                                        super.onFailed(e);
                                                        if (onPartyManagePasswordListener != null) {
                                                            onPartyManagePasswordListener.onChangePasswordFailed();
                                                        }
                                                    }

                                                    @Override
                                                    public void onSucceed(
                                                            SceneResult<ZYPartyBusinessPtlbuf.ResponseManagePartyPassword> sceneResult) {
                                                        mContext.dismissProgressDialog();
                                                        // If the result or its response is null, no callback
                                                        // runs and the dialog stays open.
                                                        if (sceneResult != null && sceneResult.getResp() != null) {
                                                            if (sceneResult.getResp().hasPrompt()) {
                                                                PromptUtil.getInstance()
                                                                        .parsePrompt(sceneResult.getResp().getPrompt());
                                                            }

                                                            // Without a listener, nothing is reported and the
                                                            // dialog stays open, even on success.
                                                            if (onPartyManagePasswordListener == null) return;
                                                            if (sceneResult.getResp().getRcode() == 0) {
                                                                // Hands the typed code, for example "1234", to the
                                                                // caller before the dialog closes.
                                                                onPartyManagePasswordListener
                                                                        .onChangePasswordSuccess(inputText);
                                                                dismiss();
                                                            } else {
                                                                onPartyManagePasswordListener
                                                                        .onChangePasswordFailed();
                                                            }
                                                        }
                                                    }
                                                });
                                    } else {
                                        // A non-zero code from the mode switch skips the password
                                        // request.
                                        mContext.dismissProgressDialog();
                                        if (onPartyManagePasswordListener != null) {
                                            onPartyManagePasswordListener.onChangePasswordFailed();
                                        }
                                    }
                                } else {
                                    mContext.dismissProgressDialog();
                                    if (onPartyManagePasswordListener != null) {
                                        onPartyManagePasswordListener.onChangePasswordFailed();
                                    }
                                }
                            }

                        });
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Filling every cell only hides the keyboard; nothing is sent until confirm is tapped.
        mInputCodeLayout.setOnInputCompleteListener(new InputCodeLayout.OnInputCompleteCallback() {
            @Override
            public void onInputCompleteListener(String inputText) {
                mInputCodeLayout.hideKeyboard();
            }
        });

        tvCancel.setOnClickListener(v -> {
            mInputCodeLayout.hideKeyboard();
            // Cancel closes the dialog first and then reports a failure, so the caller sees the
            // dialog already gone.
            dismiss();
            if (onPartyManagePasswordListener != null) {
                onPartyManagePasswordListener.onChangePasswordFailed();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mInputCodeLayout.showKeyboard();

        // Disposal on dismiss covers whichever of the two requests is running.
        setOnDismissListener(dialogInterface -> DisposableUtil.safeDispose(mDisposable));
    }

    /**
     * onClickSurePassword fires on each confirm tap; the other two report the outcome of the
     * two-step request, and cancel also reports a failure.
     */
    public interface OnPartyManagePasswordListener {


        void onClickSurePassword();

        void onChangePasswordSuccess(String newPassword);

        void onChangePasswordFailed();
    }
}
