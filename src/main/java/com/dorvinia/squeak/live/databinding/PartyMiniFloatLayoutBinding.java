/*
 * Wraps the mini float layout, whose FrameLayout root holds two ImageViews and a FrameLayout
 * container. Callers inflate through one of the two overloads or call bind on an already inflated
 * root; either way bind looks up the three children and fails fast if any is absent. The returned
 * binding keeps the root and children for the life of the view.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class PartyMiniFloatLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ImageView ivHeaderSlide;

  @NonNull
  public final FrameLayout rlContainer;

  private PartyMiniFloatLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivHeader,
      @NonNull ImageView ivHeaderSlide, @NonNull FrameLayout rlContainer) {
    this.rootView = rootView;
    this.ivHeader = ivHeader;
    this.ivHeaderSlide = ivHeaderSlide;
    this.rlContainer = rlContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartyMiniFloatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates without a parent, giving a detached root whose layout
    // parameters are not derived from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartyMiniFloatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root instead of parent, which
    // bind needs; attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.party_mini_float_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must be non-null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartyMiniFloatLayoutBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // Children are searched in the order ivHeader, ivHeaderSlide, rlContainer; if ivHeader is
    // found but ivHeaderSlide is not, the exception names "ivHeaderSlide" and rlContainer is not
    // searched.
    missingId: {
      missingId = "ivHeader";
      ImageView ivHeader = rootView.findViewById(R.id.ivHeader);
      if (ivHeader == null) {
        break missingId;
      }

      missingId = "ivHeaderSlide";
      ImageView ivHeaderSlide = rootView.findViewById(R.id.ivHeaderSlide);
      if (ivHeaderSlide == null) {
        break missingId;
      }

      missingId = "rlContainer";
      FrameLayout rlContainer = rootView.findViewById(R.id.rlContainer);
      if (rlContainer == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout whose root is another type fails with
      // ClassCastException even when all three children exist.
      return new PartyMiniFloatLayoutBinding((FrameLayout) rootView, ivHeader, ivHeaderSlide,
          rlContainer);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
