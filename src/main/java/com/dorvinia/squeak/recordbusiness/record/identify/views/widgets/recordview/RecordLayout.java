/*
 * Binds the shared record button to the voice identification layout and routes the three duration
 * events to the page's OnRecordListener, one method each. The base class calls these hooks only
 * with a non-null listener, so they call it directly.
 */
package com.dorvinia.squeak.recordbusiness.record.identify.views.widgets.recordview;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.base.views.BaseRecordLayout;

/**
 * The record button of voice identification ({@link BaseRecordLayout} on its own layout): the
 * listener hears the take's seconds when it is complete and when done is tapped.
 */
public class RecordLayout extends BaseRecordLayout<RecordLayout.OnRecordListener> {

    public RecordLayout(Context context) {
        this(context, null);
    }

    public RecordLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The layout resource must hold every view id that the base constructor looks up.
        super(context, attrs, defStyleAttr, R.layout.record_identify_layout);
    }

    @Override
    protected void onRecordComplete(OnRecordListener listener, int duration) {
        listener.onRecordComplete(duration);
    }

    @Override
    protected void onRecordCompleteMax(OnRecordListener listener, int duration) {
        listener.onRecordCompleteMAx(duration);
    }

    @Override
    protected void onRecordAchieve(OnRecordListener listener, int duration) {
        listener.onRecordAchieve(duration);
    }

    public interface OnRecordListener extends BaseRecordLayout.RecordListener {

        /**
         * The record button itself never calls this; it is part of what a page's listener must
         * supply.
         */
        long getTemplateId();

        void onRecordComplete(int duration);

        void onRecordCompleteMAx(int duration);

        void onRecordAchieve(int duration);
    }
}
