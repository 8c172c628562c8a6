// Stand-in for the FlowLayout library (hongyang's flowlayout-lib, the app's variant) that the app copies into
// views.tag beside its TagAdapter, which no registry serves in this package: the members the app calls.
package com.dorvinia.squeak.common.base.views.tag;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The checkable container of one tag view in a {@link TagFlowLayout}; its checked state is the
 * view's selected state, which the tag view inside mirrors.
 */
public class TagView extends FrameLayout {
    private boolean isChecked;

    public TagView(Context context) {
        super(context);
    }

    public View getTagView() {
        return getChildAt(0);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        if (isChecked != checked) {
            isChecked = checked;
            setSelected(checked);
            refreshDrawableState();
        }
    }

    public void toggle() {
        setChecked(!isChecked);
    }
}
