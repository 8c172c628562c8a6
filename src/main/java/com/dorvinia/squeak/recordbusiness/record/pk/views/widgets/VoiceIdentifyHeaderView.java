/*
 * Header with a title and a close icon whose content follows the recording stage. setRecordTitle
 * takes RECORD_PRE, RECORD_START or RECORD_COMPLETE and sets the title string, along with whether
 * the close icon is shown and clickable.
 */
package com.dorvinia.squeak.recordbusiness.record.pk.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.recordbusiness.R;

/**
 * 语音鉴定头部视图
 */
public class VoiceIdentifyHeaderView extends LinearLayout {

  // 录制说话界面
  public static final int RECORD_PRE = 1;
  public static final int RECORD_START = 2;
  public static final int RECORD_COMPLETE = 3;
  /**
   * The one-argument constructor delegates with null attributes and default style 0.
   */
  private TextView mTvTitle;public VoiceIdentifyHeaderView(Context context) {
    this(context, null);
  }

  private IconFontTextView mIvClose;

  public VoiceIdentifyHeaderView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VoiceIdentifyHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initVoiceIdentifyHeaderView();
  }

  private void initVoiceIdentifyHeaderView() {
    // Inflating with this view as the root attaches the header's children directly to this
    // LinearLayout.
    View view = LinearLayout.inflate(getContext(), R.layout.view_record_pk_identify_header, this);
    mTvTitle = view.findViewById(R.id.tvTitle);
    mIvClose = view.findViewById(R.id.iftClose);
  }

  /**
   * A status outside the three constants matches no case, so the title and close icon keep their
   * previous state.
   */
  public void setRecordTitle(int status) {

    switch (status) {
      case RECORD_PRE: {
        mIvClose.setVisibility(VISIBLE);
        mIvClose.setClickable(true);
        mTvTitle.setText(ResUtil.getString(R.string.pk_record_title));
        break;
      }case RECORD_START: {
        // While recording, the close icon is made INVISIBLE, which keeps its layout space, and
        // non-clickable, so the header cannot be closed mid-recording.
        mIvClose.setVisibility(INVISIBLE);
        mIvClose.setClickable(false);
        mTvTitle.setText(ResUtil.getString(R.string.record_voice_identify_header_view_its_recording));
        break;
      }
      case RECORD_COMPLETE: {
        // After recording, the close icon is shown and clickable again, just as before recording.
        mIvClose.setVisibility(VISIBLE);
        mIvClose.setClickable(true);
        mTvTitle.setText(
            ResUtil.getString(R.string.record_voice_identify_header_view_voice_identification));
        break;
      }
    }
  }
}
