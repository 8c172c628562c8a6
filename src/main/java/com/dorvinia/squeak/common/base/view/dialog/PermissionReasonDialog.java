/*
 * Full-screen dialog that explains why a permission is needed, with caller-supplied title, body
 * and two button labels, and which the user cannot dismiss. The public constructor runs the
 * two-argument constructor first, which inflates the layout and binds the views, and only then
 * fills in the texts and the listener. Showing is skipped once the owning activity is finishing or
 * destroyed. Neither button closes the dialog; closing is left to the listener.
 */
package com.dorvinia.squeak.common.base.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.common.R;

public class PermissionReasonDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvOk;

    private OnCommonDialogListener mListener;
    private Activity mActivity;

    /**
     * Leaves the views unbound and mActivity null, so show returns without displaying anything.
     */
    protected PermissionReasonDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The listener is
     * stored last, but no click can reach it before construction ends.
     */
    public PermissionReasonDialog(@NonNull Context context, String title, String content,String cancel,String ok,OnCommonDialogListener listener) {
        this(context, 0);
        mActivity = (Activity) context;
        tvTitle.setText(title);
        tvContent.setText(content);
        tvCancel.setText(cancel);
        tvOk.setText(ok);
        mListener = listener;
    }

    public void setWindowWH(float width, float height) {
        getWindow().setGravity(Gravity.CENTER);//设置居中显示
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * width);// 宽度
        int navigationBarHeight = ViewUtils.getNavigationBarHeight(getContext());
        lp.height = (int)((display.getHeight()-navigationBarHeight) * height);
        getWindow().setAttributes(lp);
    }

    /**
     * Prevents showing a window whose activity is going away; it returns quietly instead.
     */
    @Override
    public void show() {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        super.show();
    }

    public PermissionReasonDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.WebDialogNoTitle);
        setContentView(R.layout.dialog_permission_reason);
        setWindowWH(1, 1);
        setCancelable(false);
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        tvCancel = findViewById(R.id.tvCancel);
        tvOk = findViewById(R.id.tvOk);

        // Only forwards the click; the dialog stays open until the listener dismisses it.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClickCancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClickOk();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public interface OnCommonDialogListener {
        void onClickCancel();
        void onClickOk();
    }
}
