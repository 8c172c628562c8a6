/*
 * Wraps a Dialog together with the BaseActivity that owns it, so that show and dismiss only act
 * while that activity is alive. Show registers the dialog with the activity through addDialog,
 * then displays it. Dismiss unregisters it through removeDialog, then closes it. The static
 * factories build an alert through CommonDialog, wrap it and show it at once.
 */
package com.dorvinia.squeak.common.base.view.dialog;

import android.app.Dialog;
import android.os.Build;

import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog;
import com.dorvinia.squeak.common.base.activity.BaseActivity;

public class SafeDialog {
    private BaseActivity mActivity;
    private Dialog mDialog;

    public SafeDialog(BaseActivity activity, Dialog dialog) {
        mDialog = dialog;
        mActivity = activity;
    }

    /**
     * Builds, wraps and shows in one step. If the activity is already finishing, the returned
     * wrapper holds a dialog that was never shown.
     */
    public static SafeDialog showAlertDialog(BaseActivity activity, String title, String message, String okText, Runnable onOkClicked) {
        Dialog dialog = CommonDialog.alertDialog(activity, title, message, okText, onOkClicked);
        SafeDialog safeDialog = new SafeDialog(activity, dialog);
        safeDialog.show();
        return safeDialog;
    }

    /**
     * Passes null for both the button text and the callback.
     */
    public static SafeDialog showAlertDialog(BaseActivity activity, String title, String message) {
        return showAlertDialog(activity, title, message, null, null);
    }

    public static SafeDialog showAlertDialog(BaseActivity activity, String title, String message, String cancelText, String okText, Runnable onOkClicked) {
        Dialog dialog = CommonDialog.alertDialog(activity, title, message, cancelText, okText, onOkClicked);
        SafeDialog safeDialog = new SafeDialog(activity, dialog);
        safeDialog.show();
        return safeDialog;
    }

    /**
     * Cancelability is set before show, so it applies from the first frame.
     */
    public static SafeDialog showAlertDialog(BaseActivity activity, String title, String message, String cancelText, String okText, boolean cancelable, Runnable onOkClicked) {
        Dialog dialog = CommonDialog.alertDialog(activity, title, message, cancelText, okText, onOkClicked);
        SafeDialog safeDialog = new SafeDialog(activity, dialog);
        safeDialog.setCancelable(cancelable);
        safeDialog.show();
        return safeDialog;
    }

    /**
     * Does nothing once the activity is finishing or destroyed, so removeDialog is never called on
     * a dead activity.
     */
    public void dismiss() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        // Activity.isDestroyed exists only from API 17, so the version check guards the call.
        if (Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed()) {
            return;
        }

        mActivity.removeDialog(mDialog);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public boolean isShowing() {
        return mDialog != null ? mDialog.isShowing() : false;
    }

    /**
     * Needs a non-null dialog.
     */
    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    /**
     * Any Throwable from registering or showing is swallowed, so a failed show leaves the dialog
     * hidden and does not crash.
     */
    public void show() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed()) {
            return;
        }

        try {
            mActivity.addDialog(mDialog);
            if (null != mDialog && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                mDialog.show();
            }
        } catch (Throwable e) {
        }
    }
}
