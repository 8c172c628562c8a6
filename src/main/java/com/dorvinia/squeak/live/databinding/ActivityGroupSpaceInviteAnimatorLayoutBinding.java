/*
 * Binds the activity_group_space_invite_animator_layout layout, exposing its root
 * ConstraintLayout, three EnhancerView children and two Space views. bind resolves the five
 * children by id in a fixed order and throws NullPointerException naming the first one not found.
 * inflate produces the view tree and delegates to bind, so either path yields a binding whose
 * fields are all non-null.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.enhancer.EnhancerView;
import com.dorvinia.squeak.live.R;

public final class ActivityGroupSpaceInviteAnimatorLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the object passed to bind, so it is also what inflate attached when
   * attachToParent was true.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancerView firstView;

  @NonNull
  public final Space spaceEnd;

  @NonNull
  public final Space spaceStart;

  @NonNull
  public final EnhancerView thirdView;

  @NonNull
  public final EnhancerView vMidView;

  private ActivityGroupSpaceInviteAnimatorLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancerView firstView, @NonNull Space spaceEnd, @NonNull Space spaceStart,
      @NonNull EnhancerView thirdView, @NonNull EnhancerView vMidView) {
    this.rootView = rootView;
    this.firstView = firstView;
    this.spaceEnd = spaceEnd;
    this.spaceStart = spaceStart;
    this.thirdView = thirdView;
    this.vMidView = vMidView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupSpaceInviteAnimatorLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, leaving placement of getRoot() to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupSpaceInviteAnimatorLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for the root from the
    // parent without adding it. addView then attaches the root when requested, which requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.activity_group_space_invite_animator_layout, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupSpaceInviteAnimatorLayoutBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    missingId: {
      id = R.id.firstView;
      missingName = "firstView";
      EnhancerView firstView = rootView.findViewById(id);
      if (firstView == null) {
        break missingId;
      }

      id = R.id.spaceEnd;
      missingName = "spaceEnd";
      // Space views are also required: if spaceEnd is absent, the result is "Missing required view
      // with ID: spaceEnd" even though firstView was found.
      Space spaceEnd = rootView.findViewById(id);
      if (spaceEnd == null) {
        break missingId;
      }

      id = R.id.spaceStart;
      missingName = "spaceStart";
      Space spaceStart = rootView.findViewById(id);
      if (spaceStart == null) {
        break missingId;
      }

      id = R.id.thirdView;
      missingName = "thirdView";
      EnhancerView thirdView = rootView.findViewById(id);
      if (thirdView == null) {
        break missingId;
      }

      id = R.id.vMidView;
      missingName = "vMidView";
      EnhancerView vMidView = rootView.findViewById(id);
      if (vMidView == null) {
        break missingId;
      }

      return new ActivityGroupSpaceInviteAnimatorLayoutBinding((ConstraintLayout) rootView,
          firstView, spaceEnd, spaceStart, thirdView, vMidView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
