/*
 * Wraps a Dialog with the BaseActivity that hosts it, so showing and dismissing happen only while
 * that activity is neither finishing nor destroyed, and the activity is told of each dialog
 * through addDialog and removeDialog. The static showAlertDialog helpers build a dialog with
 * CommonDialog, wrap it, show it at once and return the wrapper for later dismissal.
 */
package com.dorvinia.squeak.base.base.views.dialogs;

import android.app.Dialog;
import android.os.Build;

import com.dorvinia.squeak.base.base.views.activities.BaseActivity;

public class SafeDialog {
    private Dialog mDialog;
    private BaseActivity mActivity;

    public SafeDialog(BaseActivity activity, Dialog dialog) {
        mDialog = dialog;
        mActivity = activity;
    }

    public void show() {
        if (mActivity != null && !mActivity.isFinishing()) {
            // isDestroyed exists only from API level 17, so on older devices the isFinishing check
            // is the only guard here.
            if (Build.VERSION.SDK_INT >= 17) {
                if (mActivity.isDestroyed()) {
                    return;
                }
            }
            // The dialog is registered with the activity before it is shown; any Throwable from
            // either step is swallowed, so a failed show does not reach the caller.
            try {
                mActivity.addDialog(mDialog);
                if (mDialog != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                    mDialog.show();
                }
            } catch (Throwable e) {

            }
        }
    }

    public void dismiss() {
        if (mActivity != null && !mActivity.isFinishing()) {
            if (Build.VERSION.SDK_INT >= 17) {
                if (mActivity.isDestroyed()) {
                    return;
                }
            }
            // When the activity is finishing or destroyed nothing in this method runs, so
            // removeDialog is skipped along with dismiss.
            mActivity.removeDialog(mDialog);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    public boolean isShowing() {
        return mDialog != null ? mDialog.isShowing() : false;
    }

    public static SafeDialog showAlertDialog(final BaseActivity activity, String title,
        String message, String buttonText, final Runnable onCancel) {

        Dialog dialog = CommonDialog.alertDialog(activity, title, message, buttonText, onCancel);
        SafeDialog D = new SafeDialog(activity, dialog);
        D.show();
        return D;
    }

    public static SafeDialog showAlertDialog(BaseActivity activity, String title, String message,
        String leftText, String rightText, final Runnable onConfirm) {

        Dialog dialog =
            CommonDialog.alertDialog(activity, title, message, leftText, rightText, onConfirm);
        SafeDialog D = new SafeDialog(activity, dialog);
        D.show();
        return D;
    }

    public static SafeDialog showAlertDialog(BaseActivity activity, String title, String message,
        String leftText, String rightText, boolean cancelable, final Runnable onConfirm) {

        Dialog dialog =
            CommonDialog.alertDialog(activity, title, message, leftText, rightText, onConfirm);
        SafeDialog D = new SafeDialog(activity, dialog);
        // Cancelability is applied to the dialog CommonDialog built, before it is shown.
        D.setCancelable(cancelable);
        D.show();
        return D;
    }

    public static SafeDialog showAlertDialog(BaseActivity activity, String title, String message) {
        // Delegates to the single-button form with null button text and no cancel callback.
        return showAlertDialog(activity, title, message, null, null);
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }
}
