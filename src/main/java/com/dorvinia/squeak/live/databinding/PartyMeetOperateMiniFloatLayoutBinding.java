/*
 * Binds the mini float layout, whose root must be a ConstraintLayout holding a FrameLayout with id
 * sceneRoot. The inflate overloads create a fresh root, optionally add it to a parent, and pass it
 * to bind, which verifies the child and builds the binding.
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

public final class PartyMeetOperateMiniFloatLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout sceneRoot;

  private PartyMeetOperateMiniFloatLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout sceneRoot) {
    this.rootView = rootView;
    this.sceneRoot = sceneRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartyMeetOperateMiniFloatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartyMeetOperateMiniFloatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater can use parent only for layout parameters; the
    // optional addView below then attaches it, and calling with attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.party_meet_operate_mini_float_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartyMeetOperateMiniFloatLayoutBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    missingId: {
      missingId = "sceneRoot";
      FrameLayout sceneRoot = rootView.findViewById(R.id.sceneRoot);
      if (sceneRoot == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; another root type throws
      // ClassCastException here, after the sceneRoot lookup has succeeded.
      return new PartyMeetOperateMiniFloatLayoutBinding((ConstraintLayout) rootView, sceneRoot);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
