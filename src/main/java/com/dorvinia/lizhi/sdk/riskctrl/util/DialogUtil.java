/*
 * Builds, but does not show, a centred two-button dialog from a common layout. An empty title or
 * message hides that view, and empty button text keeps the layout's own label. Each button runs
 * its Runnable and then dismisses the dialog. The dismiss listener runs dismissRun on every
 * dismissal, so a button click triggers its own Runnable followed by dismissRun. The caller must
 * call show() on the returned Dialog.
 */
package com.dorvinia.lizhi.sdk.riskctrl.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dorvinia.lizhi.sdk.riskctrl.R;

public class DialogUtil {

    /**
     * The window is centred and its width is taken from the dialog_layout_width dimension, which
     * replaces whatever width the style or layout set.
     */
    private static void fixWidth(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.width = (int) dialog.getContext().getResources()
                .getDimension(R.dimen.dialog_layout_width);
        window.setAttributes(params);
    }

    public static Dialog popDialog(Context context, String title, String message,
            String cancelText, Runnable cancelRun,
            String okText, Runnable okRun,
            Runnable dismissRun,
            boolean canCancel) {
        Dialog dialog = new Dialog(context, R.style.CommonDialog);
        dialog.setContentView(R.layout.common_dialog);
        if (!TextUtils.isEmpty(title)) {
            TextView textView = (TextView) dialog.findViewById(R.id.dialog_title);
            textView.setText(title);
        } else {
            dialog.findViewById(R.id.dialog_title).setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(message)) {
            dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
        } else {
            TextView textView = (TextView) dialog.findViewById(R.id.dialog_message);
            textView.setText(message);
        }
        // When okText is empty, the button keeps the label defined in common_dialog. The same rule
        // applies to the cancel button below.
        if (!TextUtils.isEmpty(okText)) {
            TextView textView = (TextView) dialog.findViewById(R.id.dialog_ok);
            textView.setText(okText);
        }
        // okRun runs before dismiss(), so anything it does happens before dismissRun fires.
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            if (okRun != null) {
                okRun.run();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            // The click is reported to analytics last, after both callbacks have run.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (!TextUtils.isEmpty(cancelText)) {
            TextView textView = (TextView) dialog.findViewById(R.id.dialog_cancel);
            textView.setText(cancelText);
        }
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> {
            if (cancelRun != null) {
                cancelRun.run();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // With canCancel false, the back key and outside touches cannot close the dialog, but both
        // buttons still dismiss it.
        dialog.setCancelable(canCancel);
        // This fires for every way of closing the dialog, whether by button, by back key when
        // cancelable, or by a direct dismiss() call.
        dialog.setOnDismissListener(d -> {
            if (dismissRun != null) {
                dismissRun.run();
            }
        });
        // This is applied after setContentView so the window already holds the layout when its
        // width is set.
        fixWidth(dialog);
        return dialog;
    }

}
