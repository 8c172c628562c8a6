/*
 * Binds the im_concat_permission_placehold layout: a LinearLayoutCompat root with one required
 * AppCompatImageView, ivPlaceholder, found by R.id.iv_placeholder. Either inflate overload
 * produces the root and passes it to bind. bind can also be called on a root inflated elsewhere,
 * as long as it is a LinearLayoutCompat containing that id.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;

/**
 * A view binding for {@link R.layout#im_concat_permission_placehold} layout file.
 */
public final class ImConcatPermissionPlaceholdBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView ivPlaceholder;

  private ImConcatPermissionPlaceholdBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView ivPlaceholder) {
    this.rootView = rootView;
    this.ivPlaceholder = ivPlaceholder;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ImConcatPermissionPlaceholdBinding bind(@NonNull View view) {
    // The first missing required view breaks out of the block with its id name.
    String missingId;
    missingId: {
      missingId = "ivPlaceholder";
      // findViewById searches the whole subtree, so the image view may sit at any depth under the
      // root; the first match found is the one stored.
      AppCompatImageView ivPlaceholder = view.findViewById(R.id.iv_placeholder);
      if (ivPlaceholder == null) {
        break missingId;
      }

      return new ImConcatPermissionPlaceholdBinding((LinearLayoutCompat) view, ivPlaceholder);
    }
    // Reached only after a break; the message carries the field name, here "ivPlaceholder", not
    // the resource name iv_placeholder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ImConcatPermissionPlaceholdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImConcatPermissionPlaceholdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.im_concat_permission_placehold, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
