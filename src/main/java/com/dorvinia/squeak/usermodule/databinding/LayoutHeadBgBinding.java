/*
 * Binds the layout_head_bg layout, whose DisInterceptNestedScrollView root contains a view with ID
 * ivTrendBg and a FrameLayout with ID user_head_container. inflate creates the tree and bind
 * resolves both children, or throws naming the first one that is absent.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.usercenter.view.DisInterceptNestedScrollView;

public final class LayoutHeadBgBinding implements ViewBinding {
  @NonNull
  private final DisInterceptNestedScrollView rootView;

  /**
   * Kept as a plain View, so any view class with R.id.ivTrendBg is accepted without a cast.
   */
  @NonNull
  public final View ivTrendBg;

  @NonNull
  public final FrameLayout userHeadContainer;

  private LayoutHeadBgBinding(@NonNull DisInterceptNestedScrollView rootView,
      @NonNull View ivTrendBg, @NonNull FrameLayout userHeadContainer) {
    this.rootView = rootView;
    this.ivTrendBg = ivTrendBg;
    this.userHeadContainer = userHeadContainer;
  }

  @Override
  @NonNull
  public DisInterceptNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeadBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHeadBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so parent only supplies layout params. A true attachToParent needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.layout_head_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHeadBgBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    missingId: {
      missingId = "ivTrendBg";
      View ivTrendBg = rootView.findViewById(R.id.ivTrendBg);
      if (ivTrendBg == null) {
        break missingId;
      }

      missingId = "userHeadContainer";
      // The lookup uses R.id.user_head_container, but the name reported on failure is the field
      // name userHeadContainer.
      FrameLayout userHeadContainer = (FrameLayout) rootView.findViewById(R.id.user_head_container);
      if (userHeadContainer == null) {
        break missingId;
      }

      // The root is cast to DisInterceptNestedScrollView, so a root of another class throws
      // ClassCastException.
      return new LayoutHeadBgBinding((DisInterceptNestedScrollView) rootView, ivTrendBg,
          userHeadContainer);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
