/*
 * Limits a text field to a maximum length by trimming or rejecting each edit, and tells an
 * optional callback when input is cut.
 */
package com.dorvinia.squeak.common.base.utils;

import android.text.InputFilter;
import android.text.Spanned;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

/**
 * <p>Description : 输入限制filter</>
 */
public class LengthFilter implements InputFilter {

  private final int mMax;

  private final Callback mCallback;

  public LengthFilter(int max, Callback callback) {
    mMax = max;
    mCallback = callback;
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
      int dend) {
    LogzTagUtils.d("输入：" + source);
    // Room left is max minus the text kept outside the replaced span. For example, with max 10, 8
    // chars present and 5 pasted at the cursor, this gives 2, so source.subSequence(start, start +
    // 2) is returned.
    int keep = mMax - (dest.length() - (dend - dstart));
    if (keep <= 0) {
      LogzTagUtils.d("超过限制啦");
      if (mCallback != null) {
        mCallback.onInputExceed();
      }
      return "";
    } else if (keep >= end - start) {
      return null; // keep original
    } else {
      keep += start;
      if (source.length() > keep) {
        LogzTagUtils.d("超过限制啦2");
        if (mCallback != null) {
          mCallback.onInputExceed();
        }
      }
      return source.subSequence(start, keep);
    }
  }

  public int getMax() {
    return mMax;
  }

  public interface Callback {

    void onInputExceed();
  }
}
