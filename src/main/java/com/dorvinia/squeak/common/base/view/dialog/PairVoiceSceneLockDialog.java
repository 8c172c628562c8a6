/*
 * Full-screen modal dialog with a title, a tip and two buttons, cancel and record, that the user
 * cannot dismiss. The two-argument constructor inflates the layout, binds the four text views and
 * wires the buttons. Each button first closes the dialog if it is showing, then calls the optional
 * listener, then reports the click to Sensors Analytics. Callers set the title and tip after
 * construction and register the listener before showing.
 */
package com.dorvinia.squeak.common.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.common.R;

public class PairVoiceSceneLockDialog extends Dialog{


    TextView titleView;
    TextView cancelView;
    TextView tipView;
    TextView recordView;

    /**
     * Delegates to the two-argument constructor, so the layout and buttons are fully set up.
     */
    public PairVoiceSceneLockDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * Skips layout inflation and view binding, so setTip and setTitle need a dialog built by one
     * of the public constructors.
     */
    protected PairVoiceSceneLockDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    
    /**
     * Optional; both click handlers check it for null before calling it.
     */
    private OnVoiceLockDialogListener mOnVoiceLockDialogListener;
    
    public void setOnVoiceLockDialogListener(OnVoiceLockDialogListener onVoiceLockDialogListener){
        this.mOnVoiceLockDialogListener = onVoiceLockDialogListener;
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Centered, with width and height as fractions of the display; the height fraction applies
     * after the navigation bar height is taken off.
     */
    public void setWindowWH(float width, float height) {
        getWindow().setGravity(Gravity.CENTER);//设置居中显示
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * width);// 宽度
        int navigationBarHeight = ViewUtils.getNavigationBarHeight(getContext());
        lp.height = (int)((display.getHeight()-navigationBarHeight) * height);
        getWindow().setAttributes(lp);
    }


    @Override
    public void show(){
        super.show();
    }

    public PairVoiceSceneLockDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.WebDialogNoTitle);
        setContentView(R.layout.dialog_voice_scene_lock);
        setWindowWH(1, 1);
        setCancelable(false);
        titleView = findViewById(R.id.tvTitle);
        cancelView = findViewById(R.id.tvCancel);
        tipView = findViewById(R.id.tvTip);
        recordView = findViewById(R.id.tvRecord);

        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closed.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (isShowing()) {
                    dismiss();
                }
                if (null != mOnVoiceLockDialogListener) {
                    mOnVoiceLockDialogListener.onClickCancel();
                }
                // Reports the click to the Sensors Analytics SDK after the handler's own work.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        recordView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (isShowing()) {
                    dismiss();
                }

                if (null != mOnVoiceLockDialogListener) {
                    mOnVoiceLockDialogListener.onClickRecord();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Receives the two button choices, each delivered after the dialog has been dismissed.
     */
    public interface OnVoiceLockDialogListener {
        void onClickCancel();
        void onClickRecord();
    }
}
