package com.dorvinia.cylavik.ui.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.dorvinia.cylavik.ui.pickerview.configure.PickerOptions;

/**
 * The frame of a picker: the picker's layout shown at the bottom of the screen, as a dialog
 * (isDialog) or laid over the activity's content. {@link #returnData()} hands the current wheels to
 * the picker's select listener.
 */
public abstract class BasePickerView {

    protected final Context context;
    protected final PickerOptions mPickerOptions;
    /** The outer layer: fills the screen; a tap on it dismisses the picker when cancelable. */
    protected FrameLayout rootView;
    /** The picker's own layout. */
    protected View contentView;
    private Dialog mDialog;
    private boolean keyBackCancelable = true;
    private boolean showing;

    public BasePickerView(PickerOptions options) {
        this.mPickerOptions = options;
        this.context = options.context;
    }

    /**
     * Inflates the layout into the frame and hands it to the custom listener.
     */
    protected View initViews(int layoutRes) {
        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentView = LayoutInflater.from(context).inflate(layoutRes, rootView, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        contentView.setBackgroundColor(mPickerOptions.bgColorWheel);
        contentView.setClickable(true);
        rootView.addView(contentView, params);
        rootView.setOnClickListener(v -> {
            if (mPickerOptions.cancelable) {
                dismiss();
            }
        });
        if (mPickerOptions.customListener != null) {
            mPickerOptions.customListener.customLayout(contentView);
        }
        return contentView;
    }

    public boolean isDialog() {
        return mPickerOptions.isDialog;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        if (isDialog()) {
            if (mDialog == null) {
                mDialog = new Dialog(context);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(rootView);
                mDialog.setCancelable(keyBackCancelable);
                mDialog.setCanceledOnTouchOutside(mPickerOptions.cancelable);
                mDialog.setOnDismissListener(d -> showing = false);
            }
            mDialog.setCancelable(keyBackCancelable);
            mDialog.show();
        } else {
            ViewGroup decor = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            decor.addView(rootView);
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            rootView.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && keyBackCancelable) {
                    dismiss();
                    return true;
                }
                return false;
            });
        }
        showing = true;
    }

    /**
     * Shows the picker; the slide-in animation is not drawn here, so both forms show it at once.
     */
    public void show(boolean withAnim) {
        show();
    }

    public boolean isShowing() {
        if (isDialog()) {
            return mDialog != null && mDialog.isShowing();
        }
        return showing;
    }

    public void dismiss() {
        if (isDialog()) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        } else if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        showing = false;
    }

    /**
     * Whether the back key dismisses the picker.
     */
    public BasePickerView setKeyBackCancelable(boolean isCancelable) {
        keyBackCancelable = isCancelable;
        if (mDialog != null) {
            mDialog.setCancelable(isCancelable);
        }
        return this;
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public abstract void returnData();
}
