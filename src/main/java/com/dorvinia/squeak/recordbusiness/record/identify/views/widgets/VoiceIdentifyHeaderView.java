/*
 * Header bar built from view_record_identify_header, with a title and a close icon. isRecord
 * switches it between a recording state and an idle state. While recording, the close icon is
 * hidden and unclickable and the title reads as recording. Otherwise the icon is restored and the
 * voice-identification title is shown.
 */
package com.dorvinia.squeak.recordbusiness.record.identify.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.recordbusiness.R;

public class VoiceIdentifyHeaderView extends LinearLayout {

    private IconFontTextView mIvClose;
    private TextView mTvTitle;

    public VoiceIdentifyHeaderView(Context context) {
        this(context, null);
    }

    public VoiceIdentifyHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceIdentifyHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVoiceIdentifyHeaderView();
    }

    private void initVoiceIdentifyHeaderView() {
        // Inflates with this view as the root, so both lookups search the attached children.
        View rootView = LinearLayout.inflate(getContext(), R.layout.view_record_identify_header, this);
        mTvTitle = rootView.findViewById(R.id.tvTitle);
        mIvClose = rootView.findViewById(R.id.iftClose);
    }

    /**
     * Is record.
     *
     * @param isRecord the is record
     */
    public void isRecord(boolean isRecord) {
        if (isRecord) {
            // INVISIBLE rather than GONE keeps the icon's space, so the title does not shift
            // between states. Turning off clickability as well ensures the hidden icon cannot
            // react to taps.
            mIvClose.setVisibility(View.INVISIBLE);
            mIvClose.setClickable(false);
            mTvTitle.setText(ResUtil.getString(R.string.record_voice_identify_header_view_its_recording));
        } else {
            mIvClose.setVisibility(View.VISIBLE);
            mIvClose.setClickable(true);
            mTvTitle.setText(ResUtil.getString(R.string.record_voice_identify_header_view_voice_identification));
        }
    }
}
