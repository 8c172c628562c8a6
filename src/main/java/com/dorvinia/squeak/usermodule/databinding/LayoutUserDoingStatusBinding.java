/*
 * Gives typed references to the eight children of a status layout built around a shimmer container
 * and several plain View children, so screens can reach them without their own lookups. The
 * inflate methods create the tree from the layout resource and pass its root to bind. bind can
 * also be called on a tree inflated elsewhere. bind looks up the children in a fixed order and
 * fails on the first one it cannot find. The root must be a FrameLayout, because bind casts it.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.shimmer.ShimmerFrameLayout;
import com.dorvinia.squeak.usermodule.R;

public final class LayoutUserDoingStatusBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flStatus;

  @NonNull
  public final View guideline;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final View viewAvatar;

  @NonNull
  public final View viewContent;

  @NonNull
  public final View viewContent2;

  @NonNull
  public final View viewDoing;

  @NonNull
  public final View viewNickName;

  private LayoutUserDoingStatusBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flStatus, @NonNull View guideline,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull View viewAvatar,
      @NonNull View viewContent, @NonNull View viewContent2, @NonNull View viewDoing,
      @NonNull View viewNickName) {
    this.rootView = rootView;
    this.flStatus = flStatus;
    this.guideline = guideline;
    this.shimmerLayout = shimmerLayout;
    this.viewAvatar = viewAvatar;
    this.viewContent = viewContent;
    this.viewContent2 = viewContent2;
    this.viewDoing = viewDoing;
    this.viewNickName = viewNickName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserDoingStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attach false, so the returned root has no parent layout params and
    // must be added to a hierarchy by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserDoingStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent can still supply layout params, then attaches
    // manually only when asked. A true attachToParent with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_user_doing_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findViewById searches rootView and its descendants, so a required child can be nested at
   * any depth under the root.
   */
  @NonNull
  public static LayoutUserDoingStatusBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its field name.
    int id;
    String missingName;
    missingId: {
      id = R.id.flStatus;
      missingName = "flStatus";
      FrameLayout flStatus = rootView.findViewById(id);
      if (flStatus == null) {
        break missingId;
      }

      id = R.id.guideline;
      missingName = "guideline";
      View guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.shimmerLayout;
      missingName = "shimmerLayout";
      ShimmerFrameLayout shimmerLayout = rootView.findViewById(id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // The resource IDs from here on use underscores, but the error text uses the field name. A
      // failure on this lookup reports viewAvatar, not view_avatar.
      id = R.id.view_avatar;
      missingName = "viewAvatar";
      View viewAvatar = rootView.findViewById(id);
      if (viewAvatar == null) {
        break missingId;
      }

      id = R.id.view_content;
      missingName = "viewContent";
      View viewContent = rootView.findViewById(id);
      if (viewContent == null) {
        break missingId;
      }

      id = R.id.view_content2;
      missingName = "viewContent2";
      View viewContent2 = rootView.findViewById(id);
      if (viewContent2 == null) {
        break missingId;
      }

      id = R.id.view_doing;
      missingName = "viewDoing";
      View viewDoing = rootView.findViewById(id);
      if (viewDoing == null) {
        break missingId;
      }

      id = R.id.view_nickName;
      missingName = "viewNickName";
      View viewNickName = rootView.findViewById(id);
      if (viewNickName == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeed. The cast throws a ClassCastException if
      // rootView is not a FrameLayout.
      return new LayoutUserDoingStatusBinding((FrameLayout) rootView, flStatus, guideline,
          shimmerLayout, viewAvatar, viewContent, viewContent2, viewDoing, viewNickName);
    }
    // Reached only by a break, with missingName set just before the failing lookup. For example,
    // if view_doing is absent, viewNickName is never searched for and the message ends with
    // viewDoing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
