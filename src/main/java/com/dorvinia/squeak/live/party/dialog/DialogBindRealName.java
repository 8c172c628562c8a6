/*
 * Shows a non-cancelable, full-window prompt with fixed text asking for real-name verification
 * before creating a room. The close button just dismisses it. The confirm button first checks the
 * network: when offline it shows a toast and stays open. Otherwise it opens the realNameAuth page
 * in WebViewActivity, only if the AppManager check passes, and then dismisses.
 */
package com.dorvinia.squeak.live.party.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.UrlConstantsConfig;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.js.WebViewActivity;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;

public class DialogBindRealName extends Dialog {

    private TextView tvSure;
    private IconFontTextView iftClose;

    private TextView tvTip;

    /**
     * Kept to start the verification page's activity from the context the dialog was created with.
     */
    private Context mContext;

    public DialogBindRealName(@NonNull Context context) {
        this(context, 0);
    }

    public DialogBindRealName(@NonNull Context context, int themeResId) {
        // themeResId is ignored; the style is always WebDialogNoTitle.
        super(context, R.style.WebDialogNoTitle);
        mContext = context;
        setContentView(com.dorvinia.squeak.live.R.layout.dialog_bind_real_name);

        setWindowWH(1, 1);

        setCancelable(false);

        iftClose = findViewById(com.dorvinia.squeak.live.R.id.iftClose);
        tvSure = findViewById(com.dorvinia.squeak.live.R.id.tvSure);
        tvTip = findViewById(com.dorvinia.squeak.live.R.id.tvTip);

        // Fixed text that replaces whatever the layout defines.
        tvTip.setText("根据相关法律规定，\n创建房间需要进行实名验证哦～");

        iftClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (isShowing()) {
                    dismiss();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tvSure.setOnClickListener(view -> {
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.live.R.string.common_no_net_hint));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // When this check is false, no page opens but the dialog still dismisses below.
            if (AppManager.INSTANCE.isZhiya()) {
                // The page URL is the configured host followed by a fixed path.
                String url = UrlConstantsConfig.Companion.getHost() + "/app_common/realNameAuth.html";
                mContext.startActivity(WebViewActivity.intentFor(mContext, url, "", false, true));
            }

            // The dialog dismisses after the activity start is requested, so it does not stay over
            // the page.
            if (isShowing()) {
                dismiss();
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Sizes the window from the display: width times the width factor, and height minus the
     * navigation bar times the height factor. With (1, 1) it fills the usable screen.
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
