/*
 * Builds a non-cancelable, full-window dialog from the party-finish layout. Its one tvCancel
 * button passes the tap to an optional OnPartyFinishDialogListener and then reports the click to
 * the analytics helper. The constructor inflates the layout, sizes the window and wires the
 * button, so a caller only registers a listener and shows the dialog. The dialog never dismisses
 * itself; closing it is left to whoever handles onClickFinish.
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

/**
 * 派对结束
 */
public class DialogPartyFinish extends Dialog {

    TextView tvCancel;
    /**
     * Stays null until a listener is set; the click handler checks for null, so a tap before
     * registration is still tracked but notifies no one.
     */
    private OnPartyFinishDialogListener onPartyFinishDialogListener;

    public DialogPartyFinish(@NonNull Context context) {
        this(context, 0);
    }

    public void setOnPartyFinishDialogListener(OnPartyFinishDialogListener onPartyFinishDialogListener) {
        this.onPartyFinishDialogListener = onPartyFinishDialogListener;
    }

    /**
     * 设置宽高
     */
    public void setWindowWH(float widthSpan, float heightSpan) {
        // Width is the display width times widthSpan. Height first subtracts the navigation bar
        // height and then scales, e.g. a 1080x2340 display with a 126 px bar and spans of 1 gives
        // 1080x2214.
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        int height;
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (display.getWidth() * widthSpan);
        height = ViewUtils.getNavigationBarHeight(getContext());
        p.height = (int) ((display.getHeight() - height) * heightSpan);
        window.setAttributes(p);
    }

    public DialogPartyFinish(@NonNull Context context, int themeResId) {
        super(context, R.style.WebDialogNoTitle);

        setContentView(com.dorvinia.squeak.live.R.layout.dialog_party_finish);
        // Spans of 1 fill the full width and the height above the navigation bar.
        setWindowWH(1, 1);
        // The back key and outside taps are ignored, which leaves tvCancel as the user's way out.
        setCancelable(false);

        tvCancel = findViewById(com.dorvinia.squeak.live.R.id.tvCancel);

        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onPartyFinishDialogListener != null) {
                    onPartyFinishDialogListener.onClickFinish();
                }
                // Tracking runs after the listener check, so the click is recorded even when no
                // listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    protected DialogPartyFinish(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Callback for the tvCancel tap; the implementer decides whether and when the dialog is
     * dismissed.
     */
    public interface OnPartyFinishDialogListener {
        void onClickFinish();
    }


}
