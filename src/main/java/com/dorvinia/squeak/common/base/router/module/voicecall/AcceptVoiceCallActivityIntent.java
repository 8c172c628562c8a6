/*
 * Builds a router intent that opens the "AcceptVoiceCallPage" page of the "live" module and
 * carries a conversation id. When the context is an Activity, starting it also replaces the
 * default enter animation with a slide-in from the bottom and no exit animation.
 */
package com.dorvinia.squeak.common.base.router.module.voicecall;

import android.app.Activity;
import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;
import com.dorvinia.squeak.common.R;

public class AcceptVoiceCallActivityIntent extends AbsModuleIntent {
  public static final String KEY_CONV_ID = "KEY_CONV_ID";

  public AcceptVoiceCallActivityIntent(Context context, long convId) {
    super(context);
    // The id goes into the inherited extras as a long under KEY_CONV_ID, so it must be read back
    // as a long with that key.
    extras.put(KEY_CONV_ID, convId);
  }

  @Override
  protected String getModuleName() {
    return "live";
  }

  @Override
  protected String getPageName() {
    return "AcceptVoiceCallPage";
  }

  @Override
  public int getRequestCode() {
    return 0;
  }

  @Override
  public void startActivity() {
    super.startActivity();
    // overridePendingTransition only takes effect on an Activity right after it starts another, so
    // it has to follow super.startActivity(). A context that is not an Activity keeps the default
    // transition.
    if (getContext() != null && getContext() instanceof Activity) {
      ((Activity) getContext()).overridePendingTransition(R.anim.in_from_bottom, 0);
    }
  }
}
