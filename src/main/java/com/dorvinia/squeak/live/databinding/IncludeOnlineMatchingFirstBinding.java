/*
 * Inflates or wraps the online matching layout, whose root must be a ConstraintLayout, and keeps
 * references to a guideline, a back icon view, an inner ConstraintLayout and a connecting text.
 * Both inflate overloads end by calling bind on the freshly inflated root; the shorter one
 * supplies no parent and never attaches. bind looks up the four children in a fixed order and
 * fails on the first missing one. The cast to ConstraintLayout means a root of any other type
 * raises ClassCastException instead.
 */
package com.dorvinia.squeak.live.databinding;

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
import com.dorvinia.squeak.live.R;

public final class IncludeOnlineMatchingFirstBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideGuideline;

  @NonNull
  public final IconFontTextView iftvBack;

  @NonNull
  public final ConstraintLayout matchingMotionLayout;

  @NonNull
  public final TextView tvConnecting;

  private IncludeOnlineMatchingFirstBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideGuideline, @NonNull IconFontTextView iftvBack,
      @NonNull ConstraintLayout matchingMotionLayout, @NonNull TextView tvConnecting) {
    this.rootView = rootView;
    this.guideGuideline = guideGuideline;
    this.iftvBack = iftvBack;
    this.matchingMotionLayout = matchingMotionLayout;
    this.tvConnecting = tvConnecting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeOnlineMatchingFirstBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeOnlineMatchingFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so parent only supplies layout parameters; attaching happens
    // through addView below when asked, and the root bound is the layout's own root either way.
    View root = inflater.inflate(R.layout.include_online_matching_first, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent for this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeOnlineMatchingFirstBinding bind(@NonNull View rootView) {
    // The field name of each view is recorded before its lookup so the error names the missing one.
    String missingId;
    missingId: {
      missingId = "guideGuideline";
      Guideline guideGuideline = rootView.findViewById(R.id.guideGuideline);
      if (guideGuideline == null) {
        break missingId;
      }

      missingId = "iftvBack";
      IconFontTextView iftvBack = rootView.findViewById(R.id.iftvBack);
      if (iftvBack == null) {
        break missingId;
      }

      missingId = "matchingMotionLayout";
      ConstraintLayout matchingMotionLayout = rootView.findViewById(R.id.matchingMotionLayout);
      if (matchingMotionLayout == null) {
        break missingId;
      }

      missingId = "tvConnecting";
      TextView tvConnecting = rootView.findViewById(R.id.tvConnecting);
      if (tvConnecting == null) {
        break missingId;
      }

      return new IncludeOnlineMatchingFirstBinding((ConstraintLayout) rootView, guideGuideline,
          iftvBack, matchingMotionLayout, tvConnecting);
    }
    // The message carries the last recorded field name. For example, it reads "tvConnecting" when
    // the first three lookups succeed and the fourth returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
