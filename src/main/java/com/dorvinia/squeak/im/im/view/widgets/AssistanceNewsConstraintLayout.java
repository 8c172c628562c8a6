/*
 * Provides a ConstraintLayout that stores a template id and, on window focus or visibility
 * changes, checks whether it is attached, focused and shown while a template id is set. Both
 * overrides then pass the event on to ConstraintLayout.
 */
package com.dorvinia.squeak.im.im.view.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class AssistanceNewsConstraintLayout extends ConstraintLayout {

    /**
     * The value -1 means no template id has been set, and it disables the checks in both
     * overrides.
     */
    private int mTemplateId = -1;

    public void setTemplateId(int templateId) {
        this.mTemplateId = templateId;
    }

    public AssistanceNewsConstraintLayout(Context context) {
        super(context);
    }

    public AssistanceNewsConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AssistanceNewsConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus && isAttachedToWindow()) {
            if (mTemplateId != -1) {
                if (isShown()) {
                }
            }
        }
        // The superclass is called after the checks in every case, so focus handling in
        // ConstraintLayout is unchanged.
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Reads the window focus, shown and attached flags together only when the window becomes
        // visible and a template id is set.
        if (visibility == VISIBLE && mTemplateId != -1) {//当前显示出来时
            boolean windowFocus = hasWindowFocus();
            boolean isShow = isShown();
            boolean isAttachedToWindow = isAttachedToWindow();
            if (windowFocus && isShow && isAttachedToWindow) {
            }
        }
        super.onWindowVisibilityChanged(visibility);
    }

}
