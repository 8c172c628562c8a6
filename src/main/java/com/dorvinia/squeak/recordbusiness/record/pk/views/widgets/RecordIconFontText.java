/*
 * Keeps an icon-font text view fully opaque whatever its enabled or pressed state, by setting
 * alpha back to 1 after the parent handles each state change.
 */
package com.dorvinia.squeak.recordbusiness.record.pk.views.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;

/**
 * 按下、可用、不可用时都不能变化透明度
 */
public class RecordIconFontText extends IconFontTextView {

  public RecordIconFontText(Context context) {
    this(context, null);
  }

  public RecordIconFontText(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RecordIconFontText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Runs after super, so any alpha the parent set for the new enabled state is overwritten.
    setAlpha(1.0f);
  }

  @Override
  public void setPressed(boolean pressed) {
    super.setPressed(pressed);
    // Same reset for the pressed state, so touching the view never dims it.
    setAlpha(1.0f);
  }
}
