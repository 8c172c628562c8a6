/*
 * Binds the mini comment layout: a FrameLayout root holding a game comment frame, an icon-font
 * expand label and a SlideUpLayout. Both inflate overloads inflate the layout unattached,
 * optionally add it to the parent, and pass the root to bind. bind resolves the three children in
 * order and either returns a binding with every field non-null or throws naming the first missing
 * ID.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.slideup.SlideUpLayout;
import com.dorvinia.squeak.live.R;

public final class LayoutCommentMiniBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flGameComment;

  @NonNull
  public final IconFontTextView iftExpand;

  @NonNull
  public final SlideUpLayout sulView;

  private LayoutCommentMiniBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flGameComment, @NonNull IconFontTextView iftExpand,
      @NonNull SlideUpLayout sulView) {
    this.rootView = rootView;
    this.flGameComment = flGameComment;
    this.iftExpand = iftExpand;
    this.sulView = sulView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommentMiniBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommentMiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView after inflation rather than by the inflater, so the method
    // returns this layout's root even when attached; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_comment_mini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentMiniBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups run flGameComment, then iftExpand, then sulView. If both iftExpand and sulView were
    // absent, the message would name only iftExpand, because the block exits at the first failure.
    missingId: {
      missingId = "flGameComment";
      FrameLayout flGameComment = rootView.findViewById(R.id.flGameComment);
      if (flGameComment == null) {
        break missingId;
      }

      missingId = "iftExpand";
      IconFontTextView iftExpand = rootView.findViewById(R.id.iftExpand);
      if (iftExpand == null) {
        break missingId;
      }

      missingId = "sulView";
      SlideUpLayout sulView = rootView.findViewById(R.id.sulView);
      if (sulView == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a non-FrameLayout root
      // surfaces as ClassCastException instead of the missing-ID message.
      return new LayoutCommentMiniBinding((FrameLayout) rootView, flGameComment, iftExpand, sulView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
