/*
 * A two-button confirmation dialog whose title and body come from one of two string pairs, chosen
 * by isGroupManager. The constructor builds the whole view. The buttons only call the listener and
 * never close the dialog, so the caller must close it, for example with onDismiss(). show() skips
 * display when the owning activity is finishing or destroyed.
 */
package com.dorvinia.squeak.im.im.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.squeak.common.R;

public class LeaveGroupDialog extends Dialog {
    private OnLeaveGroupListener mListener;

    private TextView mCancel;
    private TextView mTitle;
    private TextView mConfirm;
    private TextView mContent;
    private Activity mActivity;

    public LeaveGroupDialog(@NonNull Context context, OnLeaveGroupListener listener,Boolean isGroupManager) {
        super(context, R.style.WebDialogNoTitle);
        // The context must be an Activity, or this cast throws ClassCastException. The activity is
        // kept for string lookups and for the lifecycle check in show().
        mActivity=(Activity) context;
        mListener = listener;
        setContentView(com.dorvinia.squeak.im.R.layout.dialog_leave_group);

        mCancel = (TextView) findViewById(com.dorvinia.squeak.im.R.id.cancel);
        mTitle = (TextView) findViewById(com.dorvinia.squeak.im.R.id.title);
        mContent = (TextView) findViewById(com.dorvinia.squeak.im.R.id.content);
        mConfirm = (TextView) findViewById(com.dorvinia.squeak.im.R.id.leave_group);

        // Cancel and confirm only notify mListener. With a null listener, both buttons do nothing
        // except record the click.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLeaveCancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLeaveConfirm();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // isGroupManager is a boxed Boolean, so passing null throws NullPointerException when it
        // is unboxed here.
        if (isGroupManager){
            mTitle.setText(mActivity.getString(com.dorvinia.squeak.im.R.string.解散群弹窗标题));
            mContent.setText(mActivity.getString(com.dorvinia.squeak.im.R.string.解散群弹窗说明));
        }else {
            mTitle.setText(mActivity.getString(com.dorvinia.squeak.im.R.string.您确定要离开该群吗));
            mContent.setText(mActivity.getString(com.dorvinia.squeak.im.R.string.离开群弹窗说明));
        }
    }

    /**
     * Dismisses only while the dialog is showing, so calling it again after the dialog has closed
     * does nothing.
     */
    public void onDismiss() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // Showing a dialog over a finishing or destroyed activity can fail for lack of a valid
        // window, so in that case the call is silently dropped.
        if(mActivity !=null && !mActivity.isFinishing() && !mActivity.isDestroyed()){
            super.show();
        }
    }

    public interface OnLeaveGroupListener {
        public void onLeaveCancel();

        public void onLeaveConfirm();
    }

}
