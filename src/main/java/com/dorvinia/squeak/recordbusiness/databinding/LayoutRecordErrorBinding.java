/*
 * Keeps references to the views of the layout_record_error layout. Inflate builds the hierarchy
 * and passes its root to bind, which looks up six children by id and throws if any is absent.
 * getRoot returns the bound ConstraintLayout, and every public field is final and non-null after
 * construction.
 */
package com.dorvinia.squeak.recordbusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.CircleProgressBar;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.recordbusiness.R;

public final class LayoutRecordErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleProgressBar cbLoading;

  /**
   * Looked up by id separately from rootView. If the root view itself carries the clRoot id,
   * findViewById returns the root, and this field and getRoot() refer to the same object.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final IconFontTextView iftError;

  /**
   * A ConstraintLayout Group has no content of its own. Setting its visibility changes the
   * visibility of the views it references in the layout.
   */
  @NonNull
  public final Group noNetGroup;

  @NonNull
  public final TextView tvErrorRetry;

  @NonNull
  public final TextView tvErrorTips;

  private LayoutRecordErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleProgressBar cbLoading, @NonNull ConstraintLayout clRoot,
      @NonNull IconFontTextView iftError, @NonNull Group noNetGroup,
      @NonNull TextView tvErrorRetry, @NonNull TextView tvErrorTips) {
    this.rootView = rootView;
    this.cbLoading = cbLoading;
    this.clRoot = clRoot;
    this.iftError = iftError;
    this.noNetGroup = noNetGroup;
    this.tvErrorRetry = tvErrorRetry;
    this.tvErrorTips = tvErrorTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecordErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, since addView is called on it. Otherwise
   * the inflater uses parent only to build the root's layout params.
   */
  @NonNull
  public static LayoutRecordErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_record_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecordErrorBinding bind(@NonNull View rootView) {
    // Each lookup records its view name so the exception reports the first missing one.
    String missingId;
    // Lookups run in field order. If both iftError and tvErrorTips are absent, the message names
    // iftError, and tvErrorRetry and tvErrorTips are never looked up.
    missingId: {
      missingId = "cbLoading";
      CircleProgressBar cbLoading = rootView.findViewById(R.id.cbLoading);
      if (cbLoading == null) {
        break missingId;
      }

      missingId = "clRoot";
      ConstraintLayout clRoot = rootView.findViewById(R.id.clRoot);
      if (clRoot == null) {
        break missingId;
      }

      missingId = "iftError";
      IconFontTextView iftError = rootView.findViewById(R.id.iftError);
      if (iftError == null) {
        break missingId;
      }

      missingId = "noNetGroup";
      Group noNetGroup = rootView.findViewById(R.id.noNetGroup);
      if (noNetGroup == null) {
        break missingId;
      }

      missingId = "tvErrorRetry";
      TextView tvErrorRetry = rootView.findViewById(R.id.tvErrorRetry);
      if (tvErrorRetry == null) {
        break missingId;
      }

      missingId = "tvErrorTips";
      TextView tvErrorTips = rootView.findViewById(R.id.tvErrorTips);
      if (tvErrorTips == null) {
        break missingId;
      }

      // The cast runs only after all six lookups succeed. A root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new LayoutRecordErrorBinding((ConstraintLayout) rootView, cbLoading, clRoot, iftError,
          noNetGroup, tvErrorRetry, tvErrorTips);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
