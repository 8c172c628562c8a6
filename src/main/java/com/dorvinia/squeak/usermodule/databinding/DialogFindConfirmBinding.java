/*
 * Binds the dialog_find_confirm layout: a ConstraintLayout root, an inner clFind ConstraintLayout
 * and three text views named tvCancel, tvGlodBean and tvTitle. Both inflate methods end in bind,
 * which resolves the four children in field order and builds the holder only when all of them
 * exist. The fields are final, so a binding refers to the views of a single inflated tree for its
 * whole life.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

public final class DialogFindConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clFind;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvGlodBean;

  @NonNull
  public final TextView tvTitle;

  private DialogFindConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFind, @NonNull TextView tvCancel, @NonNull TextView tvGlodBean,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clFind = clFind;
    this.tvCancel = tvCancel;
    this.tvGlodBean = tvGlodBean;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFindConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFindConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with false gives the root the parent's layout params without
    // attaching it. The addView below handles attachment when it is requested.
    View root = inflater.inflate(R.layout.dialog_find_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFindConfirmBinding bind(@NonNull View rootView) {
    // Holds the field name of the first view that is not found.
    String missingId;
    missingId: {
      missingId = "clFind";
      ConstraintLayout clFind = rootView.findViewById(R.id.clFind);
      if (clFind == null) {
        break missingId;
      }

      missingId = "tvCancel";
      // This layout uses the camel-case id R.id.tvCancel, while DialogMyInfoCreateTagBinding finds
      // its own tvCancel by R.id.tv_cancel. The two fields share a name but come from different
      // ids.
      TextView tvCancel = rootView.findViewById(R.id.tvCancel);
      if (tvCancel == null) {
        break missingId;
      }

      missingId = "tvGlodBean";
      TextView tvGlodBean = rootView.findViewById(R.id.tvGlodBean);
      if (tvGlodBean == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogFindConfirmBinding((ConstraintLayout) rootView, clFind, tvCancel,
          tvGlodBean, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
