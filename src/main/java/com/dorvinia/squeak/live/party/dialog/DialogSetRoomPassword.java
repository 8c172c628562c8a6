/*
 * Collects a room password from an InputCodeLayout inside a non-cancelable, full-window dialog and
 * hands it to OnSetRoomPasswordListener. The keyboard is opened during construction. Confirm,
 * cancel and a completed code each hide it first. On confirm, short input shows a hint toast and
 * keeps the dialog open, while valid input goes to the listener and the dialog is dismissed.
 */
package com.dorvinia.squeak.live.party.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.login_tiya.views.widget.InputCodeLayout;

/**
 * 设置加密弹出框
 */
public class DialogSetRoomPassword extends Dialog {

    private TextView tvCancel;
    private TextView tvSure;

    private InputCodeLayout mInputCodeLayout;
    private OnSetRoomPasswordListener mListener;

    public DialogSetRoomPassword(@NonNull Context context) {
        this(context, 0);
    }

    public void setListener(OnSetRoomPasswordListener listener) {
        this.mListener = listener;
    }

    /**
     * 设置宽高
     *
     * @param widthSpan  宽度占满的系数
     * @param heightSpan 高度占满的系数
     */
    public void setWindowWH(float widthSpan, float heightSpan) {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        int height;
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (display.getWidth() * widthSpan);
        // The navigation bar height is subtracted before scaling, e.g. a 2340 px tall display with
        // a 126 px bar and heightSpan 1 gives 2214.
        height = ViewUtils.getNavigationBarHeight(getContext());
        p.height = (int) ((display.getHeight() - height) * heightSpan);
        window.setAttributes(p);
    }

    public DialogSetRoomPassword(@NonNull Context context, int themeResId) {
        super(context, R.style.WebDialogNoTitle);

        setContentView(com.dorvinia.squeak.live.R.layout.dialog_set_room_password);
        setWindowWH(1, 1);
        setCancelable(false);

        tvSure = findViewById(com.dorvinia.squeak.live.R.id.tvSure);
        tvCancel = findViewById(com.dorvinia.squeak.live.R.id.tvCancel);
        mInputCodeLayout = findViewById(com.dorvinia.squeak.live.R.id.inputCodeLayout);

        tvSure.setOnClickListener(view -> {
            // The keyboard is hidden on both outcomes, including when the dialog stays open after
            // the toast.
            mInputCodeLayout.hideKeyboard();
            String code = mInputCodeLayout.getCode();
            // Null, empty or fewer than 4 characters is rejected, e.g. "12" shows the hint and
            // keeps the dialog open, while "1234" passes. This check sets no upper length limit.
            if (TextUtils.isNullOrEmpty(code) || code.length() < 4) {
                ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.live.R.string.party_lock_bottom_hint));
            } else {
                if (mListener != null) {
                    // The listener runs before dismiss, so it is called while the dialog is still
                    // showing.
                    mListener.onSetPasswordDone(code);
                }
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        tvCancel.setOnClickListener(view -> {
            mInputCodeLayout.hideKeyboard();
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Filling in the code only closes the keyboard and does not submit; the user still has to
        // tap tvSure.
        mInputCodeLayout.setOnInputCompleteListener(new InputCodeLayout.OnInputCompleteCallback() {
            @Override
            public void onInputCompleteListener(String code) {
                mInputCodeLayout.hideKeyboard();
            }
        });

        // Requested during construction, before the dialog is shown.
        mInputCodeLayout.showKeyboard();
    }


    public interface OnSetRoomPasswordListener {
        void onSetPasswordDone(String password);
    }
}
