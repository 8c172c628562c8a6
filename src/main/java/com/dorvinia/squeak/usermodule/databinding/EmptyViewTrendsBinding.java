/*
 * Binds the empty_view_trends layout, whose ConstraintLayout root holds a DefaultPageView, a
 * nested ConstraintLayout and a CircleProgressBar. The inflate overloads inflate
 * R.layout.empty_view_trends and delegate to bind, which looks up the three ids in order and
 * builds the binding only when all of them resolve. A missing id aborts with a
 * NullPointerException naming it.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.CircleProgressBar;
import com.dorvinia.squeak.common.base.view.DefaultPageView;
import com.dorvinia.squeak.usermodule.R;

public final class EmptyViewTrendsBinding implements ViewBinding {
  /**
   * Returned by getRoot; kept private so the root cannot be replaced after binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DefaultPageView defaultPageView;

  @NonNull
  public final ConstraintLayout emptyPlaceHolder;

  @NonNull
  public final CircleProgressBar trendLoadProgressbar;

  private EmptyViewTrendsBinding(@NonNull ConstraintLayout rootView,
      @NonNull DefaultPageView defaultPageView, @NonNull ConstraintLayout emptyPlaceHolder,
      @NonNull CircleProgressBar trendLoadProgressbar) {
    this.rootView = rootView;
    this.defaultPageView = defaultPageView;
    this.emptyPlaceHolder = emptyPlaceHolder;
    this.trendLoadProgressbar = trendLoadProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewTrendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyViewTrendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params during inflation. Attaching is
    // done explicitly, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.empty_view_trends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyViewTrendsBinding bind(@NonNull View rootView) {
    String missingId;
    // Each name is recorded before its lookup so that the throw below can report exactly which
    // view was absent; for example, if trendLoadProgressbar is absent the message ends in
    // "trendLoadProgressbar".
    missingId: {
      missingId = "defaultPageView";
      DefaultPageView defaultPageView = rootView.findViewById(R.id.defaultPageView);
      if (defaultPageView == null) {
        break missingId;
      }

      missingId = "emptyPlaceHolder";
      ConstraintLayout emptyPlaceHolder = rootView.findViewById(R.id.emptyPlaceHolder);
      if (emptyPlaceHolder == null) {
        break missingId;
      }

      missingId = "trendLoadProgressbar";
      CircleProgressBar trendLoadProgressbar = rootView.findViewById(R.id.trendLoadProgressbar);
      if (trendLoadProgressbar == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with ClassCastException if bind is handed a view that
      // is not this layout's root.
      return new EmptyViewTrendsBinding((ConstraintLayout) rootView, defaultPageView,
          emptyPlaceHolder, trendLoadProgressbar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
