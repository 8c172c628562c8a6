/*
 * A ConstraintLayout that holds a target id and writes a debug log when its window gains focus
 * while the view is attached, actually shown and has a non-empty id.
 */
package com.dorvinia.squeak.im.im.view.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

public class SignatureItemVisibleConstraintLayout extends ConstraintLayout {

    /**
     * Signature的targetId
     */
    private String mTargetId;

    public SignatureItemVisibleConstraintLayout(Context context) {
        super(context);
    }

    public SignatureItemVisibleConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignatureItemVisibleConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // isShown also requires every ancestor to be visible, so a view inside a hidden parent
        // logs nothing. The message always ends in true, because only gained focus passes the
        // check.
        if (hasWindowFocus && isAttachedToWindow() && !TextUtils.isNullOrEmpty(mTargetId) && isShown()) {
            String message = "SignatureItemVisibleConstraintLayout onWindowFocusChanged" + hasWindowFocus;
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/widgets/SignatureItemVisibleConstraintLayout");
            LogzTagUtils.d(message);
        }
        // super runs after the check in every case, so normal focus handling is unchanged.
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (visibility == VISIBLE && !TextUtils.isNullOrEmpty(mTargetId) && hasWindowFocus() && isShown()) {
            isAttachedToWindow();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * A null or empty id turns the log off.
     */
    public void setTargetId(String targetId) {
        mTargetId = targetId;
    }
}
