/*
 * Inflates or wraps the dialog_create_party_tip layout and holds its ConstraintLayout root
 * together with a nested ConstraintLayout, a LinearLayout and a TextView. bind resolves the three
 * children in order and returns a binding only when none is missing.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class DialogCreatePartyTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvOK;

  /**
   * Called only from bind after all lookups succeed, so every public field is non-null.
   */
  private DialogCreatePartyTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull LinearLayout llContent, @NonNull TextView tvOK) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.llContent = llContent;
    this.tvOK = tvOK;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the view is created without layout params from a
   * parent and is not attached.
   */
  @NonNull
  public static DialogCreatePartyTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreatePartyTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when a parent is given, it only provides layout params.
    View root = inflater.inflate(R.layout.dialog_create_party_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreatePartyTipBinding bind(@NonNull View rootView) {
    // The field name of each view is recorded before its lookup so the first missing one is reported.
    String missingId;
    missingId: {
      missingId = "clContent";
      // A null result here means the tree has no view with this ID, and the block exits to report
      // "clContent".
      ConstraintLayout clContent = rootView.findViewById(R.id.clContent);
      if (clContent == null) {
        break missingId;
      }

      missingId = "llContent";
      LinearLayout llContent = rootView.findViewById(R.id.llContent);
      if (llContent == null) {
        break missingId;
      }

      missingId = "tvOK";
      TextView tvOK = rootView.findViewById(R.id.tvOK);
      if (tvOK == null) {
        break missingId;
      }

      return new DialogCreatePartyTipBinding((ConstraintLayout) rootView, clContent, llContent,
          tvOK);
    }
    // Thrown with the recorded field name, for example "llContent" when clContent was found but
    // llContent was not.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
