/*
 * Binds dialog_base_list_footer_view, a FrameLayout whose only tracked child is an OK label.
 * Inflate produces the tree and bind checks that the label exists before building the instance.
 * getRoot hands back the FrameLayout that callers add to a list or dialog.
 */
package com.dorvinia.squeak.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.R;

public final class DialogBaseListFooterViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dialogOk;

  private DialogBaseListFooterViewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView dialogOk) {
    this.rootView = rootView;
    this.dialogOk = dialogOk;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseListFooterViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, leaving the footer detached and without layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseListFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching stays manual so the returned root is
    // always the footer itself.
    View root = inflater.inflate(R.layout.dialog_base_list_footer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseListFooterViewBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first view that is missing.
    String missingId;
    // With a single required view, the only possible failure message ends in "dialogOk".
    missingId: {
      missingId = "dialogOk";
      TextView dialogOk = rootView.findViewById(R.id.dialog_ok);
      if (dialogOk == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root passed to bind is not a FrameLayout.
      return new DialogBaseListFooterViewBinding((FrameLayout) rootView, dialogOk);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
