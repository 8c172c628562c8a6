/*
 * Shows a cancelable full-screen menu with a youth-mode entry and a create-party entry, laid over
 * a root area that closes the menu when tapped. The caller pushes the current youth-mode state
 * through setYouthMode, which stores it in mYouthMode and refreshes the status label. The youth
 * entry later hands that same stored value to OnMenuItemClickListener.onYouthClick and closes the
 * menu. The create-party entry only notifies the listener and leaves the menu open. Each tap is
 * also reported to the analytics helper after the menu logic runs.
 */
package com.dorvinia.squeak.live.party.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.live.R;

/**
 * 弹出含有青少年模式和创建派对的菜单栏
 */
public class DialogPartyListMenu extends Dialog {

    private ConstraintLayout clRoot;
    private ConstraintLayout clYouthMode;
    private ConstraintLayout clCreateParty;

    /**
     * Values for mYouthMode. DEFAULT_MODE hides the status label, and the other two show it, each
     * with its own text and color.
     */
    public static final int DEFAULT_MODE = 0;        // 默认模式
    public static final int OPEN_MODE = 1;          //开启模式
    public static final int CLOSE_MODE = 2;          //关闭模式


    private TextView tvYouthStatus;
    /**
     * Starts at DEFAULT_MODE, so the status label stays hidden until setYouthMode picks another
     * value.
     */
    private int mYouthMode = DEFAULT_MODE;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public DialogPartyListMenu(@NonNull Context context) {
        this(context, 0);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * 设置宽高
     */
    public void setWindowWH(float widthSpan, float heightSpan) {
        // Unlike the other dialogs here, the height is always the full display height and only
        // widthSpan scales, e.g. widthSpan 0.8 on a 1080 px wide display gives 864.
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (display.getWidth() * widthSpan);
        p.height = (int) (display.getHeight());
        window.setAttributes(p);

    }

    /**
     * 设置青少年模式
     */
    public void setYouthMode(int mode) {
        // Can be called before or after the menu is shown; the label is refreshed right away.
        mYouthMode = mode;
        setYouthModeStatusText();
    }

    private void setYouthModeStatusText() {
        // Skips the refresh when the label is missing from the layout; mYouthMode still keeps the
        // value for onYouthClick.
        if (tvYouthStatus != null) {
            switch (mYouthMode) {
                case DEFAULT_MODE: {
                    tvYouthStatus.setVisibility(View.GONE);
                    break;
                }
                case OPEN_MODE: {
                    tvYouthStatus.setVisibility(View.VISIBLE);
                    tvYouthStatus.setText(ResUtil.getString(R.string.teen_mode_opened));
                    tvYouthStatus.setTextColor(Color.parseColor("#ffff5061"));
                    break;
                }
                case CLOSE_MODE: {
                    tvYouthStatus.setVisibility(View.VISIBLE);
                    tvYouthStatus.setText(ResUtil.getString(R.string.teen_mode_closed));
                    tvYouthStatus.setTextColor(Color.parseColor("#ffc0c0c0"));
                    break;
                }
                // Any value outside the three constants is treated like DEFAULT_MODE and hides the
                // label.
                default: {

                    tvYouthStatus.setVisibility(View.GONE);
                }
            }
        }
    }

    public DialogPartyListMenu(@NonNull Context context, int themeResId) {
        super(context, com.dorvinia.squeak.common.R.style.WebDialogNoTitle);

        setContentView(R.layout.dialog_party_list_menu);
        setWindowWH(1, 1);
        // The back key and outside taps close this menu, unlike the other dialogs in this package.
        setCancelable(true);

        clRoot = findViewById(R.id.clRoot);
        clYouthMode = findViewById(R.id.clYouthMode);
        clCreateParty = findViewById(R.id.clCreateParty);
        tvYouthStatus = findViewById(R.id.tvYouthStatus);

        // clRoot spans the window, so taps outside the two entries land here and close the menu;
        // the isShowing check avoids dismissing a menu that is not on screen.
        clRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        clYouthMode.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mOnMenuItemClickListener != null) {
                    // The listener receives the mode stored at tap time, so it can choose a flow
                    // for opening or closing youth mode.
                    mOnMenuItemClickListener.onYouthClick(mYouthMode);
                }
                if (isShowing()) {
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        clCreateParty.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // No dismiss here, so the menu stays open unless the listener closes it.
                if (mOnMenuItemClickListener != null) {
                    mOnMenuItemClickListener.onCreatePartyClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Applies the initial DEFAULT_MODE once the label has been found, so the label starts
        // hidden.
        setYouthModeStatusText();
    }

    protected DialogPartyListMenu(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Callbacks for the two menu entries; only onYouthClick is followed by an automatic dismiss.
     */
    public interface OnMenuItemClickListener {

        void onYouthClick(int mode);

        void onCreatePartyClick();
    }
}
