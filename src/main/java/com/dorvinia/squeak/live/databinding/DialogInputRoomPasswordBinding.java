/*
 * Gives typed access to the views of layout dialog_input_room_password. Both inflate overloads end
 * in bind. bind looks up seven required children by ID in a fixed order and constructs the binding
 * only when every one is found. Otherwise it throws, naming the first child that is missing. The
 * root passed to bind must be a ConstraintLayout.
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
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.login_tiya.views.widget.InputCodeLayout;

public final class DialogInputRoomPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InputCodeLayout inputCodeLayout;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private DialogInputRoomPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull InputCodeLayout inputCodeLayout, @NonNull ImageView ivPortrait,
      @NonNull TextView tvCancel, @NonNull TextView tvHint, @NonNull TextView tvSubTitle,
      @NonNull TextView tvSure, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.inputCodeLayout = inputCodeLayout;
    this.ivPortrait = ivPortrait;
    this.tvCancel = tvCancel;
    this.tvHint = tvHint;
    this.tvSubTitle = tvSubTitle;
    this.tvSure = tvSure;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputRoomPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputRoomPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so the inflater only derives layout params from parent;
    // attachment happens below via addView.
    View root = inflater.inflate(R.layout.dialog_input_room_password, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputRoomPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing view can be reported after the block.
    int id;
    String missingId;
    missingId: {
      id = R.id.inputCodeLayout;
      missingId = "inputCodeLayout";
      // The search covers rootView and its descendants. A view with this ID but of another type
      // throws ClassCastException instead of reaching the null check.
      InputCodeLayout inputCodeLayout = rootView.findViewById(id);
      if (inputCodeLayout == null) {
        break missingId;
      }

      id = R.id.ivPortrait;
      missingId = "ivPortrait";
      ImageView ivPortrait = rootView.findViewById(id);
      if (ivPortrait == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      missingId = "tvCancel";
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvHint;
      missingId = "tvHint";
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      missingId = "tvSubTitle";
      TextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvSure;
      missingId = "tvSure";
      TextView tvSure = rootView.findViewById(id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogInputRoomPasswordBinding((ConstraintLayout) rootView, inputCodeLayout,
          ivPortrait, tvCancel, tvHint, tvSubTitle, tvSure, tvTitle);
    }
    // Reached only through a break. If tvHint is absent, the message ends in tvHint, and
    // tvSubTitle, tvSure and tvTitle are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
