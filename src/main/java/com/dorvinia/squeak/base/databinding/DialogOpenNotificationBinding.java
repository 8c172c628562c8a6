/*
 * Binds the dialog_open_notification layout: a ConstraintLayout root with a title, a content text,
 * confirm and cancel texts, a Space and two plain divider views. inflate turns the layout resource
 * into a view tree and hands its root to bind. bind resolves the seven children in a fixed order
 * and returns a binding only when all of them are found. Callers reach the children through the
 * public final fields and the root through getRoot, which returns the same ConstraintLayout that
 * was passed to bind.
 */
package com.dorvinia.squeak.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.R;

public final class DialogOpenNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView tvDialogCancel;

  @NonNull
  public final TextView tvDialogConfirm;

  @NonNull
  public final TextView tvDialogContent;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final View viewLineHorizontal;

  @NonNull
  public final View viewLineVertical;

  private DialogOpenNotificationBinding(@NonNull ConstraintLayout rootView, @NonNull Space space,
      @NonNull TextView tvDialogCancel, @NonNull TextView tvDialogConfirm,
      @NonNull TextView tvDialogContent, @NonNull TextView tvDialogTitle,
      @NonNull View viewLineHorizontal, @NonNull View viewLineVertical) {
    this.rootView = rootView;
    this.space = space;
    this.tvDialogCancel = tvDialogCancel;
    this.tvDialogConfirm = tvDialogConfirm;
    this.tvDialogContent = tvDialogContent;
    this.tvDialogTitle = tvDialogTitle;
    this.viewLineHorizontal = viewLineHorizontal;
    this.viewLineVertical = viewLineVertical;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOpenNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching. Because no container is given, root
    // layout params come only from the layout file itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOpenNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to generate layout params, and attachToParent decides separately
    // whether addView runs. A null parent combined with attachToParent true would fail at addView.
    View root = inflater.inflate(R.layout.dialog_open_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOpenNotificationBinding bind(@NonNull View rootView) {
    // Each lookup records its view name so a missing view can be reported.
    String missingId;
    // Lookups run top to bottom and stop at the first null. If both tvDialogTitle and
    // viewLineVertical are absent, only tvDialogTitle is reported.
    missingId: {
      missingId = "space";
      Space space = rootView.findViewById(R.id.space);
      if (space == null) {
        break missingId;
      }

      missingId = "tvDialogCancel";
      TextView tvDialogCancel = rootView.findViewById(R.id.tvDialogCancel);
      if (tvDialogCancel == null) {
        break missingId;
      }

      missingId = "tvDialogConfirm";
      TextView tvDialogConfirm = rootView.findViewById(R.id.tvDialogConfirm);
      if (tvDialogConfirm == null) {
        break missingId;
      }

      missingId = "tvDialogContent";
      TextView tvDialogContent = rootView.findViewById(R.id.tvDialogContent);
      if (tvDialogContent == null) {
        break missingId;
      }

      missingId = "tvDialogTitle";
      TextView tvDialogTitle = rootView.findViewById(R.id.tvDialogTitle);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // The divider views are looked up as plain View, so any view type carrying these IDs
      // satisfies the check.
      missingId = "viewLineHorizontal";
      View viewLineHorizontal = rootView.findViewById(R.id.viewLineHorizontal);
      if (viewLineHorizontal == null) {
        break missingId;
      }

      missingId = "viewLineVertical";
      View viewLineVertical = rootView.findViewById(R.id.viewLineVertical);
      if (viewLineVertical == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null. The root is cast to
      // ConstraintLayout, matching the getRoot return type.
      return new DialogOpenNotificationBinding((ConstraintLayout) rootView, space, tvDialogCancel,
          tvDialogConfirm, tvDialogContent, tvDialogTitle, viewLineHorizontal, viewLineVertical);
    }
    // The labeled block's breaks all end here, turning a missing child into a NullPointerException
    // named after that child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
