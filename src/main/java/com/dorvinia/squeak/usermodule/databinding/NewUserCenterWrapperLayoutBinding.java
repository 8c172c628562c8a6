/*
 * Binds R.layout.new_user_center_wrapper_layout, a ConstraintLayout root with seventeen required
 * children, into final public fields so callers reach each child without searching the tree again.
 * The inflate overloads inflate the layout, optionally add it to a parent, and pass the top view
 * to bind. bind can also be called on a tree inflated elsewhere. It looks children up in a fixed
 * order and constructs the binding only when all seventeen are present. Otherwise it throws at the
 * first absent one, so an instance never holds a null field.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cpiz.android.bubbleview.BubbleTextView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.enhancer.EnhancerConstraintLayout;
import com.dorvinia.squeak.common.base.view.enhancer.EnhancerView;
import com.dorvinia.squeak.common.base.views.shadow.ShadowCardView;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.usercenter.views.widget.VisibilityImageView;

public final class NewUserCenterWrapperLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clToolbar;

  @NonNull
  public final ConstraintLayout clUserRoot;

  @NonNull
  public final FrameLayout contentUserLayout;

  @NonNull
  public final EnhancerConstraintLayout flRecordButton;

  @NonNull
  public final EnhancerView icContainer;

  @NonNull
  public final IconFontTextView iftvMore;

  @NonNull
  public final IconFontTextView iftvReturn;

  @NonNull
  public final VisibilityImageView ivCheckIn;

  @NonNull
  public final VisibilityImageView ivDecoration;

  @NonNull
  public final ImageView ivExtendButton;

  @NonNull
  public final IconFontTextView ivFeedback;

  @NonNull
  public final BubbleTextView ptvCheckIn;

  @NonNull
  public final ShadowCardView shadowRecordRoot;

  @NonNull
  public final Space spaceClickArea;

  @NonNull
  public final FrameLayout spaceTitleContainer;

  @NonNull
  public final View viewRedDot;

  @NonNull
  public final View viewRightIconEdge;

  private NewUserCenterWrapperLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clToolbar, @NonNull ConstraintLayout clUserRoot,
      @NonNull FrameLayout contentUserLayout,
      @NonNull EnhancerConstraintLayout flRecordButton, @NonNull EnhancerView icContainer,
      @NonNull IconFontTextView iftvMore, @NonNull IconFontTextView iftvReturn,
      @NonNull VisibilityImageView ivCheckIn, @NonNull VisibilityImageView ivDecoration,
      @NonNull ImageView ivExtendButton, @NonNull IconFontTextView ivFeedback,
      @NonNull BubbleTextView ptvCheckIn, @NonNull ShadowCardView shadowRecordRoot,
      @NonNull Space spaceClickArea, @NonNull FrameLayout spaceTitleContainer,
      @NonNull View viewRedDot, @NonNull View viewRightIconEdge) {
    this.rootView = rootView;
    this.clToolbar = clToolbar;
    this.clUserRoot = clUserRoot;
    this.contentUserLayout = contentUserLayout;
    this.flRecordButton = flRecordButton;
    this.icContainer = icContainer;
    this.iftvMore = iftvMore;
    this.iftvReturn = iftvReturn;
    this.ivCheckIn = ivCheckIn;
    this.ivDecoration = ivDecoration;
    this.ivExtendButton = ivExtendButton;
    this.ivFeedback = ivFeedback;
    this.ptvCheckIn = ptvCheckIn;
    this.shadowRecordRoot = shadowRecordRoot;
    this.spaceClickArea = spaceClickArea;
    this.spaceTitleContainer = spaceTitleContainer;
    this.viewRedDot = viewRedDot;
    this.viewRightIconEdge = viewRightIconEdge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was passed to bind. For an inflate call this is the freshly
    // inflated top view, whether or not it was attached to a parent.
    return rootView;
  }

  @NonNull
  public static NewUserCenterWrapperLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot resolve the root's layout_ attributes against a
    // container, so they are dropped and the result is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewUserCenterWrapperLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent generate layout params for the root,
    // while the attach is deferred to the explicit addView below. That call needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.new_user_center_wrapper_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewUserCenterWrapperLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its field name.
    String missingId;
    // Each break leaves this labeled block with missingId naming the view just looked up. The
    // return inside is the only way out that skips the throw.
    missingId: {
      missingId = "clToolbar";
      ConstraintLayout clToolbar = rootView.findViewById(R.id.clToolbar);
      if (clToolbar == null) {
        break missingId;
      }

      missingId = "clUserRoot";
      ConstraintLayout clUserRoot = rootView.findViewById(R.id.clUserRoot);
      if (clUserRoot == null) {
        break missingId;
      }

      missingId = "contentUserLayout";
      FrameLayout contentUserLayout = rootView.findViewById(R.id.content_user_layout);
      if (contentUserLayout == null) {
        break missingId;
      }

      missingId = "flRecordButton";
      EnhancerConstraintLayout flRecordButton = rootView.findViewById(R.id.flRecordButton);
      if (flRecordButton == null) {
        break missingId;
      }

      missingId = "icContainer";
      EnhancerView icContainer = rootView.findViewById(R.id.icContainer);
      if (icContainer == null) {
        break missingId;
      }

      missingId = "iftvMore";
      IconFontTextView iftvMore = rootView.findViewById(R.id.iftvMore);
      if (iftvMore == null) {
        break missingId;
      }

      missingId = "iftvReturn";
      IconFontTextView iftvReturn = rootView.findViewById(R.id.iftvReturn);
      if (iftvReturn == null) {
        break missingId;
      }

      missingId = "ivCheckIn";
      VisibilityImageView ivCheckIn = rootView.findViewById(R.id.ivCheckIn);
      if (ivCheckIn == null) {
        break missingId;
      }

      missingId = "ivDecoration";
      VisibilityImageView ivDecoration = rootView.findViewById(R.id.ivDecoration);
      if (ivDecoration == null) {
        break missingId;
      }

      missingId = "ivExtendButton";
      ImageView ivExtendButton = rootView.findViewById(R.id.ivExtendButton);
      if (ivExtendButton == null) {
        break missingId;
      }

      missingId = "ivFeedback";
      // Example: a layout that lacks R.id.iv_feedback but holds the ten views before it stops
      // here. bind then throws with the message "Missing required view with ID: ivFeedback", and
      // the views after this one are never looked up.
      IconFontTextView ivFeedback = rootView.findViewById(R.id.iv_feedback);
      if (ivFeedback == null) {
        break missingId;
      }

      missingId = "ptvCheckIn";
      BubbleTextView ptvCheckIn = rootView.findViewById(R.id.ptvCheckIn);
      if (ptvCheckIn == null) {
        break missingId;
      }

      missingId = "shadowRecordRoot";
      ShadowCardView shadowRecordRoot = rootView.findViewById(R.id.shadowRecordRoot);
      if (shadowRecordRoot == null) {
        break missingId;
      }

      missingId = "spaceClickArea";
      Space spaceClickArea = rootView.findViewById(R.id.spaceClickArea);
      if (spaceClickArea == null) {
        break missingId;
      }

      missingId = "spaceTitleContainer";
      FrameLayout spaceTitleContainer = rootView.findViewById(R.id.spaceTitleContainer);
      if (spaceTitleContainer == null) {
        break missingId;
      }

      missingId = "viewRedDot";
      View viewRedDot = rootView.findViewById(R.id.viewRedDot);
      if (viewRedDot == null) {
        break missingId;
      }

      missingId = "viewRightIconEdge";
      View viewRightIconEdge = rootView.findViewById(R.id.viewRightIconEdge);
      if (viewRightIconEdge == null) {
        break missingId;
      }

      return new NewUserCenterWrapperLayoutBinding((ConstraintLayout) rootView, clToolbar,
          clUserRoot, contentUserLayout, flRecordButton, icContainer, iftvMore, iftvReturn,
          ivCheckIn, ivDecoration, ivExtendButton, ivFeedback, ptvCheckIn, shadowRecordRoot,
          spaceClickArea, spaceTitleContainer, viewRedDot, viewRightIconEdge);
    }
    // A NullPointerException signals a layout without a required id. Its message carries the field
    // name, not the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
