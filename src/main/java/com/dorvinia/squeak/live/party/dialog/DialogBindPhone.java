/*
 * Shows a non-cancelable, full-window prompt to bind a phone number, worded for the scene that
 * triggered it. setBindType stores one of the five BIND_IN_* scene codes and picks the tip text;
 * the close button then shows a matching toast, and report logs an exposure event tagged with that
 * scene. Callers should call setBindType before show or report, because the default type 0 matches
 * no scene: it produces no toast, no exposure event, and no tip text. The confirm button runs a
 * fast double-tap check and a network check, showing a no-network toast when offline. Every tap is
 * recorded through SensorsDataAutoTrackHelper.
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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.live.R;

public class DialogBindPhone extends Dialog {

    /**
     * 用户在创建房间的时候绑定
     */
    public static final int BIND_IN_CREATE_ROOM = 100;
    /**
     * 用户在房间中发表评论
     */
    public static final int BIND_IN_ROOM_SEND_WORD = 101;
    /**
     * 用户在房间加入席位
     */
    public static final int BIND_IN_ROOM_JOIN_SEAT = 102;
    /**
     * 观众申请上麦弹窗
     */
    public static final int BIND_IN_ROOM_APPLY_MICRO = 103;
    /**
     * 邀请上麦弹窗
     */
    public static final int BIND_IN_ROOM_RECEIVE_MICRO_INVITATION = 104;

    /**
     * Defaults to 0, which matches none of the BIND_IN_* constants.
     */
    private int mBindType;
    private TextView tvSure;
    private IconFontTextView iftClose;

    private TextView tvTip;

    public DialogBindPhone(@NonNull Context context) {
        // themeResId is ignored by the next constructor, which always uses the WebDialogNoTitle
        // style.
        this(context, 0);
    }

    public DialogBindPhone(@NonNull Context context, int themeResId) {
        super(context, com.dorvinia.squeak.common.R.style.WebDialogNoTitle);
        setContentView(R.layout.dialog_bind_phone);

        // A factor of 1 for both sides makes the window span the full screen width and the height
        // above the navigation bar.
        setWindowWH(1, 1);

        // Back and outside taps do not dismiss the dialog, so the close button is the only way
        // out.
        setCancelable(false);

        iftClose = findViewById(R.id.iftClose);
        tvSure = findViewById(R.id.tvSure);
        tvTip = findViewById(R.id.tvTip);

        iftClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The toast is chosen from mBindType before dismissing, so it reflects the scene
                // set by setBindType.
                showToast();
                if (isShowing()) {
                    dismiss();
                }
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_BINDING_PHONE_TOAST_CLICK",
                        "actionType", "close");

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (ButtonUtils.isFastDoubleClick(-1, 1000)) {
                    // Each exit path calls trackViewOnClick exactly once, so every tap is recorded
                    // even when it is rejected.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * This constructor skips the layout and view lookups, so tvTip stays null. setBindType, which
     * writes tvTip, needs one of the other constructors.
     */
    protected DialogBindPhone(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void showToast() {
        switch (mBindType) {
            case BIND_IN_CREATE_ROOM:
                ShowUtils.toast(ResUtil.getString(R.string.party_bind_phone_create_room_toast));
                break;
            case BIND_IN_ROOM_SEND_WORD:
                ShowUtils.toast(ResUtil.getString(R.string.party_bind_phone_send_word_toast));
                break;
            case BIND_IN_ROOM_JOIN_SEAT:
            // The three seat and mic scenes share one toast, while report still tells them apart
            // by source.
            case BIND_IN_ROOM_APPLY_MICRO:
            case BIND_IN_ROOM_RECEIVE_MICRO_INVITATION:
                ShowUtils.toast(ResUtil.getString(R.string.party_bind_phone_join_seat_toast));
                break;
            default:
                break;
        }
    }

    public void report() {
        // Each scene logs the same exposure event name with a different "source" value. An unknown
        // type logs nothing.
        switch (mBindType) {
            case BIND_IN_CREATE_ROOM:
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_BINDING_PHONE_TOAST_EXPOSURE",
                        "source", "create_party");
                break;
            case BIND_IN_ROOM_SEND_WORD:
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_BINDING_PHONE_TOAST_EXPOSURE",
                        "source", "comment");
                break;
            case BIND_IN_ROOM_JOIN_SEAT:
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_BINDING_PHONE_TOAST_EXPOSURE",
                        "source", "seat");
                break;
            case BIND_IN_ROOM_APPLY_MICRO:
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_BINDING_PHONE_TOAST_EXPOSURE",
                        "source", "apply_micro");
                break;
            case BIND_IN_ROOM_RECEIVE_MICRO_INVITATION:
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_BINDING_PHONE_TOAST_EXPOSURE",
                        "source", "receive_micro_invitation");
                break;
            default:
                break;
        }
    }


    public void setBindType(int bindType) {
        this.mBindType = bindType;

        switch (bindType) {
            case BIND_IN_CREATE_ROOM:
                tvTip.setText(ResUtil.getString(R.string.party_bind_phone_create_room_tip));
                break;
            case BIND_IN_ROOM_SEND_WORD:
                tvTip.setText(ResUtil.getString(R.string.party_bind_phone_send_word_tip));
                break;
            case BIND_IN_ROOM_JOIN_SEAT:
            case BIND_IN_ROOM_APPLY_MICRO:
            case BIND_IN_ROOM_RECEIVE_MICRO_INVITATION:
                tvTip.setText(ResUtil.getString(R.string.party_bind_phone_join_seat_tip));
                break;
            default:
                // An unknown type clears the tip rather than keeping the layout's text.
                tvTip.setText("");
                break;

        }
    }

    /**
     * Width is the screen width times the factor; height is the screen height minus the navigation
     * bar, times the factor. For example, a 1080 × 2340 display with a 126 px bar and factors (1,
     * 1) gives 1080 × 2214; a factor of 0.5 for width gives 540.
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
