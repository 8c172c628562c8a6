/*
 * Shows the room password dialog for one party and relays its outcome to an outer listener.
 * showDialog builds a DialogInputRoomPassword for the stored party id, wraps it in SafeDialog,
 * registers this component as its listener and shows it. Success and cancel callbacks from the
 * dialog are then passed on unchanged.
 */
package com.dorvinia.squeak.live.party.components;

import android.view.View;

import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog;
import com.dorvinia.squeak.live.party.dialog.DialogInputRoomPassword;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public class PartyPasswordComponent implements IPartyPasswordComponent.IView, DialogInputRoomPassword.OnPartyPartyPasswordListener {
    private long mPartyId;
    private BaseActivity mContext;

    /**
     * Replaced with a new instance on each showDialog call.
     */
    private DialogInputRoomPassword mDialogInputRoomPassword;

    private ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo mResponsePartyBaseInfo;

    public PartyPasswordComponent(BaseActivity context, View rootView, long partyId) {
        mContext = context;
        mPartyId = partyId;
    }

    @Override
    public void showDialog(ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo responsePartyBaseInfo) {
        // Each call builds a new dialog from the given base info; the listener is attached before
        // show is called.
        mDialogInputRoomPassword = new DialogInputRoomPassword(mContext, mPartyId, responsePartyBaseInfo);
        SafeDialog dialog = new SafeDialog(mContext, mDialogInputRoomPassword);
        mDialogInputRoomPassword.setOnPartyPartyPasswordListener(this);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onLifeCycleDestroy() {

    }


    @Override
    public IBasePresenter getPresenter() {
        return null;
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    /**
     * 密码回调
     */
    private OnPartyPartyPasswordListener onPartyPartyPasswordListener;

    /**
     * 密码监听
     */
    @Override
    public void setOnPartyPartyPasswordListener(OnPartyPartyPasswordListener onPartyPartyPasswordListener) {
        this.onPartyPartyPasswordListener = onPartyPartyPasswordListener;
    }

    @Override
    public void renderRightPassword() {

    }

    @Override
    public void renderWrongPassword() {

    }

    /**
     * With no outer listener set, the success is dropped; onCancelInput below treats a cancelled
     * input the same way.
     */
    @Override
    public void onInputPasswordSuccess() {
        if (null != onPartyPartyPasswordListener) {
            onPartyPartyPasswordListener.onInputPasswordSuccess();
        }
    }


    @Override
    public void onCancelInput() {
        if (null != onPartyPartyPasswordListener) {
            onPartyPartyPasswordListener.onCancelInput();
        }
    }


    public interface OnPartyPartyPasswordListener {
        void onInputPasswordSuccess();

        void onCancelInput();
    }
}
