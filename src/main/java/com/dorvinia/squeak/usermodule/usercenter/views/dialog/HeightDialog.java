/*
 * A modal picker for height in centimetres, showing a non-cyclic HeightView wheel backed by a
 * NumericWheelAdapter with bounds 140 and 250. Like CreateTagDialog, the listener constructor
 * chains to the theme constructor, builds the views in init, and then stores the listener. Confirm
 * reports the selected adapter item through onItemSelected, and cancel reports onCancel. Callers
 * can preselect a row by index or by height value.
 */
package com.dorvinia.squeak.usermodule.usercenter.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.ui.pickerview.adapter.NumericWheelAdapter;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.usercenter.view.height.HeightView;

public class HeightDialog extends Dialog implements View.OnClickListener {

    private OnActionListener mListener;
    private View mCancelView;
    private View mConfirmView;
    private Context mContext;
    private NumericWheelAdapter mAdapter;
    private HeightView mHeightView;

    public HeightDialog(@NonNull Context context, OnActionListener listener) {
        this(context, R.style.BaseCommonDialog);
        init();
        mListener = listener;
    }

    private void init() {
        setContentView(R.layout.dialog_my_info_height);
        // Back presses and outside taps are ignored, so the dialog closes only through its two
        // buttons or an external dismiss().
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        mHeightView = findViewById(R.id.heightView);
        mConfirmView = findViewById(R.id.tv_confirm);
        mCancelView = findViewById(R.id.tv_cancel);
        mAdapter = new NumericWheelAdapter(140, 250);
        mHeightView.setAdapter(mAdapter);
        mHeightView.setLabel("cm");
        mHeightView.setDividerColor(Color.parseColor("#e6f5f5f5"));
        // Non-cyclic, so scrolling stops at the first and last heights instead of wrapping around.
        mHeightView.setCyclic(false);
        mHeightView.setTextSize(22);
        mCancelView.setOnClickListener(this);
        mConfirmView.setOnClickListener(this);
    }

    public static int spTopx(Context context, float sp) {
        float spValue = sp;
        final float fontScale = context.getResources()
                .getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Does not call init, so mHeightView and mAdapter stay null and the setCurrentItem methods
     * would fail on a dialog built this way.
     */
    public HeightDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Without a listener, confirm leaves the dialog open; cancel dismisses either way.
        if (i == R.id.tv_confirm) {
            if (mListener != null) {
                dismiss();
                // The adapter item at the wheel's current index is cast to Integer and unboxed for
                // the callback.
                mListener.onItemSelected((Integer) mHeightView.getAdapter().getItem(mHeightView.getCurrentItem()));
            }

        } else if (i == R.id.tv_cancel) {
            dismiss();
            if (mListener != null) {
                mListener.onCancel();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnActionListener {
        /**
         * 取消按钮被点击了的触发事件
         */
        void onCancel();

        /**
         * 确定按钮被点击了的触发事件
         */
        void onItemSelected(int value);

    }

    public void setCurrentItem(int index) {
        mHeightView.setCurrentItem(index);
    }

    public void setCurrentItemForValue(int value) {
        // Converts a height in cm to a wheel index through the adapter's indexOf, so a stored
        // height can be preselected.
        setCurrentItem(mAdapter.indexOf(value));
    }
}
