/*
 * Inflates or wraps the dialog_bind_real_name layout and keeps typed references to its root
 * ConstraintLayout and the four child views stored in clContent, iftClose, tvSure and tvTip. Every
 * path to an instance goes through bind, which resolves the children in declaration order and
 * either returns a fully populated binding or throws, naming the first absent one.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class DialogBindRealNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final IconFontTextView iftClose;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvTip;

  /**
   * Reachable only from bind, so no field is ever left null.
   */
  private DialogBindRealNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull IconFontTextView iftClose,
      @NonNull TextView tvSure, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.iftClose = iftClose;
    this.tvSure = tvSure;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent-derived layout params and is not
   * attached.
   */
  @NonNull
  public static DialogBindRealNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBindRealNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; attaching happens below, so bind still receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.dialog_bind_real_name, parent, false);
    // With attachToParent true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBindRealNameBinding bind(@NonNull View rootView) {
    // The field name of each view is recorded before its lookup so the first missing one is reported.
    String missingId;
    missingId: {
      missingId = "clContent";
      ConstraintLayout clContent = rootView.findViewById(R.id.clContent);
      if (clContent == null) {
        break missingId;
      }

      missingId = "iftClose";
      IconFontTextView iftClose = rootView.findViewById(R.id.iftClose);
      if (iftClose == null) {
        break missingId;
      }

      missingId = "tvSure";
      TextView tvSure = rootView.findViewById(R.id.tvSure);
      if (tvSure == null) {
        break missingId;
      }

      missingId = "tvTip";
      TextView tvTip = rootView.findViewById(R.id.tvTip);
      if (tvTip == null) {
        break missingId;
      }

      // Fails with ClassCastException if rootView is not a ConstraintLayout, even when all
      // children were found.
      return new DialogBindRealNameBinding((ConstraintLayout) rootView, clContent, iftClose, tvSure,
          tvTip);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
