/*
 * Wraps the root View of the im_chat_list_temp_header layout; it exposes no child views, so bind
 * only checks for null and stores the view without a cast.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;

/**
 * A view binding for {@link R.layout#im_chat_list_temp_header} layout file.
 */
public final class ImChatListTempHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ImChatListTempHeaderBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImChatListTempHeaderBinding bind(@NonNull View rootView) {
    // Nothing else in bind dereferences the view, so this check is what turns a null argument into
    // a NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ImChatListTempHeaderBinding(rootView);
  }

  @NonNull
  public static ImChatListTempHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImChatListTempHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching happens separately, so bind
    // receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.im_chat_list_temp_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
