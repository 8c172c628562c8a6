/*
 * Binds the im_chat_only_enjoy layout, whose root is an OnlyEnjoyView, and looks up one required
 * OnlyEnjoyView child by R.id.only_enjoy. The inflate overloads create the layout and hand its
 * root to bind, which casts the root and throws a NullPointerException if the child is absent.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.view.widgets.OnlyEnjoyView;

/**
 * A view binding for {@link R.layout#im_chat_only_enjoy} layout file.
 */
public final class ImChatOnlyEnjoyBinding implements ViewBinding {
  @NonNull
  private final OnlyEnjoyView rootView;

  @NonNull
  public final OnlyEnjoyView onlyEnjoy;

  private ImChatOnlyEnjoyBinding(@NonNull OnlyEnjoyView rootView, @NonNull OnlyEnjoyView onlyEnjoy
      ) {
    this.rootView = rootView;
    this.onlyEnjoy = onlyEnjoy;
  }

  @Override
  @NonNull
  public OnlyEnjoyView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImChatOnlyEnjoyBinding bind(@NonNull View view) {
    // The first missing required view breaks out of the block with its id name.
    String missingId;
    missingId: {
      missingId = "onlyEnjoy";
      // View.findViewById also tests the view it is called on, so if the root itself carries
      // R.id.only_enjoy, onlyEnjoy and rootView are the same object.
      OnlyEnjoyView onlyEnjoy = view.findViewById(R.id.only_enjoy);
      if (onlyEnjoy == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind is given a view that is not an OnlyEnjoyView.
      return new ImChatOnlyEnjoyBinding((OnlyEnjoyView) view, onlyEnjoy);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ImChatOnlyEnjoyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImChatOnlyEnjoyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.im_chat_only_enjoy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
