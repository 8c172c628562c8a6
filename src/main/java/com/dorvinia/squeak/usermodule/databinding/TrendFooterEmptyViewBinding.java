/*
 * Wraps the trend_footer_empty_view layout, whose binding holds only its LinearLayout root and no
 * child views. The inflate overloads build the tree and pass it to bind, which checks for null and
 * casts.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

public final class TrendFooterEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TrendFooterEmptyViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendFooterEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrendFooterEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params; false keeps the returned view the layout root.
    View root = inflater.inflate(R.layout.trend_footer_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrendFooterEmptyViewBinding bind(@NonNull View rootView) {
    // Despite the NonNull annotation, a null root is rejected here with a NullPointerException
    // whose message is just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No children are looked up, so binding succeeds for any LinearLayout root and throws
    // ClassCastException for any other view type.
    return new TrendFooterEmptyViewBinding((LinearLayout) rootView);
  }
}
