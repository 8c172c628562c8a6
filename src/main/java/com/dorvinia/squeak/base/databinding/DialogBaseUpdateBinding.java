/*
 * Binds dialog_base_update, a ConstraintLayout with a barrier, title, subtitle, content text,
 * background image, a mask view and two action labels. Inflate builds the tree and bind resolves
 * all eight children by ID in a fixed order before the private constructor runs. Every field is
 * therefore non-null and final once a binding exists. Callers fill the texts through the fields,
 * react to the not-now and update-now labels, and show getRoot.
 */
package com.dorvinia.squeak.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.R;

public final class DialogBaseUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final TextView dialogSubTitle;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ImageView ivDialogBg;

  /**
   * Held as a plain View, so whatever widget carries the mask ID is accepted.
   */
  @NonNull
  public final View mask;

  @NonNull
  public final TextView tvNotNow;

  @NonNull
  public final TextView tvUpdateNow;

  private DialogBaseUpdateBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull TextView dialogContent, @NonNull TextView dialogSubTitle,
      @NonNull TextView dialogTitle, @NonNull ImageView ivDialogBg, @NonNull View mask,
      @NonNull TextView tvNotNow, @NonNull TextView tvUpdateNow) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.dialogContent = dialogContent;
    this.dialogSubTitle = dialogSubTitle;
    this.dialogTitle = dialogTitle;
    this.ivDialogBg = ivDialogBg;
    this.mask = mask;
    this.tvNotNow = tvNotNow;
    this.tvUpdateNow = tvUpdateNow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the update view is detached and lacks parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent lets the inflater size the root with the parent's layout params.
    // Attaching stays manual so the returned view is the ConstraintLayout root that bind casts.
    View root = inflater.inflate(R.layout.dialog_base_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseUpdateBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first view that is missing.
    String missingId;
    // Eight lookups run in sequence and the first null ends them. A layout lacking iv_dialog_bg
    // and tv_not_now reports "ivDialogBg", because that field name was stored just before the
    // break.
    missingId: {
      missingId = "barrier";
      // Barrier is a ConstraintLayout helper, so a view under this ID of another class fails the
      // assignment with ClassCastException.
      Barrier barrier = rootView.findViewById(R.id.barrier);
      if (barrier == null) {
        break missingId;
      }

      missingId = "dialogContent";
      TextView dialogContent = rootView.findViewById(R.id.dialog_content);
      if (dialogContent == null) {
        break missingId;
      }

      missingId = "dialogSubTitle";
      TextView dialogSubTitle = rootView.findViewById(R.id.dialog_sub_title);
      if (dialogSubTitle == null) {
        break missingId;
      }

      missingId = "dialogTitle";
      TextView dialogTitle = rootView.findViewById(R.id.dialog_title);
      if (dialogTitle == null) {
        break missingId;
      }

      missingId = "ivDialogBg";
      ImageView ivDialogBg = rootView.findViewById(R.id.iv_dialog_bg);
      if (ivDialogBg == null) {
        break missingId;
      }

      missingId = "mask";
      // Because the target type is View, this lookup can only fail by the ID being absent, never
      // by a class mismatch.
      View mask = rootView.findViewById(R.id.mask);
      if (mask == null) {
        break missingId;
      }

      missingId = "tvNotNow";
      TextView tvNotNow = rootView.findViewById(R.id.tv_not_now);
      if (tvNotNow == null) {
        break missingId;
      }

      missingId = "tvUpdateNow";
      TextView tvUpdateNow = rootView.findViewById(R.id.tv_update_now);
      if (tvUpdateNow == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new DialogBaseUpdateBinding((ConstraintLayout) rootView, barrier, dialogContent,
          dialogSubTitle, dialogTitle, ivDialogBg, mask, tvNotNow, tvUpdateNow);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
