/*
 * Binds the activity_signature_edit layout: a ConstraintLayout root with a CustomEditText, two
 * icon text views (iftClose, iftSave) and a TextView, tvTip. Inflation and binding run as in the
 * other bindings of this package. Construction happens only after all four views are found, so no
 * field of a returned binding is null.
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

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.CustomEditText;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.usercenter.views.widget.EnableAlphaIconFontTextView;

public final class ActivitySignatureEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomEditText etContent;

  @NonNull
  public final IconFontTextView iftClose;

  /**
   * Declared with the subtype EnableAlphaIconFontTextView rather than IconFontTextView, which bind
   * enforces on lookup.
   */
  @NonNull
  public final EnableAlphaIconFontTextView iftSave;

  @NonNull
  public final TextView tvTip;

  /**
   * Private; the arguments come only from bind, already checked for null.
   */
  private ActivitySignatureEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomEditText etContent, @NonNull IconFontTextView iftClose,
      @NonNull EnableAlphaIconFontTextView iftSave, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.iftClose = iftClose;
    this.iftSave = iftSave;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignatureEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent; attaching getRoot() is up to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignatureEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, and addView attaches afterwards, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_signature_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails on the first missing view, in the order etContent, iftClose, iftSave, tvTip.
   */
  @NonNull
  public static ActivitySignatureEditBinding bind(@NonNull View rootView) {
    // Each lookup that fails records the field name and leaves the block.
    int id;
    String missingId;
    missingId: {
      id = R.id.etContent;
      CustomEditText etContent = rootView.findViewById(id);
      if (etContent == null) {
        missingId = "etContent";
        break missingId;
      }

      id = R.id.iftClose;
      IconFontTextView iftClose = rootView.findViewById(id);
      if (iftClose == null) {
        missingId = "iftClose";
        break missingId;
      }

      id = R.id.iftSave;
      // The result of findViewById is cast to EnableAlphaIconFontTextView on assignment. A view
      // with this id of another class throws ClassCastException here instead of reaching the null
      // check.
      EnableAlphaIconFontTextView iftSave = rootView.findViewById(id);
      if (iftSave == null) {
        missingId = "iftSave";
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        missingId = "tvTip";
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivitySignatureEditBinding((ConstraintLayout) rootView, etContent, iftClose,
          iftSave, tvTip);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
