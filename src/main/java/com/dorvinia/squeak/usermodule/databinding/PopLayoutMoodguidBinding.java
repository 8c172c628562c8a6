/*
 * Binds R.layout.pop_layout_moodguid, whose top view is a StatusGuidPopWindViewRoot, and exposes
 * ten required children, including a MoodFeelingPopupView and a WishingPopupView. inflate creates
 * the tree and hands its top view to bind. bind looks up the ten ids in a fixed order and builds
 * the binding only if all are found; otherwise it throws with the name of the first missing field.
 * After construction every field is non-null and fixed.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.moodguid.StatusGuidPopWindViewRoot;
import com.dorvinia.squeak.usermodule.moodguid.mood.MoodFeelingPopupView;
import com.dorvinia.squeak.usermodule.moodguid.wishing.WishingPopupView;

public final class PopLayoutMoodguidBinding implements ViewBinding {
  @NonNull
  private final StatusGuidPopWindViewRoot rootView;

  @NonNull
  public final MoodFeelingPopupView bottomPop;

  /**
   * Bound to R.id.cl_feeling and typed FrameLayout, as clTodo is under R.id.cl_todo. The view
   * under each id must be a FrameLayout or subclass, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout clFeeling;

  @NonNull
  public final FrameLayout clTodo;

  @NonNull
  public final ConstraintLayout constraintlayoutRoot;

  /**
   * A Guideline is a view in the tree, so findViewById finds it like the others, and it must be
   * present for bind to succeed.
   */
  @NonNull
  public final Guideline highlightBaseLine;

  @NonNull
  public final LinearLayoutCompat llFeeling;

  @NonNull
  public final LinearLayoutCompat llTodo;

  /**
   * Same type as the root, and findViewById also tests rootView itself. So this may be the root
   * object when the root carries R.id.root_view_mood, or a nested view when a descendant does.
   */
  @NonNull
  public final StatusGuidPopWindViewRoot rootViewMood;

  @NonNull
  public final Space spaceBottom;

  @NonNull
  public final WishingPopupView topPop;

  private PopLayoutMoodguidBinding(@NonNull StatusGuidPopWindViewRoot rootView,
      @NonNull MoodFeelingPopupView bottomPop, @NonNull FrameLayout clFeeling,
      @NonNull FrameLayout clTodo, @NonNull ConstraintLayout constraintlayoutRoot,
      @NonNull Guideline highlightBaseLine, @NonNull LinearLayoutCompat llFeeling,
      @NonNull LinearLayoutCompat llTodo, @NonNull StatusGuidPopWindViewRoot rootViewMood,
      @NonNull Space spaceBottom, @NonNull WishingPopupView topPop) {
    this.rootView = rootView;
    this.bottomPop = bottomPop;
    this.clFeeling = clFeeling;
    this.clTodo = clTodo;
    this.constraintlayoutRoot = constraintlayoutRoot;
    this.highlightBaseLine = highlightBaseLine;
    this.llFeeling = llFeeling;
    this.llTodo = llTodo;
    this.rootViewMood = rootViewMood;
    this.spaceBottom = spaceBottom;
    this.topPop = topPop;
  }

  @Override
  @NonNull
  public StatusGuidPopWindViewRoot getRoot() {
    return rootView;
  }

  @NonNull
  public static PopLayoutMoodguidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopLayoutMoodguidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params. Attaching is done below and only on request, and a
    // non-null parent is required in that case.
    View root = inflater.inflate(R.layout.pop_layout_moodguid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopLayoutMoodguidBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its field name.
    String missingId;
    missingId: {
      missingId = "bottomPop";
      // The search order follows the field order, bottomPop first and topPop last, so a layout
      // missing both reports bottomPop.
      MoodFeelingPopupView bottomPop = rootView.findViewById(R.id.bottom_pop);
      if (bottomPop == null) {
        break missingId;
      }

      missingId = "clFeeling";
      FrameLayout clFeeling = rootView.findViewById(R.id.cl_feeling);
      if (clFeeling == null) {
        break missingId;
      }

      missingId = "clTodo";
      FrameLayout clTodo = rootView.findViewById(R.id.cl_todo);
      if (clTodo == null) {
        break missingId;
      }

      missingId = "constraintlayoutRoot";
      ConstraintLayout constraintlayoutRoot = rootView.findViewById(R.id.constraintlayout_root);
      if (constraintlayoutRoot == null) {
        break missingId;
      }

      missingId = "highlightBaseLine";
      Guideline highlightBaseLine = rootView.findViewById(R.id.highlight_base_line);
      if (highlightBaseLine == null) {
        break missingId;
      }

      missingId = "llFeeling";
      LinearLayoutCompat llFeeling = rootView.findViewById(R.id.ll_feeling);
      if (llFeeling == null) {
        break missingId;
      }

      missingId = "llTodo";
      LinearLayoutCompat llTodo = rootView.findViewById(R.id.ll_todo);
      if (llTodo == null) {
        break missingId;
      }

      missingId = "rootViewMood";
      StatusGuidPopWindViewRoot rootViewMood = rootView.findViewById(R.id.root_view_mood);
      if (rootViewMood == null) {
        break missingId;
      }

      missingId = "spaceBottom";
      Space spaceBottom = rootView.findViewById(R.id.space_bottom);
      if (spaceBottom == null) {
        break missingId;
      }

      missingId = "topPop";
      WishingPopupView topPop = rootView.findViewById(R.id.top_pop);
      if (topPop == null) {
        break missingId;
      }

      // The root cast runs after all ten lookups, so a wrongly typed root surfaces as
      // ClassCastException rather than the missing-view message.
      return new PopLayoutMoodguidBinding((StatusGuidPopWindViewRoot) rootView, bottomPop, clFeeling,
          clTodo, constraintlayoutRoot, highlightBaseLine, llFeeling, llTodo, rootViewMood,
          spaceBottom, topPop);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
