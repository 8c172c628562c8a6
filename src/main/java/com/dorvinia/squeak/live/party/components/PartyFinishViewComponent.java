/*
 * Shows the end-of-party dialog and passes its finish button click to a listener set by the
 * caller. The dialog is created on the first showPartyFinish call and reused afterward.
 */
package com.dorvinia.squeak.live.party.components;

import android.content.Context;
import android.view.View;

import com.dorvinia.squeak.base.mvp.BaseMvpComponent;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.live.party.dialog.DialogPartyFinish;

public class PartyFinishViewComponent extends BaseMvpComponent implements IPartyFinishViewComponent.IView, DialogPartyFinish.OnPartyFinishDialogListener {

    private Context mContext;
    private OnFinishComponentListener onFinishComponentListener;
    private DialogPartyFinish dialogPartyFinish;

    public PartyFinishViewComponent(View rootView) {
        this.mContext = rootView.getContext();
    }

    @Override
    public void setOnFinishComponentListener(OnFinishComponentListener onFinishComponentListener) {
        this.onFinishComponentListener = onFinishComponentListener;
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    @Override
    public IBasePresenter getPresenter() {
        return null;
    }

    @Override
    public void showPartyFinish() {
        // The listener is attached only when the dialog is created, and the same instance is kept
        // for later calls.
        if (dialogPartyFinish == null) {
            dialogPartyFinish = new DialogPartyFinish(mContext);
            dialogPartyFinish.setOnPartyFinishDialogListener(this);
        }
        // The isShowing check keeps repeated calls from showing the dialog again while it is
        // already visible.
        if (!dialogPartyFinish.isShowing()) {
            dialogPartyFinish.show();
        }
    }

    @Override
    public void hidePartyFinish() {

    }

    @Override
    public void onLifeCycleDestroy() {
        super.onLifeCycleDestroy();
    }

    @Override
    public void onClickFinish() {
        // Clicks are ignored when no listener has been set through setOnFinishComponentListener.
        if (onFinishComponentListener != null) {
            onFinishComponentListener.onClickFinish();
        }
    }

    /**
     * Implemented by the host to decide what happens when the user confirms the finished party.
     */
    public interface OnFinishComponentListener {
        void onClickFinish();
    }
}
