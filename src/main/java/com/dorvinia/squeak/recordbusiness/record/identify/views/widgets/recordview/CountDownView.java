package com.dorvinia.squeak.recordbusiness.record.identify.views.widgets.recordview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The record and play ring {@link com.dorvinia.squeak.common.base.view.CountDownView}, under the
 * package that the voice-identification layout and binding name.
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
