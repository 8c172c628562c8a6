/*
 * Binds the activity_match layout, whose root ConstraintLayout holds a ConstraintLayout found by
 * clRoot and a FrameLayout found by flContent. inflate builds the tree and calls bind, which looks
 * up both views and throws naming the first missing one.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class ActivityMatchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final FrameLayout flContent;

  private ActivityMatchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull FrameLayout flContent) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.flContent = flContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by the addView call rather than by the inflater, so a true value
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_match, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMatchBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    missingId: {
      id = R.id.clRoot;
      missingName = "clRoot";
      // findViewById also checks rootView's own id, so this lookup succeeds if the root itself
      // carries the clRoot id.
      ConstraintLayout clRoot = rootView.findViewById(id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.flContent;
      missingName = "flContent";
      FrameLayout flContent = rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new ActivityMatchBinding((ConstraintLayout) rootView, clRoot, flContent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
