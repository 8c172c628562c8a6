/*
 * Inflates or wraps the dialog_group_list layout and holds five children of its ConstraintLayout
 * root: an ImageView, a CircleProgressBar, a RecyclerView and two TextViews. bind looks them up in
 * a fixed order, mapping underscore resource names such as loading_progress to camel-case fields,
 * and only constructs the binding once all five are found. If any is absent, it throws a
 * NullPointerException carrying that view's field name.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.CircleProgressBar;
import com.dorvinia.squeak.live.R;

public final class DialogGroupListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivGroupEmpty;

  @NonNull
  public final CircleProgressBar loadingProgress;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvGroupEmpty;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; each argument has already been null-checked by bind.
   */
  private DialogGroupListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivGroupEmpty, @NonNull CircleProgressBar loadingProgress,
      @NonNull RecyclerView rvList, @NonNull TextView tvGroupEmpty, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivGroupEmpty = ivGroupEmpty;
    this.loadingProgress = loadingProgress;
    this.rvList = rvList;
    this.tvGroupEmpty = tvGroupEmpty;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the overload below with a null parent and no attaching.
   */
  @NonNull
  public static DialogGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view as the layout root; any given parent only
    // contributes layout params.
    View root = inflater.inflate(R.layout.dialog_group_list, parent, false);
    // If true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupListBinding bind(@NonNull View rootView) {
    // The field name of each view is recorded before its lookup so the first missing one is reported.
    String missingId;
    missingId: {
      missingId = "ivGroupEmpty";
      ImageView ivGroupEmpty = rootView.findViewById(R.id.ivGroupEmpty);
      if (ivGroupEmpty == null) {
        break missingId;
      }

      missingId = "loadingProgress";
      // Field name and resource name differ here, so a missing loading_progress is reported as
      // "loadingProgress".
      CircleProgressBar loadingProgress = rootView.findViewById(R.id.loading_progress);
      if (loadingProgress == null) {
        break missingId;
      }

      missingId = "rvList";
      RecyclerView rvList = rootView.findViewById(R.id.rvList);
      if (rvList == null) {
        break missingId;
      }

      missingId = "tvGroupEmpty";
      TextView tvGroupEmpty = rootView.findViewById(R.id.tvGroupEmpty);
      if (tvGroupEmpty == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException before construction if rootView is not a ConstraintLayout.
      return new DialogGroupListBinding((ConstraintLayout) rootView, ivGroupEmpty, loadingProgress,
          rvList, tvGroupEmpty, tvTitle);
    }
    // Reached only by a break; e.g. if ivGroupEmpty is found but loading_progress is not, the
    // message ends with "loadingProgress".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
