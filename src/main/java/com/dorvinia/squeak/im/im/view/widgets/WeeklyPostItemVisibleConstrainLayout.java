/*
 * A ConstraintLayout that carries a template id and writes a debug log line when its window
 * becomes visible. The log only fires once setTemplateId has been called with a value other than
 * -1, and only when the window has focus and the view is shown.
 */
package com.dorvinia.squeak.im.im.view.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

/**
 * 周报消息的内容布局：记下周报模板id，显示出来时记一条日志（同 AssistanceNewsConstraintLayout）
 */
public class WeeklyPostItemVisibleConstrainLayout extends ConstraintLayout {

    /**
     * -1 means no template id has been set.
     */
    private int mTemplateId = -1;

    public WeeklyPostItemVisibleConstrainLayout(Context context) {
        super(context);
    }

    public WeeklyPostItemVisibleConstrainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeeklyPostItemVisibleConstrainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTemplateId(int templateId) {
        this.mTemplateId = templateId;
    }

    public int getTemplateId() {
        return mTemplateId;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // All four checks must hold. Nothing is logged while the id is still -1, the window lacks
        // focus, or a parent hides the view.
        if (visibility == VISIBLE && mTemplateId != -1 && hasWindowFocus() && isShown()) {
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/widgets/WeeklyPostItemVisibleConstrainLayout");
            LogzTagUtils.d("weekly post shown, templateId=%s", mTemplateId);
        }
        // The parent's handling still runs whether or not a log line was written.
        super.onWindowVisibilityChanged(visibility);
    }
}
