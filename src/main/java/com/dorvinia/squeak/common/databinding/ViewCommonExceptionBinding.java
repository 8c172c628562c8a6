/*
 * Binds the view_common_exception layout, rooted at a ConstraintLayout, exposing the clErrorView
 * container, an IconFontTextView, a ProgressBar and two TextViews. The inflate overloads build the
 * tree and pass its root to bind. bind is public and takes any root view, so it also serves trees
 * inflated elsewhere. It looks up the five children by ID in a fixed order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;

public final class ViewCommonExceptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clErrorView;

  @NonNull
  public final IconFontTextView iftvError;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvErrorRetry;

  @NonNull
  public final TextView tvErrorTips;

  private ViewCommonExceptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clErrorView, @NonNull IconFontTextView iftvError,
      @NonNull ProgressBar pbLoading, @NonNull TextView tvErrorRetry,
      @NonNull TextView tvErrorTips) {
    this.rootView = rootView;
    this.clErrorView = clErrorView;
    this.iftvError = iftvError;
    this.pbLoading = pbLoading;
    this.tvErrorRetry = tvErrorRetry;
    this.tvErrorTips = tvErrorTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommonExceptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommonExceptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout root, not the parent, is returned and passed
    // to bind.
    View root = inflater.inflate(R.layout.view_common_exception, parent, false);
    // attachToParent true with a null parent makes this addView call throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommonExceptionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    String name;
    missingId: {
      // Each step sets id and name first so a break leaves them describing the failed lookup.
      id = R.id.clErrorView;
      name = "clErrorView";
      ConstraintLayout clErrorView = rootView.findViewById(id);
      if (clErrorView == null) {
        break missingId;
      }

      id = R.id.iftvError;
      name = "iftvError";
      // A view with the iftvError ID that is not an IconFontTextView throws ClassCastException at
      // this assignment instead of breaking out.
      IconFontTextView iftvError = rootView.findViewById(id);
      if (iftvError == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      name = "pbLoading";
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tvErrorRetry;
      name = "tvErrorRetry";
      TextView tvErrorRetry = rootView.findViewById(id);
      if (tvErrorRetry == null) {
        break missingId;
      }

      id = R.id.tvErrorTips;
      name = "tvErrorTips";
      TextView tvErrorTips = rootView.findViewById(id);
      if (tvErrorTips == null) {
        break missingId;
      }

      // Reached only with all five children found; the root must be a ConstraintLayout for the
      // cast to succeed.
      return new ViewCommonExceptionBinding((ConstraintLayout) rootView, clErrorView, iftvError,
          pbLoading, tvErrorRetry, tvErrorTips);
    }
    // Only a break gets here; with the first four found and tvErrorTips absent, the message ends
    // in tvErrorTips.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
