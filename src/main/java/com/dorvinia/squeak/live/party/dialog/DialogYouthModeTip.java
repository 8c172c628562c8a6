/*
 * Shows a non-cancelable, full-window tip that offers to enter youth mode from inside a party.
 * tvSure closes the tip and logs an acknowledgment event. tvEntryYouthMode only notifies
 * OnEntryYouthModeDialogListener and leaves the dialog open for the listener to handle. Both taps
 * are also reported to the analytics helper.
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
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;

/**
 * 派对中开启进入青少年模式
 */
public class DialogYouthModeTip extends Dialog {

    private TextView tvEntryYouthMode;
    private TextView tvSure;
    /**
     * Stays null until set; the entry button checks for null, so a tap without a listener is only
     * tracked.
     */
    private OnEntryYouthModeDialogListener onEntryYouthModeDialogListener;

    public DialogYouthModeTip(@NonNull Context context) {
        this(context, 0);
    }

    public void setOnEntryYouthModeDialogListener(OnEntryYouthModeDialogListener onEntryYouthModeDialogListener) {
        this.onEntryYouthModeDialogListener = onEntryYouthModeDialogListener;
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
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (display.getWidth() * widthSpan);
        // Height is the display height minus the navigation bar, times heightSpan, e.g. 2340 minus
        // 126 at span 1 gives 2214.
        height = ViewUtils.getNavigationBarHeight(getContext());
        p.height = (int) ((display.getHeight() - height) * heightSpan);
        window.setAttributes(p);
    }

    public DialogYouthModeTip(@NonNull Context context, int themeResId) {
        super(context, R.style.WebDialogNoTitle);

        setContentView(com.dorvinia.squeak.live.R.layout.dialog_youth_mode_tip);
        setWindowWH(1, 1);
        // The back key and outside taps are ignored, so the tip closes only through tvSure or
        // through the caller.
        setCancelable(false);

        tvSure = findViewById(com.dorvinia.squeak.live.R.id.tvSure);
        tvEntryYouthMode = findViewById(com.dorvinia.squeak.live.R.id.tvEntryYouthMode);
        tvSure.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // The event is logged only when a dismiss actually happens, so a second tap after
                // the tip has closed logs nothing.
                if (isShowing()) {
                    dismiss();
                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_YOUTHMODE_TOAST_TIPS_CLICK", "actionType", "know");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvEntryYouthMode.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // No dismiss here; the tip stays on screen until the listener or caller closes it.
                if (onEntryYouthModeDialogListener != null) {
                    onEntryYouthModeDialogListener.onEntryYouthMode();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    protected DialogYouthModeTip(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Called for the enter-youth-mode tap, while the tip is still showing.
     */
    public interface OnEntryYouthModeDialogListener {
        void onEntryYouthMode();
    }
}
