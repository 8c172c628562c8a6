/*
 * Manages the lock password of one party room: it opens the password dialog, passes the dialog's
 * change results on to an outer listener, and clears the lock by sending an empty password to the
 * server. The current password is kept in mPassword and mirrored into LiveData through postValue.
 * The outer listener set through setOnPartyPartyPasswordListener gets every result except the
 * cancel path of the unlock dialog. unlockParty does nothing until showLockTip or a successful
 * change has stored a non-empty password.
 */
package com.dorvinia.squeak.live.myroom.components;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.MutableLiveData;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.utils.DisposableUtil;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.dialog.DialogManageRoomPassword;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class PartyManagePasswordComponent implements IPartyManagePasswordComponent.IView,
        DialogManageRoomPassword.OnPartyManagePasswordListener {
    /**
     * Holds the last known password. It is posted after a change succeeds, after it fails
     * (re-posting the stored value) and in showLockTip.
     */
    private MutableLiveData<String> mPasswordLiveData = new MutableLiveData<>();
    /**
     * Any posted value, true or false, opens the password dialog, because the observer ignores the
     * value.
     */
    private MutableLiveData<Boolean> mShowSettingPasswordDialogLiveData = new MutableLiveData<>();
    /**
     * Set to true after a dialog change succeeds and to false after one fails.
     */
    private MutableLiveData<Boolean> mIsChangePasswordSuccess = new MutableLiveData<>();
    private BaseActivity mContext;
    private DialogManageRoomPassword mDialogManageRoomPassword;
    private LinearLayout llLockTip;
    private String mPassword;
    private long mPartyId;
    private OnPartyManagePasswordListener onPartyManagePasswordListener;
    /**
     * Subscription of the latest unlock request, kept so that a new request can dispose of the
     * previous one.
     */
    private Disposable mDisposable;

    public interface OnPartyManagePasswordListener {
        int getUserFirstRole();

        void onChangePasswordSuccess(String password);

        void onChangePasswordFailed();
    }

    /**
     * Binds to the activity's lifecycle, so the dialog trigger only fires while the activity is
     * started. Looks up the lock tip view, which may be absent from rootView.
     */
    public PartyManagePasswordComponent(BaseActivity context, View rootView, long partyId) {
        mContext = context;
        mPartyId = partyId;
        llLockTip = rootView.findViewById(R.id.llLockTip);
        mShowSettingPasswordDialogLiveData.observe(context, (b) -> {
            showDialog();
        });
    }

    @Override
    public MutableLiveData<Boolean> getChangePasswordLiveData() {
        return mIsChangePasswordSuccess;
    }

    @Override
    public void onClickSurePassword() {
        if (null != onPartyManagePasswordListener) {
            // userType is 1 when the first role equals 4 and 2 otherwise. status 1 marks a confirm
            // click, and unlockParty sends 0 instead.
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_ROOMSETTINGS_SETPOP_CLICK",
                    "type", 2, "userType", onPartyManagePasswordListener.getUserFirstRole() == 4 ? 1 : 2, "status", 1);
        }
    }

    @Override
    public void onChangePasswordSuccess(String password) {
        // Stored before the listener is notified, so a later unlock sees the new value.
        mPassword = password;
        if (null != onPartyManagePasswordListener) {
            onPartyManagePasswordListener.onChangePasswordSuccess(password);
        }

        mIsChangePasswordSuccess.postValue(true);
        mPasswordLiveData.postValue(mPassword);
    }

    @Override
    public void onChangePasswordFailed() {
        if (null != onPartyManagePasswordListener) {
            onPartyManagePasswordListener.onChangePasswordFailed();
        }
        // mPassword is left unchanged, so re-posting it lets observers fall back to the previous
        // password.
        mPasswordLiveData.postValue(mPassword);
        mIsChangePasswordSuccess.postValue(false);
    }

    @Override
    public MutableLiveData<String> getPasswordLiveData() {
        return mPasswordLiveData;
    }

    @Override
    public MutableLiveData<Boolean> getShowSettingPasswordDialogLiveData() {
        return mShowSettingPasswordDialogLiveData;
    }

    @Override
    public void setOnPartyPartyPasswordListener(OnPartyManagePasswordListener listener) {
        onPartyManagePasswordListener = listener;
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    /**
     * This component works without a presenter, so null is returned and setPresenter ignores its
     * argument.
     */
    @Override
    public IBasePresenter getPresenter() {
        return null;
    }

    @Override
    public void clearPasswordIfNeed() {
        // Delegates to unlockParty, which returns early and sends nothing when no password is
        // stored.
        unlockParty();
    }

    @Override
    public void onLifeCycleDestroy() {

    }

    @Override
    public void showDialog() {
        // A new dialog and wrapper are built on each call, replacing the earlier dialog reference.
        mDialogManageRoomPassword = new DialogManageRoomPassword(mContext, mPartyId);
        SafeDialog dialog = new SafeDialog(mContext, mDialogManageRoomPassword);
        mDialogManageRoomPassword.setOnPartyManagePasswordListener(this);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void showLockTip(boolean isLock, String password) {
        mPassword = password;
        // Posted before the null check, so observers get the password even when the root view has
        // no lock tip.
        mPasswordLiveData.postValue(password);
        if (null == llLockTip) {
            return;
        }
        llLockTip.setVisibility(isLock ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showUnLockPartyDialog() {
        // Cancel reports the current password back as a success, leaving the lock as it is. Sure
        // clears it through unlockParty.
        Dialog dialog = CommonDialog.dialog(mContext, "", ResUtil.getString(R.string.party_lock_sure_to_unlock),
                ResUtil.getString(R.string.dialog_Cancel), () -> {
                    this.onPartyManagePasswordListener.onChangePasswordSuccess(mPassword);
                }, ResUtil.getString(R.string.dialog_Sure), () -> {
                    unlockParty();
                });

        new SafeDialog(mContext, dialog).show();
    }

    public void unlockParty() {
        // With no stored password there is no lock to clear, so no event, progress dialog or
        // request happens.
        if (TextUtils.isEmpty(mPassword)) {
            return;
        }
        if (null != onPartyManagePasswordListener) {
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_ROOMSETTINGS_SETPOP_CLICK",
                    "type", 2, "userType", onPartyManagePasswordListener.getUserFirstRole() == 4 ? 1 : 2, "status", 0);
        }
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_LOCK_CLICK", "partyId", mPartyId, "actionType", "unlock");
        // The progress dialog is dismissed in both onSucceed and onFailed. The request below fails
        // after 20 seconds without a reply.
        mContext.showProgressDialog(false, null);
        // an empty password clears the room lock
        PartySceneWrapper.getInstance().sendITRequestManagePartyPassword(mPartyId, "").asObservable().timeout(20, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    // Disposes of the previous request's subscription so that only the newest
                    // unlock stays subscribed.
                    DisposableUtil.safeDispose(mDisposable);
                    mDisposable = disposable;
                }).subscribe(new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseManagePartyPassword>>() {
            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseManagePartyPassword> result) {
                mContext.dismissProgressDialog();
                // If the result or its response is null, only the progress dialog is dismissed,
                // and the listener hears nothing.
                if (null != result && null != result.getResp()) {
                    if (result.getResp().hasPrompt()) {
                        // The server prompt is parsed before the listener check, so it is handled
                        // even when no listener is set.
                        PromptUtil.getInstance().parsePrompt(result.getResp().getPrompt());
                    }
                    if (null == onPartyManagePasswordListener) {
                        return;
                    }
                    // rcode 0 means the server cleared the lock. mPassword is emptied afterwards,
                    // so a repeated unlockParty call returns early.
                    if (result.getResp().getRcode() == 0) {
                        onPartyManagePasswordListener.onChangePasswordSuccess("");
                        ShowUtils.toast(R.string.party_lock_unlocked);
                        mPassword = "";
                    } else {
                        onPartyManagePasswordListener.onChangePasswordFailed();
                    }
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                // The base handling runs first, and then the progress dialog is closed and the
                // failure is reported.
                super.onFailed(e);
                mContext.dismissProgressDialog();
                if (null != onPartyManagePasswordListener) {
                    onPartyManagePasswordListener.onChangePasswordFailed();
                }
            }
        });
    }

    /**
     * Pairs a success flag with a message.
     */
    public class SetPasswordResult {
        Boolean success;
        String message;

    }
}
