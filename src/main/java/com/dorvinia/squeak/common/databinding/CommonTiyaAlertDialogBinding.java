/*
 * Gives callers direct references to the views of the common_tiya_alert_dialog layout. Those are
 * two PressableTextView buttons, two TextViews and two plain divider views. Callers use inflate to
 * create the layout, or bind on a view that already holds it. Both paths end in bind, which
 * resolves all six IDs in order and returns a binding only if every one is found.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.view.view.PressableTextView;

public final class CommonTiyaAlertDialogBinding implements ViewBinding {
  /**
   * Root of the layout as passed to bind. It is returned by getRoot and is what a caller adds to a
   * window or container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PressableTextView tvNegative;

  @NonNull
  public final PressableTextView tvPositive;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewButtonDivider;

  @NonNull
  public final View viewDivider;

  /**
   * Private: bind is the only creator and has already checked every argument for null.
   */
  private CommonTiyaAlertDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull PressableTextView tvNegative, @NonNull PressableTextView tvPositive,
      @NonNull TextView tvTips, @NonNull TextView tvTitle, @NonNull View viewButtonDivider,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.viewButtonDivider = viewButtonDivider;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTiyaAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTiyaAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root, because attachToRoot is false.
    // This keeps the return value the root itself, not the parent.
    View root = inflater.inflate(R.layout.common_tiya_alert_dialog, parent, false);
    // With attachToParent true and parent null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTiyaAlertDialogBinding bind(@NonNull View rootView) {
    // The name of the first view that is not found is reported in the exception.
    int id;
    String name;
    // The labelled block lets any failed lookup skip every later one and the constructor call. The
    // throw after the block is reached only through a break.
    missingId: {
      id = R.id.tvNegative;
      name = "tvNegative";
      // The cast throws ClassCastException if a view with this ID exists but is not a
      // PressableTextView.
      PressableTextView tvNegative = (PressableTextView) rootView.findViewById(id);
      if (tvNegative == null) {
        break missingId;
      }

      id = R.id.tvPositive;
      name = "tvPositive";
      PressableTextView tvPositive = (PressableTextView) rootView.findViewById(id);
      if (tvPositive == null) {
        break missingId;
      }

      id = R.id.tvTips;
      name = "tvTips";
      TextView tvTips = (TextView) rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      name = "tvTitle";
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewButtonDivider;
      name = "viewButtonDivider";
      // The divider lookups need no cast, because findViewById already returns View. For these
      // two, only a missing ID can fail.
      View viewButtonDivider = rootView.findViewById(id);
      if (viewButtonDivider == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      name = "viewDivider";
      View viewDivider = rootView.findViewById(id);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached after all six views are found. The root cast requires the given view to be a
      // ConstraintLayout.
      return new CommonTiyaAlertDialogBinding((ConstraintLayout) rootView, tvNegative, tvPositive,
          tvTips, tvTitle, viewButtonDivider, viewDivider);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
