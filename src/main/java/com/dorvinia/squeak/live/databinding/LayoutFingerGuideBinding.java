/*
 * Wraps an inflated finger-guide layout so its views can be used as typed fields. Either inflate
 * overload inflates the layout resource and passes the result to bind. bind looks up every
 * required child by ID in a fixed order, then either builds the holder or throws on the first
 * child that is absent. The holder keeps the ConstraintLayout root, which getRoot returns, plus
 * four child views. All are final and set once in the private constructor, so a binding can only
 * be obtained through these static methods.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class LayoutFingerGuideBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clGuideRoot;

  @NonNull
  public final ImageView ivGuideContent;

  @NonNull
  public final ImageView ivGuideDirection;

  @NonNull
  public final TextView tvGuide;

  private LayoutFingerGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clGuideRoot, @NonNull ImageView ivGuideContent,
      @NonNull ImageView ivGuideDirection, @NonNull TextView tvGuide) {
    this.rootView = rootView;
    this.clGuideRoot = clGuideRoot;
    this.ivGuideContent = ivGuideContent;
    this.ivGuideDirection = ivGuideDirection;
    this.tvGuide = tvGuide;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFingerGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFingerGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while false keeps it from
    // attaching. Attaching is done by hand below because inflating with true would return parent,
    // and bind would then search from the wrong view.
    View root = inflater.inflate(R.layout.layout_finger_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFingerGuideBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first missing view.
    String missingId;
    missingId: {
      ConstraintLayout clGuideRoot = rootView.findViewById(R.id.clGuideRoot);
      if (clGuideRoot == null) {
        missingId = "clGuideRoot";
        break missingId;
      }
      ImageView ivGuideContent = rootView.findViewById(R.id.ivGuideContent);
      if (ivGuideContent == null) {
        missingId = "ivGuideContent";
        break missingId;
      }
      ImageView ivGuideDirection = rootView.findViewById(R.id.ivGuideDirection);
      if (ivGuideDirection == null) {
        missingId = "ivGuideDirection";
        break missingId;
      }
      TextView tvGuide = rootView.findViewById(R.id.tvGuide);
      if (tvGuide == null) {
        missingId = "tvGuide";
        break missingId;
      }
      // The cast assumes the layout's top element is a ConstraintLayout; binding any other view
      // type fails here with a ClassCastException.
      return new LayoutFingerGuideBinding((ConstraintLayout) rootView, clGuideRoot,
          ivGuideContent, ivGuideDirection, tvGuide);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
