/*
 * A non-cancellable tip dialog that shows a fixed default image and offers to enable an overlay.
 * Each of its two buttons logs the same analytics event, with actionType "enable" or "no", then
 * notifies the optional listener and dismisses. Sizing through setWindowWH is left to the caller,
 * since the constructor does not call it.
 */
package com.dorvinia.squeak.live.meet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.live.R;

public class MobileVoiceTipsDialog extends Dialog implements View.OnClickListener {
    private View tvEnableOverlay;

    private View tvNoThanks;
    private ImageView ivCommentHeader;
    /**
     * May be null; it is read only at click time, so assigning it after initView still sees every
     * click.
     */
    private OnClickListener mListener;


    public MobileVoiceTipsDialog(@NonNull Context context, OnClickListener listener) {
        super(context, R.style.WebDialogNoTitle);
        setContentView(R.layout.dialog_mobile_voice_tips);
        setCancelable(false);
        initView();
        mListener = listener;
    }


    private void initView() {
        tvEnableOverlay = findViewById(R.id.tvEnableOverlay);
        tvNoThanks = findViewById(R.id.tvNoThanks);
        ivCommentHeader = findViewById(R.id.ivCommentHeader);
        tvEnableOverlay.setOnClickListener(this);
        tvNoThanks.setOnClickListener(this);
        // The image comes from a local drawable through the shared image loader, using the meet
        // mini options.
        LZImageLoader.getInstance().displayImage(R.drawable.ic_default_meet_float, ivCommentHeader, ImageOptionsModel.mMeetMiniOptions);
    }

    /**
     * Views are matched by identity against the two stored buttons; a click from any other view
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == tvEnableOverlay) {
            // Order is log, then listener, then dismiss, so the listener runs while the dialog is
            // still showing.
            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_OVERLAYTIPS_CLICK", "actionType", "enable");
            if (mListener != null) {
                mListener.OnClickAgree();
            }
            dismiss();
        } else if (v == tvNoThanks) {
            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_OVERLAYTIPS_CLICK", "actionType", "no");
            if (mListener != null) {
                mListener.OnClickReject();
            }
            dismiss();
        }
    }

    /**
     * Same sizing as the room change dialog: width is display width times scaleW, and height is
     * display height minus the navigation bar, times scaleH.
     */
    public void setWindowWH(float scaleW, float scaleH) {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * scaleW);
        int navigationBarHeight = ViewUtils.getNavigationBarHeight(getContext());
        lp.height = (int) ((display.getHeight() - navigationBarHeight) * scaleH);
        getWindow().setAttributes(lp);
    }

    /**
     * OnClickAgree fires for the enable button and OnClickReject for the no-thanks button.
     */
    public interface OnClickListener {
        void OnClickReject();

        void OnClickAgree();
    }
}
