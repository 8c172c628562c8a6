/*
 * Builds a router intent that opens the "VoiceCallPage" page of the "live" module for a
 * conversation id. Starting it from an Activity context also applies a slide-in-from-bottom enter
 * animation with no exit animation.
 */
package com.dorvinia.squeak.common.base.router.module.voicecall;

import android.app.Activity;
import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;
import com.dorvinia.squeak.common.R;

public class VoiceCallActivityIntent extends AbsModuleIntent {
  /**
   * Has the same string value as the key in AcceptVoiceCallActivityIntent, so either constant
   * reads the same extra.
   */
  public static final String KEY_CONV_ID = "KEY_CONV_ID";

  public VoiceCallActivityIntent(Context context, long convId) {
    super(context);
    extras.put(KEY_CONV_ID, convId);
  }

  @Override
  protected String getModuleName() {
    return "live";
  }

  @Override
  protected String getPageName() {
    return "VoiceCallPage";
  }

  @Override
  public int getRequestCode() {
    return 0;
  }

  @Override
  public void startActivity() {
    super.startActivity();
    // Must run after super.startActivity() because the transition override applies to the activity
    // start just made.
    if (getContext() != null && getContext() instanceof Activity) {
      ((Activity) getContext()).overridePendingTransition(R.anim.in_from_bottom, 0);
    }
  }
}
