/*
 * A confirm dialog with an optional title and message and two buttons, each of which runs its
 * Runnable and then closes the dialog. An empty title or message hides that view, and an empty
 * button label keeps the label from the layout. A separate dismiss action runs on every dismissal,
 * after the button's own action when a button closed the dialog.
 */
package com.dorvinia.squeak.common.base.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.common.R;

public class SureCancelDialog extends Dialog {

    public SureCancelDialog(@NonNull Context context, String title, String msg, String cancelBtn, Runnable cancelAction, String okBtn, Runnable okAction) {
        // Delegates with no dismiss action and leaves the dialog cancelable.
        this(context, title, msg, cancelBtn, cancelAction, okBtn, okAction, null, true);
    }

    public SureCancelDialog(@NonNull Context context, String title, String msg, String cancelBtn, Runnable cancelAction, String okBtn, Runnable okAction, Runnable dismissAction, boolean cancelable) {
        super(context, R.style.WebDialogNoTitle);
        this.setContentView(R.layout.dialog_sure_cancel);
        setWindowWH(1, 1);
        // Null and empty titles are treated alike, and both remove the title view from the layout.
        if (!TextUtils.isNullOrEmpty(title)) {
            ((TextView) findViewById(R.id.dialog_title)).setText(title);
        } else {
            findViewById(R.id.dialog_title).setVisibility(View.GONE);
        }
        if (TextUtils.isNullOrEmpty(msg)) {
            findViewById(R.id.dialog_message).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.dialog_message)).setText(msg);
        }

        // An empty label leaves the text from the layout in place.
        if (!TextUtils.isNullOrEmpty(okBtn)) {
            ((TextView) findViewById(R.id.dialog_ok)).setText(okBtn);
        }
        findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (okAction != null) {
                    okAction.run();
                }
                // If the action has already closed the dialog, dismiss is skipped here.
                if (isShowing()) {
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (!TextUtils.isNullOrEmpty(cancelBtn)) {
            ((TextView) findViewById(R.id.dialog_cancel)).setText(cancelBtn);
        }
        findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (cancelAction != null) {
                    cancelAction.run();
                }
                if (isShowing()) {
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // When false, the back key does not close the dialog, so only the buttons or code can
        // dismiss it.
        setCancelable(cancelable);
        // Dialog keeps a single dismiss listener, so a later setOnDismissListener on this instance
        // would replace this one and dismissAction would no longer run.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissAction != null) {
                    dismissAction.run();
                }
            }
        });
    }

    /**
     * Width is display width times wPer, and height is display height minus navigation bar height,
     * times hPer, truncated. For example, a display 2340 pixels tall with a 126-pixel bar at 0.5
     * gives a height of 1107.
     */
    public void setWindowWH(float wPer, float hPer) {
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * wPer); // 宽度按屏幕宽度比例设置
        int nH = ViewUtils.getNavigationBarHeight(this.getContext());
        p.height = (int) ((d.getHeight() - nH) * hPer);
        getWindow().setAttributes(p);
    }
}
