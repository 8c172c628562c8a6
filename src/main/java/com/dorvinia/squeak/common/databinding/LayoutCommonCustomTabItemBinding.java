/*
 * Binds the layout_common_custom_tab_item layout, giving typed access to a Lottie animation view
 * and a tab text view under a ConstraintLayout root. Both inflate overloads delegate to bind,
 * which resolves the two children in order and throws on the first one absent.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.common.R;

/**
 * A view binding class for the {@code layout_common_custom_tab_item} layout.
 */
public final class LayoutCommonCustomTabItemBinding implements ViewBinding {
  /**
   * Root returned by getRoot, taken directly from the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final TextView tvTab;

  private LayoutCommonCustomTabItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lottie, @NonNull TextView tvTab) {
    this.rootView = rootView;
    this.lottie = lottie;
    this.tvTab = tvTab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonCustomTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonCustomTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate hands back the layout root rather than the parent, so bind
    // receives the right view.
    View root = inflater.inflate(R.layout.layout_common_custom_tab_item, parent, false);
    // A true flag with a null parent fails in addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonCustomTabItemBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so the first missing view can be reported.
    String missingId;
    missingId: {
      missingId = "lottie";
      LottieAnimationView lottie = rootView.findViewById(R.id.lottie);
      if (lottie == null) {
        break missingId;
      }

      missingId = "tvTab";
      TextView tvTab = rootView.findViewById(R.id.tv_tab);
      if (tvTab == null) {
        break missingId;
      }

      return new LayoutCommonCustomTabItemBinding((ConstraintLayout) rootView, lottie, tvTab);
    }
    // Names the field, not the resource id: a missing R.id.tv_tab reports "tvTab".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
