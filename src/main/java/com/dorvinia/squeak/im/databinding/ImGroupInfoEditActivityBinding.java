/*
 * Gives typed access to the twelve views of the group info edit activity layout, whose root is a
 * ConstraintLayout. Both inflate overloads end in bind, and bind can also run on a tree that is
 * already inflated. bind looks the views up one by one, in field order. It builds the binding only
 * when all of them exist; otherwise it throws at the first gap and names the field. Three of the
 * views are held as plain View, so only View methods can be used on them without a further cast.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.views.shadow.ShadowCardView;
import com.dorvinia.squeak.common.base.views.titleBar.TYTitleBar;
import com.dorvinia.squeak.im.R;

public final class ImGroupInfoEditActivityBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so bind applies no cast to it and any view class with this ID is
   * accepted.
   */
  @NonNull
  public final View editShade;

  @NonNull
  public final ImageView ivGroupAvatar;

  @NonNull
  public final ImageView ivShadow;

  @NonNull
  public final View line;

  @NonNull
  public final View lineGroupName;

  @NonNull
  public final ShadowCardView shadowAvatar;

  @NonNull
  public final ShadowCardView shadowRoot;

  @NonNull
  public final TYTitleBar titleBar;

  @NonNull
  public final TextView tvGroupDesc;

  @NonNull
  public final TextView tvGroupDescTitle;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvGroupNameTitle;

  private ImGroupInfoEditActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull View editShade, @NonNull ImageView ivGroupAvatar, @NonNull ImageView ivShadow,
      @NonNull View line, @NonNull View lineGroupName, @NonNull ShadowCardView shadowAvatar,
      @NonNull ShadowCardView shadowRoot, @NonNull TYTitleBar titleBar,
      @NonNull TextView tvGroupDesc, @NonNull TextView tvGroupDescTitle,
      @NonNull TextView tvGroupName, @NonNull TextView tvGroupNameTitle) {
    this.rootView = rootView;
    this.editShade = editShade;
    this.ivGroupAvatar = ivGroupAvatar;
    this.ivShadow = ivShadow;
    this.line = line;
    this.lineGroupName = lineGroupName;
    this.shadowAvatar = shadowAvatar;
    this.shadowRoot = shadowRoot;
    this.titleBar = titleBar;
    this.tvGroupDesc = tvGroupDesc;
    this.tvGroupDescTitle = tvGroupDescTitle;
    this.tvGroupName = tvGroupName;
    this.tvGroupNameTitle = tvGroupNameTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImGroupInfoEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created detached and without parent layout params; the caller is responsible for
    // placing it in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImGroupInfoEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, even when attachToParent is true; attaching is left to
    // addView below, which needs parent to be non-null in that case.
    View root = inflater.inflate(R.layout.im_group_info_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImGroupInfoEditActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so the error names the first missing view.
    String missingId;
    // Lookups run in field order and the first null breaks out to the throw below. For example, if
    // tvGroupDesc is missing, the eight lookups before it succeed, missingId holds "tvGroupDesc",
    // and tvGroupDescTitle and the views after it are never searched.
    missingId: {
      missingId = "editShade";
      // findViewById checks rootView itself as well as its descendants, so a root carrying this ID
      // would satisfy the lookup.
      View editShade = rootView.findViewById(R.id.editShade);
      if (editShade == null) {
        break missingId;
      }

      missingId = "ivGroupAvatar";
      ImageView ivGroupAvatar = (ImageView) rootView.findViewById(R.id.ivGroupAvatar);
      if (ivGroupAvatar == null) {
        break missingId;
      }

      missingId = "ivShadow";
      ImageView ivShadow = (ImageView) rootView.findViewById(R.id.ivShadow);
      if (ivShadow == null) {
        break missingId;
      }

      missingId = "line";
      View line = rootView.findViewById(R.id.line);
      if (line == null) {
        break missingId;
      }

      missingId = "lineGroupName";
      View lineGroupName = rootView.findViewById(R.id.lineGroupName);
      if (lineGroupName == null) {
        break missingId;
      }

      missingId = "shadowAvatar";
      ShadowCardView shadowAvatar = (ShadowCardView) rootView.findViewById(R.id.shadowAvatar);
      if (shadowAvatar == null) {
        break missingId;
      }

      missingId = "shadowRoot";
      ShadowCardView shadowRoot = (ShadowCardView) rootView.findViewById(R.id.shadowRoot);
      if (shadowRoot == null) {
        break missingId;
      }

      missingId = "titleBar";
      TYTitleBar titleBar = (TYTitleBar) rootView.findViewById(R.id.titleBar);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "tvGroupDesc";
      TextView tvGroupDesc = (TextView) rootView.findViewById(R.id.tvGroupDesc);
      if (tvGroupDesc == null) {
        break missingId;
      }

      missingId = "tvGroupDescTitle";
      TextView tvGroupDescTitle = (TextView) rootView.findViewById(R.id.tvGroupDescTitle);
      if (tvGroupDescTitle == null) {
        break missingId;
      }

      missingId = "tvGroupName";
      TextView tvGroupName = (TextView) rootView.findViewById(R.id.tvGroupName);
      if (tvGroupName == null) {
        break missingId;
      }

      missingId = "tvGroupNameTitle";
      TextView tvGroupNameTitle = (TextView) rootView.findViewById(R.id.tvGroupNameTitle);
      if (tvGroupNameTitle == null) {
        break missingId;
      }

      // The root is cast only after every child is found; a root that is not a ConstraintLayout
      // throws ClassCastException here, not the missing-view error.
      return new ImGroupInfoEditActivityBinding((ConstraintLayout) rootView, editShade,
          ivGroupAvatar, ivShadow, line, lineGroupName, shadowAvatar, shadowRoot, titleBar,
          tvGroupDesc, tvGroupDescTitle, tvGroupName, tvGroupNameTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
