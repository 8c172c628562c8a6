/*
 * Shows a full-screen, non-cancelable dialog asking about location permission and hands the user's
 * choice to a listener. The constructor does all the setup in order: it inflates the layout, sizes
 * the window, picks one of two text sets from the given type, then wires the two buttons. The
 * dialog never dismisses itself, so the listener or caller has to close it. show() does nothing
 * while the host activity is null, finishing or destroyed.
 */
package com.dorvinia.squeak.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvinia.squeak.R;
import com.dorvinia.squeak.base.base.utils.ViewUtils;

/**
 * 定位权限弹窗 拒绝/允许
 */
public class LocationPermissionDialog extends Dialog {
    public enum DIALOGTYPE {
        FIRST,   // 第一次交互弹窗 "允许/拒绝"
        TWO     // 第二次交互弹窗 "前往开启/确定"
    }

    public interface OnCommonDialogListener {
        void onAllowClick();

        void onRejectClick();
    }

    /**
     * Fixed at construction; getType() lets callers tell which stage an open dialog belongs to.
     */
    private DIALOGTYPE mType;
    private OnCommonDialogListener mListener;
    private Activity mActivity;
    private TextView mTvTitle;
    private TextView mTvTip;
    private TextView mTvReject;
    private TextView mTvAllow;

    public DIALOGTYPE getType() {
        return mType;
    }

    public LocationPermissionDialog(@NonNull Context context, OnCommonDialogListener listener, DIALOGTYPE type) {
        super(context, R.style.WebDialogNoTitle);
        mType = type;
        // The cast means the constructor throws ClassCastException unless the context is an
        // Activity.
        mActivity = (Activity) context;
        mListener = listener;
        setContentView(R.layout.dialog_permission_location);
        // With 1f and 1f the window spans the full display width and the display height minus the
        // navigation bar.
        setWindowWH(1f, 1f);
        // Back presses and outside touches cannot close it, so the user must tap one of the two
        // buttons.
        setCancelable(false);

        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mTvTip = (TextView) findViewById(R.id.tvTip);
        mTvReject = (TextView) findViewById(R.id.tvReject);
        mTvAllow = (TextView) findViewById(R.id.tvAllow);

        // Any value other than FIRST, null included, gets the second-stage texts.
        if (mType == DIALOGTYPE.FIRST) {
            updateFirstText();
        } else {
            updateTwoTest();
        }

        // The handlers only notify the listener and leave the dialog showing; with a null listener
        // a tap does nothing.
        mTvReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.onRejectClick();
            }
        });
        mTvAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.onAllowClick();
            }
        });
    }

    private void updateFirstText() {
        mTvTitle.setText(R.string.string_permission_location_title);
        mTvTip.setText(R.string.string_permission_location_content);
        mTvAllow.setText(R.string.允许);
        mTvReject.setText(R.string.拒绝);
    }

    private void updateTwoTest() {
        mTvTitle.setText(R.string.string_permission_location_title_two);
        mTvTip.setText(R.string.string_permission_location_content_two);
        mTvAllow.setText(R.string.setting_dialog);
        mTvReject.setText(R.string.string_comfirm);
    }

    /**
     * @param widthPecent  占屏幕的比例
     * @param heightPecent 除去导航栏后占屏幕的比例
     */
    public void setWindowWH(float widthPecent, float heightPecent) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.CENTER);

        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // For example, a 1080 px wide display with widthPecent 1f gives a width of 1080.
        lp.width = (int) (display.getWidth() * widthPecent);

        int navigationHeight = ViewUtils.getNavigationBarHeight(getContext());
        // For example, a 2340 px display with a 126 px navigation bar and heightPecent 1f gives
        // (2340 - 126) * 1 = 2214.
        lp.height = (int) (((display.getHeight() - navigationHeight) * heightPecent));
        getWindow().setAttributes(lp);
    }

    @Override
    public void show() {
        // Showing a dialog on a finishing or destroyed activity makes Android throw
        // BadTokenException, so the call is dropped instead.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed())
            return;
        super.show();
    }

    /**
     * This constructor sets no layout, listener or activity, so show() on such an instance returns
     * early because mActivity is null.
     */
    protected LocationPermissionDialog(@NonNull Context context, boolean cancelable,
            @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
