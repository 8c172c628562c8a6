/*
 * Binds the im_chat_bottom_bar layout, whose root is a LinearLayout, with no child view
 * references; bind only checks for a null root and wraps it.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;

public final class ImChatBottomBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ImChatBottomBarBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImChatBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImChatBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without attaching; attaching happens below only when
    // requested, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.im_chat_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImChatBottomBarBinding bind(@NonNull View rootView) {
    // With no child lookups to fail first, this explicit null check is the only guard; a root that
    // is not a LinearLayout fails at the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ImChatBottomBarBinding((LinearLayout) rootView);
  }
}
