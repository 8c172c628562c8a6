/*
 * Gives typed references to the eleven children of a feeling status layout, which holds a shimmer
 * container and a set of plain View children including three mood views, so callers avoid their
 * own lookups. The inflate methods create the tree from the layout resource and pass its root to
 * bind, which can also be called on a tree inflated elsewhere. bind fetches every child in a fixed
 * order and stops at the first one absent. The private constructor only stores the results. The
 * root must be a FrameLayout, since bind casts it.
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

public final class LayoutUserFeelingStatusBinding implements ViewBinding {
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
  public final View viewMood1;

  @NonNull
  public final View viewMood2;

  @NonNull
  public final View viewMood3;

  @NonNull
  public final View viewNickName;

  private LayoutUserFeelingStatusBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flStatus, @NonNull View guideline,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull View viewAvatar,
      @NonNull View viewContent, @NonNull View viewContent2, @NonNull View viewDoing,
      @NonNull View viewMood1, @NonNull View viewMood2, @NonNull View viewMood3,
      @NonNull View viewNickName) {
    this.rootView = rootView;
    this.flStatus = flStatus;
    this.guideline = guideline;
    this.shimmerLayout = shimmerLayout;
    this.viewAvatar = viewAvatar;
    this.viewContent = viewContent;
    this.viewContent2 = viewContent2;
    this.viewDoing = viewDoing;
    this.viewMood1 = viewMood1;
    this.viewMood2 = viewMood2;
    this.viewMood3 = viewMood3;
    this.viewNickName = viewNickName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserFeelingStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false leaves the root detached and without parent layout params;
    // the caller adds getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserFeelingStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so a non-null parent only provides layout params.
    // Attaching happens on the next line when requested, which needs a non-null parent or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_user_feeling_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and every descendant, so each required child can be nested
   * anywhere below the root.
   */
  @NonNull
  public static LayoutUserFeelingStatusBinding bind(@NonNull View rootView) {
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

      // From this lookup on, the resource IDs use underscores while the reported names use the
      // field names, so a missing view_avatar is reported as viewAvatar.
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

      // The three mood views are checked in order, 1 to 3. If view_mood2 is missing, view_mood3
      // and view_nickName are not looked up at all.
      id = R.id.view_mood1;
      missingName = "viewMood1";
      View viewMood1 = rootView.findViewById(id);
      if (viewMood1 == null) {
        break missingId;
      }

      id = R.id.view_mood2;
      missingName = "viewMood2";
      View viewMood2 = rootView.findViewById(id);
      if (viewMood2 == null) {
        break missingId;
      }

      id = R.id.view_mood3;
      missingName = "viewMood3";
      View viewMood3 = rootView.findViewById(id);
      if (viewMood3 == null) {
        break missingId;
      }

      id = R.id.view_nickName;
      missingName = "viewNickName";
      View viewNickName = rootView.findViewById(id);
      if (viewNickName == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The cast throws a ClassCastException if
      // rootView is not a FrameLayout, even though every child was found.
      return new LayoutUserFeelingStatusBinding((FrameLayout) rootView, flStatus, guideline,
          shimmerLayout, viewAvatar, viewContent, viewContent2, viewDoing, viewMood1, viewMood2,
          viewMood3, viewNickName);
    }
    // Only a break leads here, and missingName names the lookup that failed. For example, a layout
    // without view_mood1 produces a message ending in viewMood1.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
