/*
 * Shows a centred dialog that asks about following the party owner, with a circular portrait and
 * two buttons. The two-argument constructor does all the setup. It inflates the layout, sizes the
 * window and looks up the views. It then wires both buttons to an optional listener, which is set
 * later through setOnPartyExitFollowListener. Cancel calls the listener and then closes the
 * dialog. The follow button only calls the listener, so closing the dialog after a follow is up to
 * the listener. setHeader may be called any time after construction and does nothing when the URL
 * is null or empty.
 */
package com.dorvinia.squeak.live.party.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.utils.PictureUtil;

public class DialogExitFollowOwner extends Dialog {

    private TextView tvCancel;
    private TextView tvSure;
    private ImageView ivHeader;
    /**
     * Optional callback that both click handlers check for null, so a click made before it is set
     * still runs the handler's other steps.
     */
    private OnPartyExitFollowListener mOnPartyExitFollowListener;

    public DialogExitFollowOwner(@NonNull Context context) {
        // Delegates to the two-argument constructor, where the content view, window size and click
        // wiring are set up.
        this(context, 0);
    }

    public void setHeader(String portraitUrl) {
        // The null check on ivHeader matters for dialogs built through the three-argument
        // constructor, which never looks the view up.
        if (ivHeader != null && !TextUtils.isNullOrEmpty(portraitUrl)) {
            // Requests a 600 by 600 thumbnail of the portrait and draws it with the shared
            // circle-crop options.
            LZImageLoader.getInstance()
                    .displayImage(PictureUtil.getImageThumbUrl(portraitUrl, 600, 600),
                                  ivHeader,
                                  ImageOptionsModel.mCircleImageOptions);
        }
    }

    public void setOnPartyExitFollowListener(OnPartyExitFollowListener onExitFollowListener) {
        this.mOnPartyExitFollowListener = onExitFollowListener;
    }

    public interface OnPartyExitFollowListener {
        void onClickCancel();

        void onClickFollow();
    }

    public void setWindowWH(float widthRatio, float heightRatio) {
        getWindow().setGravity(Gravity.CENTER);
        // 调整宽高位置
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * widthRatio);
        // The height leaves out the navigation bar. For example, a 1080 by 2340 display with a
        // 126-pixel bar and both ratios at 1 gives a window of 1080 by 2214.
        p.height = (int) ((d.getHeight() - ViewUtils.getNavigationBarHeight(getContext())) * heightRatio);
        getWindow().setAttributes(p);
    }

    public DialogExitFollowOwner(@NonNull Context context, int themeResId) {
        super(context, R.style.WebDialogNoTitle);
        setContentView(com.dorvinia.squeak.live.R.layout.dialog_exit_follow_owner);
        setWindowWH(1f, 1f);
        setCancelable(true);
        tvCancel = findViewById(com.dorvinia.squeak.live.R.id.tvCancel);
        tvSure = findViewById(com.dorvinia.squeak.live.R.id.tvSure);
        ivHeader = findViewById(com.dorvinia.squeak.live.R.id.ivHeader);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mOnPartyExitFollowListener != null) {
                    mOnPartyExitFollowListener.onClickCancel();
                }
                // Dismisses only while the dialog is showing, so a dialog that was already closed
                // during the listener call is left alone.
                if (isShowing()) {
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mOnPartyExitFollowListener != null) {
                    mOnPartyExitFollowListener.onClickFollow();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Only passes its arguments to Dialog and sets no content, window size or views, so the
     * buttons are not wired and setHeader draws nothing.
     */
    protected DialogExitFollowOwner(@NonNull Context context, boolean cancelable,
                                    @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

}
