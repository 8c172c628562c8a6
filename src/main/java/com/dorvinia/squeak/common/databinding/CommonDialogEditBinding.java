/*
 * Wraps the common_dialog_edit layout, a text input dialog, in a holder. The layout has an
 * EnhancerConstraintLayout root, an action CommonButton, an EditText, an IconFontTextView clear
 * icon, a title and a top decoration view. Both inflate overloads funnel into bind. bind looks up
 * six children in field order and throws naming the first one absent, so every field of a returned
 * binding is non-null.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.view.enhancer.EnhancerConstraintLayout;
import com.dorvinia.squeak.common.base.view.enhancer.EnhancerView;
import com.dorvinia.squeak.common.base.view.view.CommonButton;

public final class CommonDialogEditBinding implements ViewBinding {
  @NonNull
  private final EnhancerConstraintLayout rootView;

  @NonNull
  public final CommonButton btnAction;

  /**
   * Shares its declared type with the root, but it is resolved by ID; it is the same object only
   * if the root carries the clRoot ID.
   */
  @NonNull
  public final EnhancerConstraintLayout clRoot;

  /**
   * The input field. Its content is reached through the standard EditText API on this field; the
   * binding holds no text of its own.
   */
  @NonNull
  public final EditText etContent;

  @NonNull
  public final IconFontTextView iftClear;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final EnhancerView viewTopDecor;

  private CommonDialogEditBinding(@NonNull EnhancerConstraintLayout rootView,
      @NonNull CommonButton btnAction, @NonNull EnhancerConstraintLayout clRoot,
      @NonNull EditText etContent, @NonNull IconFontTextView iftClear, @NonNull TextView tvTitle,
      @NonNull EnhancerView viewTopDecor) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.clRoot = clRoot;
    this.etContent = etContent;
    this.iftClear = iftClear;
    this.tvTitle = tvTitle;
    this.viewTopDecor = viewTopDecor;
  }

  @Override
  @NonNull
  public EnhancerConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attachToParent is true, so bind always receives the layout's own
    // root.
    View root = inflater.inflate(R.layout.common_dialog_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogEditBinding bind(@NonNull View rootView) {
    // Each lookup records its ID name first, so a missing view is reported by name.
    String missingId;
    missingId: {
      missingId = "btnAction";
      CommonButton btnAction = rootView.findViewById(R.id.btnAction);
      if (btnAction == null) {
        break missingId;
      }

      missingId = "clRoot";
      EnhancerConstraintLayout clRoot = rootView.findViewById(R.id.clRoot);
      if (clRoot == null) {
        break missingId;
      }

      missingId = "etContent";
      // The view in the layout must be an EditText or a subclass; any other type throws
      // ClassCastException on this assignment rather than returning null.
      EditText etContent = rootView.findViewById(R.id.etContent);
      if (etContent == null) {
        break missingId;
      }

      missingId = "iftClear";
      IconFontTextView iftClear = rootView.findViewById(R.id.iftClear);
      if (iftClear == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      // Last lookup. It is reached only after the five before it succeed, so a missing
      // viewTopDecor is reported as "Missing required view with ID: viewTopDecor".
      missingId = "viewTopDecor";
      EnhancerView viewTopDecor = rootView.findViewById(R.id.viewTopDecor);
      if (viewTopDecor == null) {
        break missingId;
      }

      // The cast requires an EnhancerConstraintLayout root; a plain ConstraintLayout root would
      // throw here.
      return new CommonDialogEditBinding((EnhancerConstraintLayout) rootView, btnAction, clRoot,
          etContent, iftClear, tvTitle, viewTopDecor);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
