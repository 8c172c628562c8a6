/*
 * Shows a centred confirmation dialog with a cancel control and a find control, and runs the
 * caller's callback when find is chosen. The constructor sets the content view, sizes the window
 * and then wires both controls to onClick. Cancel only dismisses, while find runs the callback if
 * one was given and then dismisses. Either click is passed to the analytics helper afterwards.
 */
package com.dorvinia.squeak.usermodule.enjoy.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.usermodule.R;

public class FindConfirmDialog extends Dialog implements View.OnClickListener {
    Runnable confirmCallback;

    public FindConfirmDialog(@NonNull Context context, Runnable confirmCallback) {
        this(context, 0, confirmCallback);
    }

    private void initView() {
        findViewById(R.id.tvCancel).setOnClickListener(this);
        findViewById(R.id.clFind).setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tvCancel) {
            dismiss();
        } else if (i == R.id.clFind) {
            if (confirmCallback != null) {
                confirmCallback.run();
            }
            dismiss();
        }
        // Runs after the branch, so the click is tracked even though the dialog has already been
        // dismissed.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setWindowWH(float w, float h) {
        getWindow().setGravity(Gravity.CENTER);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Only the width is set, to 280 dp converted to pixels. The height stays as the window
        // attributes already had it.
        params.width = ViewUtils.dipToPx(280.0f);
        getWindow().setAttributes(params);
    }

    @Override
    public void show() {
        super.show();
    }

    public FindConfirmDialog(@NonNull Context context, int themeResId, Runnable confirmCallback) {
        super(context, com.dorvinia.squeak.base.R.style.BaseCommonDialog);
        this.confirmCallback = confirmCallback;
        setContentView(R.layout.dialog_find_confirm);
        setCancelable(true);
        setWindowWH(1, 1);
        // Must follow setContentView, because findViewById only finds views in the inflated
        // layout.
        initView();
    }
}
