/*
 * Gathers the root and five child views of the layout_config_tag layout into final fields, found
 * once by ID instead of on every use. Both inflate overloads create the tree and pass its root to
 * bind, which can also wrap a tree inflated elsewhere. The constructor is private, so every
 * instance comes from bind after all five lookups succeed.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.usermodule.R;

public final class LayoutConfigTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final IconFontTextView iftvSelected;

  @NonNull
  public final ImageView ivTagImage;

  @NonNull
  public final TextView tvConfigTag;

  @NonNull
  public final TextView tvTagIcon;

  private LayoutConfigTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull IconFontTextView iftvSelected,
      @NonNull ImageView ivTagImage, @NonNull TextView tvConfigTag, @NonNull TextView tvTagIcon) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.iftvSelected = iftvSelected;
    this.ivTagImage = ivTagImage;
    this.tvConfigTag = tvConfigTag;
    this.tvTagIcon = tvTagIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConfigTagBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to generate layout params from, so the root
    // is returned unattached and without them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConfigTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach here. The root is added by hand below, so a true flag
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_config_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConfigTagBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups run in field order and missingId changes just before each one, so if both ivTagImage
    // and tvTagIcon are absent, the exception names ivTagImage.
    missingId: {
      missingId = "clRoot";
      ConstraintLayout clRoot = rootView.findViewById(R.id.clRoot);
      if (clRoot == null) {
        break missingId;
      }

      missingId = "iftvSelected";
      IconFontTextView iftvSelected = rootView.findViewById(R.id.iftvSelected);
      if (iftvSelected == null) {
        break missingId;
      }

      missingId = "ivTagImage";
      ImageView ivTagImage = rootView.findViewById(R.id.ivTagImage);
      if (ivTagImage == null) {
        break missingId;
      }

      missingId = "tvConfigTag";
      TextView tvConfigTag = rootView.findViewById(R.id.tvConfigTag);
      if (tvConfigTag == null) {
        break missingId;
      }

      missingId = "tvTagIcon";
      TextView tvTagIcon = rootView.findViewById(R.id.tvTagIcon);
      if (tvTagIcon == null) {
        break missingId;
      }

      // The cast requires the inflated root itself to be a ConstraintLayout; otherwise
      // ClassCastException is thrown instead of the missing-view error.
      return new LayoutConfigTagBinding((ConstraintLayout) rootView, clRoot, iftvSelected, ivTagImage,
          tvConfigTag, tvTagIcon);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
