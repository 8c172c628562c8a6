/*
 * Shows a dialog whose layout holds a Lottie animation, and closes the dialog when that animation
 * ends. The constructor applies the theme, inflates the layout, makes the dialog non-cancelable by
 * the user and sizes the window to the full usable screen through setWindowWH. Each show call
 * attaches a listener whose onAnimationEnd dismisses the dialog.
 */
package com.dorvinia.squeak.usermodule.enjoy.view.dialog;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.usermodule.R;

public class FindingDialog extends Dialog {
    public FindingDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * Scales the display width by w, and the display height minus the navigation bar by h. For
     * example, w = 1 and h = 1 on a 1080 x 2340 display with a 126 px bar give a 1080 x 2214
     * window.
     */
    public void setWindowWH(float w, float h) {
        getWindow().setGravity(Gravity.CENTER);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (display.getWidth() * w);
        int heightWithOutNavigation = display.getHeight() - ViewUtils.getNavigationBarHeight(getContext());
        params.height = (int) (heightWithOutNavigation * h);
        getWindow().setAttributes(params);
    }

    @Override
    public void show() {
        super.show();
        ((LottieAnimationView) findViewById(R.id.lottieFind)).addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 播放完成关闭dialog
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public FindingDialog(@NonNull Context context, int themeResId) {
        super(context, com.dorvinia.squeak.common.R.style.WebDialogNoTitle);
        setContentView(R.layout.dialog_finding);
        setCancelable(false);
        setWindowWH(1, 1);
    }

    protected FindingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
