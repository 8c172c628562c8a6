package com.dorvinia.squeak.common.base.views.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The record and play ring {@link com.dorvinia.squeak.common.base.view.CountDownView}, under the
 * package that these layouts and bindings name.
 */
public class CountDownView extends com.dorvinia.squeak.common.base.view.CountDownView {

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
