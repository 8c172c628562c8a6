/*
 * Binds a RelativeLayout-rooted layout holding a CountDownView and an IconFontTextView, and
 * exposes both as final fields. inflate builds view_play_voice_count and hands its root to bind,
 * which looks up countDownPlayView and then iftPlayVoice and constructs the binding only when both
 * exist. A caller with an existing tree can call bind directly.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.views.CountDownView;

public final class ViewPlayVoiceCountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CountDownView countDownPlayView;

  @NonNull
  public final IconFontTextView iftPlayVoice;

  private ViewPlayVoiceCountBinding(@NonNull RelativeLayout rootView,
      @NonNull CountDownView countDownPlayView, @NonNull IconFontTextView iftPlayVoice) {
    this.rootView = rootView;
    this.countDownPlayView = countDownPlayView;
    this.iftPlayVoice = iftPlayVoice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayVoiceCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayVoiceCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent while passing false means the layout root, not the parent, is
    // returned, and it already has LayoutParams matching the parent; addView below uses them.
    View root = inflater.inflate(R.layout.view_play_voice_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayVoiceCountBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    // The labeled block acts as an early exit: a break skips construction and reaches the throw
    // with missingId holding the field name of the view that was not found, such as iftPlayVoice
    // when only the countdown view exists.
    missingId: {
      missingId = "countDownPlayView";
      CountDownView countDownPlayView = rootView.findViewById(R.id.countDownPlayView);
      if (countDownPlayView == null) {
        break missingId;
      }

      missingId = "iftPlayVoice";
      IconFontTextView iftPlayVoice = rootView.findViewById(R.id.iftPlayVoice);
      if (iftPlayVoice == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a RelativeLayout; other root types fail
      // with ClassCastException.
      return new ViewPlayVoiceCountBinding((RelativeLayout) rootView, countDownPlayView,
          iftPlayVoice);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
