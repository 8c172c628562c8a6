/*
 * Icon-font text view that resets its alpha to fully opaque after every enabled or pressed change,
 * so neither state can leave it dimmed through alpha.
 */
package com.dorvinia.squeak.recordbusiness.record.voicescene.views.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;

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
    // The reset runs after the super call, so whatever alpha the base call leaves is replaced by
    // 1.
    setAlpha(1f);
  }

  @Override
  public void setPressed(boolean pressed) {
    super.setPressed(pressed);
    // Same order as setEnabled: the pressed state is applied first, then the alpha goes back to 1.
    setAlpha(1f);
  }
}
