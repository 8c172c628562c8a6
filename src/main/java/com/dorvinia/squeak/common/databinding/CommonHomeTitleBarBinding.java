/*
 * Gives callers direct references to the views of the common_home_title_bar layout, so they can
 * use them without repeated lookups. Either inflate overload builds the layout and passes its root
 * to bind. bind looks up each view by ID in a fixed order and creates the instance through the
 * private constructor. bind can also be called on a view that was inflated elsewhere. Every view
 * field is final and set once, so a binding keeps the view objects found when bind ran.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;

public final class CommonHomeTitleBarBinding implements ViewBinding {
  /**
   * The exact view handed to bind, never a parent of it. bind casts it to ConstraintLayout, so a
   * layout whose top view is another type fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iftvRightIcon1;

  @NonNull
  public final IconFontTextView iftvRightIcon2;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final TextView tvLeftTitle;

  @NonNull
  public final TextView tvUnReadDot1;

  @NonNull
  public final TextView tvUnReadDot2;

  @NonNull
  public final View viewRedDot1;

  @NonNull
  public final View viewRedDot2;

  /**
   * Private so that instances only come from bind, which has already checked every argument for
   * null.
   */
  private CommonHomeTitleBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView iftvRightIcon1, @NonNull IconFontTextView iftvRightIcon2,
      @NonNull Guideline topGuideline, @NonNull TextView tvLeftTitle,
      @NonNull TextView tvUnReadDot1, @NonNull TextView tvUnReadDot2, @NonNull View viewRedDot1,
      @NonNull View viewRedDot2) {
    this.rootView = rootView;
    this.iftvRightIcon1 = iftvRightIcon1;
    this.iftvRightIcon2 = iftvRightIcon2;
    this.topGuideline = topGuideline;
    this.tvLeftTitle = tvLeftTitle;
    this.tvUnReadDot1 = tvUnReadDot1;
    this.tvUnReadDot2 = tvUnReadDot2;
    this.viewRedDot1 = viewRedDot1;
    this.viewRedDot2 = viewRedDot2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static CommonHomeTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonHomeTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent's layout params apply to the root
    // while still returning the inflated root itself. With true, LayoutInflater would return the
    // parent instead, and bind's ConstraintLayout cast would then target the wrong view.
    View root = inflater.inflate(R.layout.common_home_title_bar, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it with
    // no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonHomeTitleBarBinding bind(@NonNull View rootView) {
    // The name of the first view that is not found is reported in the exception.
    int id;
    String name;
    // name is set before each search, so a break reaches the throw carrying the current view's
    // name. For example, if both tvUnReadDot1 and viewRedDot2 are missing, the message names
    // tvUnReadDot1 because it is checked first.
    missingId: {
      id = R.id.iftvRightIcon1;
      name = "iftvRightIcon1";
      // findViewById searches rootView and all its descendants. If a view with this ID exists but
      // has another type, the cast throws ClassCastException rather than the NullPointerException
      // below.
      IconFontTextView iftvRightIcon1 = (IconFontTextView) rootView.findViewById(id);
      if (iftvRightIcon1 == null) {
        break missingId;
      }

      id = R.id.iftvRightIcon2;
      name = "iftvRightIcon2";
      IconFontTextView iftvRightIcon2 = (IconFontTextView) rootView.findViewById(id);
      if (iftvRightIcon2 == null) {
        break missingId;
      }

      id = R.id.topGuideline;
      name = "topGuideline";
      Guideline topGuideline = (Guideline) rootView.findViewById(id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.tvLeftTitle;
      name = "tvLeftTitle";
      TextView tvLeftTitle = (TextView) rootView.findViewById(id);
      if (tvLeftTitle == null) {
        break missingId;
      }

      id = R.id.tvUnReadDot1;
      name = "tvUnReadDot1";
      TextView tvUnReadDot1 = (TextView) rootView.findViewById(id);
      if (tvUnReadDot1 == null) {
        break missingId;
      }

      id = R.id.tvUnReadDot2;
      name = "tvUnReadDot2";
      TextView tvUnReadDot2 = (TextView) rootView.findViewById(id);
      if (tvUnReadDot2 == null) {
        break missingId;
      }

      id = R.id.viewRedDot1;
      name = "viewRedDot1";
      View viewRedDot1 = rootView.findViewById(id);
      if (viewRedDot1 == null) {
        break missingId;
      }

      id = R.id.viewRedDot2;
      name = "viewRedDot2";
      View viewRedDot2 = rootView.findViewById(id);
      if (viewRedDot2 == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view.
      return new CommonHomeTitleBarBinding((ConstraintLayout) rootView, iftvRightIcon1,
          iftvRightIcon2, topGuideline, tvLeftTitle, tvUnReadDot1, tvUnReadDot2, viewRedDot1,
          viewRedDot2);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
