/*
 * Shows a cancelable, full-window tip shown around party creation. Tapping the content area or the
 * OK button dismisses it. Only the OK button logs a close event, and only when the dialog was
 * showing.
 */
package com.dorvinia.squeak.live.party.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;

public class DialogCreatePartyTip extends Dialog {
    private ConstraintLayout clContent;
    private TextView tvOK;

    public DialogCreatePartyTip(@NonNull Context context) {
        this(context, 0);
    }

    public DialogCreatePartyTip(@NonNull Context context, int themeResId) {
        // themeResId is ignored; the style is always WebDialogNoTitle.
        super(context, R.style.WebDialogNoTitle);
        setContentView(com.dorvinia.squeak.live.R.layout.dialog_create_party_tip);

        setWindowWH(1, 1);

        // Back and outside taps also dismiss the dialog, but those paths log no close event.
        setCancelable(true);

        clContent = findViewById(com.dorvinia.squeak.live.R.id.clContent);
        tvOK = findViewById(com.dorvinia.squeak.live.R.id.tvOK);

        clContent.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (isShowing()) {
                    dismiss();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The event is logged inside the isShowing branch, so a tap on an already dismissed dialog
        // records only the Sensors click.
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (isShowing()) {
                    dismiss();

                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYLIST_CREATEPOPUP_CLOSE_CLICK");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * This constructor skips the layout, the listeners and the window sizing done by the other
     * constructors.
     */
    protected DialogCreatePartyTip(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Width is the screen width times the factor; height is the screen height minus the navigation
     * bar, times the factor. For example, 1080 × 2340 with a 126 px bar at (1, 1) gives 1080 ×
     * 2214.
     */
    public void setWindowWH(float width, float height) {
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * width); // 宽度按屏幕宽度的比例设置
        int naviheight = ViewUtils.getNavigationBarHeight(getContext());
        p.height = (int) ((d.getHeight() - naviheight) * height); // 高度按去掉导航栏后屏幕高度的比例设置
        getWindow().setAttributes(p);     //设置生效
    }

}
