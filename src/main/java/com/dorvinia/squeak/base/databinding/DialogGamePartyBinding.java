/*
 * Wraps the dialog_game_party layout in a ViewBinding that holds its root ConstraintLayout plus
 * two image views and three text views. Both inflate overloads end in bind, and callers can also
 * pass an already inflated root straight to bind. bind looks up every child by ID and fails with
 * the name of the first one it cannot find, so a binding that gets built has all five views set.
 */
package com.dorvinia.squeak.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.R;

public final class DialogGamePartyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRock;

  @NonNull
  public final ImageView ivThrowing;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvRock;

  @NonNull
  public final TextView tvThrowing;

  private DialogGamePartyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivRock,
      @NonNull ImageView ivThrowing, @NonNull TextView tvCancel, @NonNull TextView tvRock,
      @NonNull TextView tvThrowing) {
    this.rootView = rootView;
    this.ivRock = ivRock;
    this.ivThrowing = ivThrowing;
    this.tvCancel = tvCancel;
    this.tvRock = tvRock;
    this.tvThrowing = tvThrowing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGamePartyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGamePartyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but always false lets the inflater build layout params from parent without
    // attaching. Attaching is done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_game_party, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGamePartyBinding bind(@NonNull View rootView) {
    // Each lookup records its view name so a missing view can be reported.
    String missingId;
    // Any break skips the return and lands on the throw, carrying the name set just before the
    // failed lookup. For example, a layout without tvRock yields "Missing required view with ID:
    // tvRock".
    missingId: {
      missingId = "ivRock";
      ImageView ivRock = rootView.findViewById(R.id.ivRock);
      if (ivRock == null) {
        break missingId;
      }

      missingId = "ivThrowing";
      ImageView ivThrowing = rootView.findViewById(R.id.ivThrowing);
      if (ivThrowing == null) {
        break missingId;
      }

      missingId = "tvCancel";
      TextView tvCancel = rootView.findViewById(R.id.tvCancel);
      if (tvCancel == null) {
        break missingId;
      }

      missingId = "tvRock";
      TextView tvRock = rootView.findViewById(R.id.tvRock);
      if (tvRock == null) {
        break missingId;
      }

      missingId = "tvThrowing";
      TextView tvThrowing = rootView.findViewById(R.id.tvThrowing);
      if (tvThrowing == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, even though every lookup has passed.
      return new DialogGamePartyBinding((ConstraintLayout) rootView, ivRock, ivThrowing, tvCancel,
          tvRock, tvThrowing);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
