/*
 * View binding for a layout inflated straight into a required parent. inflate attaches the layout
 * to parent and then binds against parent itself, so the binding's root is the parent, not a
 * separate inflated view. bind needs the main_content FrameLayout to be found somewhere under the
 * given view.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

public final class ActivityBaseBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout mainContent;

  private ActivityBaseBinding(@NonNull View rootView, @NonNull FrameLayout mainContent) {
    this.rootView = rootView;
    this.mainContent = mainContent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked at runtime because @NonNull is not enforced.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent.
    inflater.inflate(R.layout.activity_base, parent);
    // Binding parent makes it the root; findViewById searches its whole subtree, so main_content
    // is found among the newly added children.
    return bind(parent);
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    missingId: {
      missingId = "mainContent";
      FrameLayout mainContent = (FrameLayout) rootView.findViewById(R.id.main_content);
      if (mainContent == null) {
        break missingId;
      }

      // The root is kept as a plain View, so no cast is needed.
      return new ActivityBaseBinding(rootView, mainContent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
