/*
 * Binds the im_chat_close_count_down layout, whose root is an ImCloseCountDownView, and exposes
 * one view found by id beneath it. inflate always finishes in bind, which fails with a named
 * exception if that view is absent.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.view.widgets.ImCloseCountDownView;

public final class ImChatCloseCountDownBinding implements ViewBinding {
  @NonNull
  private final ImCloseCountDownView rootView;

  /**
   * Looked up with findViewById, which returns the root itself when the root carries that id; in
   * that case this field and getRoot refer to one object.
   */
  @NonNull
  public final ImCloseCountDownView imCloseCountDownView;

  private ImChatCloseCountDownBinding(@NonNull ImCloseCountDownView rootView,
      @NonNull ImCloseCountDownView imCloseCountDownView) {
    this.rootView = rootView;
    this.imCloseCountDownView = imCloseCountDownView;
  }

  @Override
  @NonNull
  public ImCloseCountDownView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImChatCloseCountDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImChatCloseCountDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind casts. Attaching
    // is done separately below and needs parent non-null.
    View root = inflater.inflate(R.layout.im_chat_close_count_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImChatCloseCountDownBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing view can be reported.
    int id;
    String missingId;
    missingId: {
      id = R.id.imCloseCountDownView;
      missingId = "imCloseCountDownView";
      ImCloseCountDownView imCloseCountDownView = rootView.findViewById(id);
      if (imCloseCountDownView == null) {
        break missingId;
      }

      // The cast runs only after the lookup succeeded, so a wrong root type gives
      // ClassCastException rather than the missing-view message.
      return new ImChatCloseCountDownBinding((ImCloseCountDownView) rootView, imCloseCountDownView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
