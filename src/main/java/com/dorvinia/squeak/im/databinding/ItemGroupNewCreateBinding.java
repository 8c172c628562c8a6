/*
 * Inflates or wraps the item_group_new_create layout and exposes six child views, including a
 * CommonButton and two TextViews, as typed final fields, with the ConstraintLayout root returned
 * by getRoot. Both inflate overloads pass the inflated root to bind. bind finds each view by ID in
 * a fixed order and constructs the binding only if all of them are present.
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

import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.im.R;

public final class ItemGroupNewCreateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final View splitLine;

  @NonNull
  public final ImageView tvIcon;

  @NonNull
  public final CommonButton tvInvite;

  @NonNull
  public final TextView tvWelcomeHint;

  @NonNull
  public final TextView tvWelcomeTitle;

  /**
   * Fields are assigned once here and never change, so every reference stays tied to the one
   * inflated tree.
   */
  private ItemGroupNewCreateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cl, @NonNull View splitLine, @NonNull ImageView tvIcon,
      @NonNull CommonButton tvInvite, @NonNull TextView tvWelcomeHint,
      @NonNull TextView tvWelcomeTitle) {
    this.rootView = rootView;
    this.cl = cl;
    this.splitLine = splitLine;
    this.tvIcon = tvIcon;
    this.tvInvite = tvInvite;
    this.tvWelcomeHint = tvWelcomeHint;
    this.tvWelcomeTitle = tvWelcomeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupNewCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller adds the root to a container
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupNewCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation instead of being passed to the inflater. A
    // true value therefore needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.item_group_new_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupNewCreateBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups run in field order: cl, splitLine, tvIcon, tvInvite, tvWelcomeHint, tvWelcomeTitle.
    // When several views are absent, the exception names the earliest of these.
    missingId: {
      missingId = "cl";
      ConstraintLayout cl = (ConstraintLayout) rootView.findViewById(R.id.cl);
      if (cl == null) {
        break missingId;
      }

      missingId = "splitLine";
      // No cast is needed because the field is typed as a plain View, so any widget with this ID
      // is accepted.
      View splitLine = rootView.findViewById(R.id.splitLine);
      if (splitLine == null) {
        break missingId;
      }

      missingId = "tvIcon";
      ImageView tvIcon = (ImageView) rootView.findViewById(R.id.tvIcon);
      if (tvIcon == null) {
        break missingId;
      }

      missingId = "tvInvite";
      // The cast throws ClassCastException if the view with this ID is not a CommonButton.
      CommonButton tvInvite = (CommonButton) rootView.findViewById(R.id.tvInvite);
      if (tvInvite == null) {
        break missingId;
      }

      missingId = "tvWelcomeHint";
      TextView tvWelcomeHint = (TextView) rootView.findViewById(R.id.tvWelcomeHint);
      if (tvWelcomeHint == null) {
        break missingId;
      }

      missingId = "tvWelcomeTitle";
      TextView tvWelcomeTitle = (TextView) rootView.findViewById(R.id.tvWelcomeTitle);
      if (tvWelcomeTitle == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens only after every child lookup has succeeded.
      return new ItemGroupNewCreateBinding((ConstraintLayout) rootView, cl, splitLine, tvIcon,
          tvInvite, tvWelcomeHint, tvWelcomeTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
