package com.dorvinia.squeak.recordbusiness.record.pk.views.widgets.recordview;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.base.views.BaseRecordLayout;

/**
 * The record button of the voice PK recording ({@link BaseRecordLayout} on its own layout): the
 * listener is told of a complete take and of done without the take's seconds.
 */
public class RecordLayout extends BaseRecordLayout<RecordLayout.OnRecordListener> implements onShowRecordStatus {

    public RecordLayout(Context context) {
        this(context, null);
    }

    public RecordLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, R.layout.record_pk_identify_layout);
    }

    @Override
    protected void onRecordComplete(OnRecordListener listener, int duration) {
        listener.onRecordComplete();
    }

    @Override
    protected void onRecordCompleteMax(OnRecordListener listener, int duration) {
        listener.onRecordCompleteMAx();
    }

    @Override
    protected void onRecordAchieve(OnRecordListener listener, int duration) {
        listener.onRecordAchieve();
    }

    public interface OnRecordListener extends BaseRecordLayout.RecordListener {

        void onRecordComplete();

        void onRecordCompleteMAx();

        void onRecordAchieve();
    }
}
