/*
 * Shows a non-cancelable, centered dialog that explains why a permission is needed, filling the
 * screen width and the height above the navigation bar. The public six-argument constructor chains
 * to the layout constructor, which inflates the views and wires both buttons, and then fills in
 * the four texts and stores the activity and listener. Button taps only report to
 * OnCommonDialogListener and the dialog does not dismiss itself, so the listener has to do that.
 * show() does nothing when the owning activity is missing or ending.
 */
package com.dorvinia.squeak.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dorvinia.squeak.R;
import com.dorvinia.squeak.base.base.utils.ViewUtils;

public class PermissionReasonDialog extends Dialog {

    private Activity mActivity;
    private OnCommonDialogListener mListener;

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvOk;

    public PermissionReasonDialog(Context context, String title, String content, String cancelText, String okText, OnCommonDialogListener listener) {
        this(context, 0);
        // Throws ClassCastException unless the context is an Activity; only this constructor sets
        // mActivity, so a dialog built through the other constructors is never displayed by
        // show().
        mActivity = (Activity) context;
        tvTitle.setText(title);
        tvContent.setText(content);
        tvCancel.setText(cancelText);
        tvOk.setText(okText);
        mListener = listener;
    }

    public PermissionReasonDialog(Context context, int themeResId) {
        super(context, R.style.WebDialogNoTitle);
        setContentView(R.layout.dialog_permission_reason);

        // Runs after setContentView so the window is set up; with 1 and 1 the window takes the
        // full display width and the display height minus the navigation bar.
        setWindowWH(1, 1);
        // Back presses and outside taps do not close the dialog, so it ends only through code in
        // the listener.
        setCancelable(false);
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        tvCancel = findViewById(R.id.tvCancel);
        tvOk = findViewById(R.id.tvOk);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics hooks wrap the listener call; the listener is optional and a null one
                // just skips the callback.
                VdsAgent.onClick(this, v);
                if (mListener != null){
                    mListener.onClickCancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mListener != null){
                    mListener.onClickOk();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    protected PermissionReasonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    /**
     * 自定义宽高
     */
    public void setWindowWH(float width, float height) {
        this.getWindow().setGravity(Gravity.CENTER);
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        // Both arguments are fractions of the display: on a 1080x2340 display with a 130-pixel
        // navigation bar, arguments 1 and 0.5 give width 1080 and height (2340 - 130) * 0.5 =
        // 1105.
        p.width = (int) (d.getWidth() * width);
        int navigationBarHeight = ViewUtils.getNavigationBarHeight(getContext());
        p.height = (int) ((d.getHeight() - navigationBarHeight) * height);
        this.getWindow().setAttributes(p);
    }

    @Override
    public void show() {
        // Returns without showing when there is no activity or it is finishing or destroyed, since
        // the dialog cannot attach to that activity's window then.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        } else if (!mActivity.isFinishing() && mActivity.isDestroyed()) {
            return;
        }
        super.show();
        VdsAgent.showDialog(this);
    }

    public interface OnCommonDialogListener {

        void onClickOk();

        void onClickCancel();

    }
}
