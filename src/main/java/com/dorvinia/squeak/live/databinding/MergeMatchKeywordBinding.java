/*
 * Inflates the match keyword layout's children straight into a caller-supplied parent and gives
 * typed access to its seven required views. The parent is both where the children are attached and
 * the root the binding reports through getRoot, so the root is kept as a plain View rather than
 * cast to a layout class. Both inflate and a direct call to bind run the same chain of lookups,
 * each of which throws as soon as its view is missing, so a returned binding always has every
 * field set.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.enhancer.EnhancerTextView;
import com.dorvinia.squeak.common.base.view.slideup.SlideUpLayout;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.match.view.widget.InterceptConstraintLayout;

/**
 * Holds the parent-supplied root plus seven child references; instances are created only in bind
 * and their fields never change.
 */
public final class MergeMatchKeywordBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IconFontTextView iftReturn;

  @NonNull
  public final ConstraintLayout mSceneRoot;

  @NonNull
  public final View mTopRoot;

  @NonNull
  public final InterceptConstraintLayout maskLayout;

  @NonNull
  public final SlideUpLayout sulMatchingHints;

  @NonNull
  public final EnhancerTextView tvBottomSearchTopic;

  @NonNull
  public final AppCompatTextView tvShowMatchTip;

  private MergeMatchKeywordBinding(@NonNull View rootView, @NonNull IconFontTextView iftReturn,
      @NonNull ConstraintLayout mSceneRoot, @NonNull View mTopRoot,
      @NonNull InterceptConstraintLayout maskLayout, @NonNull SlideUpLayout sulMatchingHints,
      @NonNull EnhancerTextView tvBottomSearchTopic, @NonNull AppCompatTextView tvShowMatchTip) {
    this.rootView = rootView;
    this.iftReturn = iftReturn;
    this.mSceneRoot = mSceneRoot;
    this.mTopRoot = mTopRoot;
    this.maskLayout = maskLayout;
    this.sulMatchingHints = sulMatchingHints;
    this.tvBottomSearchTopic = tvBottomSearchTopic;
    this.tvShowMatchTip = tvShowMatchTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Requires a parent because the layout's content has no root of its own; the parent is what the
   * children are added to and what bind then searches.
   */
  @NonNull
  public static MergeMatchKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Guards the parent explicitly so a null fails with a plain message before any inflation
    // happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches the inflated views to parent, so after this call the required
    // children are descendants of parent.
    inflater.inflate(R.layout.merge_match_keyword, parent);
    return bind(parent);
  }

  @NonNull
  public static MergeMatchKeywordBinding bind(@NonNull View rootView) {
    // The lookups run in a fixed order and each throws on its own, so only the first missing view
    // in this order is reported; for example, if maskLayout is absent, the error names maskLayout
    // and sulMatchingHints is never searched.
    IconFontTextView iftReturn = rootView.findViewById(R.id.iftReturn);
    if (iftReturn == null) {
      String missingId = "iftReturn";
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    ConstraintLayout mSceneRoot = rootView.findViewById(R.id.mSceneRoot);
    if (mSceneRoot == null) {
      String missingId = "mSceneRoot";
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Typed as a plain View, so any widget class with this ID satisfies the check.
    View mTopRoot = rootView.findViewById(R.id.mTopRoot);
    if (mTopRoot == null) {
      String missingId = "mTopRoot";
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    InterceptConstraintLayout maskLayout = rootView.findViewById(R.id.maskLayout);
    if (maskLayout == null) {
      String missingId = "maskLayout";
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    SlideUpLayout sulMatchingHints = rootView.findViewById(R.id.sulMatchingHints);
    if (sulMatchingHints == null) {
      String missingId = "sulMatchingHints";
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    EnhancerTextView tvBottomSearchTopic = rootView.findViewById(R.id.tvBottomSearchTopic);
    if (tvBottomSearchTopic == null) {
      String missingId = "tvBottomSearchTopic";
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    AppCompatTextView tvShowMatchTip = rootView.findViewById(R.id.tvShowMatchTip);
    if (tvShowMatchTip == null) {
      String missingId = "tvShowMatchTip";
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is passed through without a cast, so any view type works as the root here, unlike
    // bindings whose root must be a specific layout class.
    return new MergeMatchKeywordBinding(rootView, iftReturn, mSceneRoot, mTopRoot, maskLayout,
        sulMatchingHints, tvBottomSearchTopic, tvShowMatchTip);
  }
}
