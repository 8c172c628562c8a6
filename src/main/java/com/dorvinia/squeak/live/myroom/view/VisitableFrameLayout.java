/*
 * A FrameLayout that otherwise behaves like the platform one and writes a debug log line with the
 * new visibility value each time it is notified of a visibility change.
 */
package com.dorvinia.squeak.live.myroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

public class VisitableFrameLayout extends FrameLayout {
    public VisitableFrameLayout(@NonNull Context context) {
        super(context);
    }

    public VisitableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VisitableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // The platform calls this when this view or any ancestor changes visibility, so
        // changedView may be a parent and the logged value is that view's new visibility.
        super.onVisibilityChanged(changedView, visibility);
        LogzTagUtils.setTag("com/dorvinia/squeak/live/myroom/view/VisitableFrameLayout");
        LogzTagUtils.d("jdoe", "visibility=" + visibility);
    }
}
