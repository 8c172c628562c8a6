/*
 * Shows a non-cancelable, full-window prompt with a message, an input button and a back button. A
 * tap on either button goes to OnYouthModeDialogInputListener along with the tips value last
 * passed to setContent. setContent picks the button state: tips 3 hides the input button and gives
 * back an acknowledgment label, and any other value shows input and labels back as cancel. Neither
 * button dismisses the dialog, so closing it is up to the listener. Until setContent runs,
 * mNeedTips is 0 and the buttons keep their layout defaults.
 */
package com.dorvinia.squeak.live.party.dialog;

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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.live.R;

/**
 * 青少年模式密码输入弹出框
 */
public class DialogYouthModeInputPassword extends Dialog {

    private TextView tvContent;
    private TextView tvInput;
    private TextView tvBack;
    /**
     * Echoed to both listener callbacks, so the caller can tell which variant of the prompt the
     * user answered.
     */
    private int mNeedTips;
    private OnYouthModeDialogInputListener mOnYouthModeDialogInputListener;

    public DialogYouthModeInputPassword(@NonNull Context context) {
        this(context, 0);
    }

    public void setContent(String author, int tips) {
        // A null or empty message leaves the label's current text unchanged.
        if (tvContent != null && !TextUtils.isNullOrEmpty(author)) {
            tvContent.setText(author);
        }
        mNeedTips = tips;
        // Example: setContent(msg, 3) leaves only tvBack showing, with the acknowledgment text,
        // while setContent(msg, 1) shows both buttons with the cancel text.
        if (tips == 3) {
            tvInput.setVisibility(View.GONE);
            tvBack.setText(ResUtil.getString(R.string.iknow_it));
        } else {
            tvInput.setVisibility(View.VISIBLE);
            tvBack.setText(ResUtil.getString(R.string.teen_mode_cancel));
        }
    }


    public void setOnYouthModeDialogInputListener(OnYouthModeDialogInputListener onYouthModeDialogInputListener) {
        this.mOnYouthModeDialogInputListener = onYouthModeDialogInputListener;
    }

    /**
     * 设置宽高
     */
    public void setWindowWH(float widthSpan, float heightSpan) {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        int height;

        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (display.getWidth() * widthSpan);
        // The navigation bar height is subtracted before heightSpan scales the rest, so a span of
        // 1 fills the area above the bar.
        height = ViewUtils.getNavigationBarHeight(getContext());
        p.height = (int) ((display.getHeight() - height) * heightSpan);
        window.setAttributes(p);
    }

    public DialogYouthModeInputPassword(@NonNull Context context, int themeResId) {
        super(context, com.dorvinia.squeak.common.R.style.WebDialogNoTitle);

        setContentView(R.layout.dialog_youth_mode_input_password);
        setWindowWH(1, 1);
        // The back key and outside taps are ignored, so the user can respond only through the two
        // buttons.
        setCancelable(false);

        tvContent = findViewById(R.id.tvContent);
        tvInput = findViewById(R.id.tvInput);
        tvBack = findViewById(R.id.tvBack);

        tvInput.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mOnYouthModeDialogInputListener != null) {
                    // Passes mNeedTips as it is at tap time, so a later setContent call changes
                    // what this reports.
                    mOnYouthModeDialogInputListener.onInputClick(mNeedTips);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mOnYouthModeDialogInputListener != null) {
                    // Reports back with the same mode; the dialog stays open unless the listener
                    // dismisses it.
                    mOnYouthModeDialogInputListener.onBackClick(mNeedTips);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    protected DialogYouthModeInputPassword(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Both callbacks receive the tips value given to setContent, not a value of their own.
     */
    public interface OnYouthModeDialogInputListener {

        void onInputClick(int mode);

        void onBackClick(int mode);
    }
}
