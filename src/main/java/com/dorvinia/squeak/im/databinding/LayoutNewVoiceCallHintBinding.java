/*
 * Binds the layout_new_voice_call_hint layout, whose only view is its TextView root; inflate
 * passes that root to bind, which wraps it without looking up any children.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;

public final class LayoutNewVoiceCallHintBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LayoutNewVoiceCallHintBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewVoiceCallHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewVoiceCallHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for LayoutParams; attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.layout_new_voice_call_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewVoiceCallHintBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView", and the cast below throws
    // ClassCastException if the root is any view type other than TextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutNewVoiceCallHintBinding((TextView) rootView);
  }
}
