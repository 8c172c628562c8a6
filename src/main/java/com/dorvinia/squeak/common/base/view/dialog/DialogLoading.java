/*
 * Full-screen loading dialog with no title that the user cannot dismiss. The two-argument
 * constructor does all setup: it applies the dialog style, inflates the progress layout, sizes the
 * window and blocks cancel. The one-argument constructor delegates to it.
 */
package com.dorvinia.squeak.common.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.common.R;

public class DialogLoading extends Dialog {

    public DialogLoading(@NonNull Context context) {
        this(context, 0);
    }

    protected DialogLoading(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Fractions of the display size, centered, with the navigation bar height taken off the height
     * first. For example, a 1080x2340 display with a 126 px bar and (1, 1) gives 1080 by 2214.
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

    public DialogLoading(@NonNull Context context, int themeResId) {
        super(context, R.style.WebDialogNoTitle);
        setContentView(R.layout.dialog_base_progress_loading_view);
        setWindowWH(1, 1);
        setCancelable(false);
    }

}
