/*
 * A full-window, non-cancelable action sheet offering report and kick-out choices, with the
 * results delivered through ReportAction. Report always closes the sheet after calling back.
 * Kick-out closes it only when the callback returns true. Tapping the root area closes it with no
 * callback.
 */
package com.dorvinia.squeak.common.base.views.dialog;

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
import com.dorvinia.squeak.common.R;

public class ReportMoreDialog extends Dialog {
    private ReportAction mAction;

    public ReportMoreDialog(@NonNull Context context, ReportAction action) {
        super(context, R.style.WebDialogNoTitle);
        this.setContentView(R.layout.dialog_report_more);
        setWindowWH(1, 1);
        mAction = action;
        initView();
        // Because the dialog is not cancelable, the back key does not close it; only the click
        // handlers below dismiss it.
        setCancelable(false);
    }

    private void initView() {
        findViewById(R.id.clReport).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mAction != null) {
                    mAction.onClickReport();
                }
                ReportMoreDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.clKickOut).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A null action or a false return keeps the sheet open, so the caller decides
                // whether kick-out is finished.
                if (mAction != null && mAction.onClickKickOut()) {
                    ReportMoreDialog.this.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.flRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ReportMoreDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Width is display width times wPer, and height is display height less navigation bar height,
     * times hPer; (1, 1) fills the whole width and the space above the bar.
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

    /**
     * The return value of onClickKickOut decides whether the sheet closes; onClickReport has no
     * say, because report always closes it.
     */
    public interface ReportAction {
        void onClickReport();

        boolean onClickKickOut();
    }
}
