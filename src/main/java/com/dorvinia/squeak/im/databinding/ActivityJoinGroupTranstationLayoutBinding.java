/*
 * Binds the activity_join_group_transtation_layout resource to ten typed view fields plus its
 * root. inflate creates the tree and passes its root to bind, which finds each view by id in a
 * fixed order and builds the binding through the private constructor only when all ten are
 * present. The first absent view instead raises a NullPointerException carrying that field's name.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.common.base.views.GradientCornerLayout;
import com.dorvinia.squeak.im.R;

/**
 * All fields are final and non-null, since bind constructs an instance only after every lookup
 * returned a view.
 */
public final class ActivityJoinGroupTranstationLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btnJoin;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clContentLayout;

  @NonNull
  public final IconFontTextView iftvExit;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final GradientCornerLayout ivPortraitStroke;

  @NonNull
  public final ImageView ivPortraitStrokeShadow;

  @NonNull
  public final TextView tvGroupDesc;

  @NonNull
  public final TextView tvGroupMember;

  @NonNull
  public final TextView tvGroupName;

  /**
   * Stores the views bind found without checking them again, so it must not be reached with values
   * that skipped those lookups.
   */
  private ActivityJoinGroupTranstationLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnJoin, @NonNull ConstraintLayout clContent,
      @NonNull ConstraintLayout clContentLayout, @NonNull IconFontTextView iftvExit,
      @NonNull ImageView ivPortrait, @NonNull GradientCornerLayout ivPortraitStroke,
      @NonNull ImageView ivPortraitStrokeShadow, @NonNull TextView tvGroupDesc,
      @NonNull TextView tvGroupMember, @NonNull TextView tvGroupName) {
    this.rootView = rootView;
    this.btnJoin = btnJoin;
    this.clContent = clContent;
    this.clContentLayout = clContentLayout;
    this.iftvExit = iftvExit;
    this.ivPortrait = ivPortrait;
    this.ivPortraitStroke = ivPortraitStroke;
    this.ivPortraitStrokeShadow = ivPortraitStrokeShadow;
    this.tvGroupDesc = tvGroupDesc;
    this.tvGroupMember = tvGroupMember;
    this.tvGroupName = tvGroupName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJoinGroupTranstationLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to the inflater; attaching happens afterwards with
   * addView, so bind always receives the layout's root and not the parent. attachToParent set to
   * true needs a non-null parent.
   */
  @NonNull
  public static ActivityJoinGroupTranstationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_join_group_transtation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the views in the same order as the constructor's parameters and stops at the first
   * null; a view found under an id but of an incompatible class throws ClassCastException instead.
   */
  @NonNull
  public static ActivityJoinGroupTranstationLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its field name first; the first missing view ends the search.
    int id;
    String missingId;
    missingId: {
      missingId = "btnJoin";
      id = R.id.btnJoin;
      CommonButton btnJoin = rootView.findViewById(id);
      if (btnJoin == null) {
        break missingId;
      }

      missingId = "clContent";
      id = R.id.clContent;
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      missingId = "clContentLayout";
      id = R.id.clContentLayout;
      ConstraintLayout clContentLayout = rootView.findViewById(id);
      if (clContentLayout == null) {
        break missingId;
      }

      missingId = "iftvExit";
      id = R.id.iftvExit;
      IconFontTextView iftvExit = rootView.findViewById(id);
      if (iftvExit == null) {
        break missingId;
      }

      missingId = "ivPortrait";
      // The reported name is the field's, so a layout lacking iv_portrait fails with a message
      // ending in ivPortrait.
      id = R.id.iv_portrait;
      ImageView ivPortrait = rootView.findViewById(id);
      if (ivPortrait == null) {
        break missingId;
      }

      missingId = "ivPortraitStroke";
      id = R.id.ivPortraitStroke;
      GradientCornerLayout ivPortraitStroke = rootView.findViewById(id);
      if (ivPortraitStroke == null) {
        break missingId;
      }

      missingId = "ivPortraitStrokeShadow";
      id = R.id.ivPortraitStrokeShadow;
      ImageView ivPortraitStrokeShadow = rootView.findViewById(id);
      if (ivPortraitStrokeShadow == null) {
        break missingId;
      }

      missingId = "tvGroupDesc";
      id = R.id.tvGroupDesc;
      TextView tvGroupDesc = rootView.findViewById(id);
      if (tvGroupDesc == null) {
        break missingId;
      }

      missingId = "tvGroupMember";
      id = R.id.tvGroupMember;
      TextView tvGroupMember = rootView.findViewById(id);
      if (tvGroupMember == null) {
        break missingId;
      }

      missingId = "tvGroupName";
      id = R.id.tvGroupName;
      TextView tvGroupName = rootView.findViewById(id);
      if (tvGroupName == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so the layout's top element must be a
      // ConstraintLayout or this line throws ClassCastException.
      return new ActivityJoinGroupTranstationLayoutBinding((ConstraintLayout) rootView, btnJoin,
          clContent, clContentLayout, iftvExit, ivPortrait, ivPortraitStroke, ivPortraitStrokeShadow,
          tvGroupDesc, tvGroupMember, tvGroupName);
    }
    // Reached only by a break, so missingId always names the lookup that returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
