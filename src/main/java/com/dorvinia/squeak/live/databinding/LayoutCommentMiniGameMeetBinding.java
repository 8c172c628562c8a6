/*
 * Binds the mini game meet comment layout, which exposes the same three IDs as the plain mini
 * comment binding (flGameComment, iftExpand, sulView) but reads them from its own layout resource.
 * inflate creates the layout unattached, attaches it only on request, then calls bind. bind
 * resolves the children in order, casts the root to FrameLayout, and throws naming the first
 * missing ID.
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

public final class LayoutCommentMiniGameMeetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flGameComment;

  @NonNull
  public final IconFontTextView iftExpand;

  @NonNull
  public final SlideUpLayout sulView;

  private LayoutCommentMiniGameMeetBinding(@NonNull FrameLayout rootView,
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
  public static LayoutCommentMiniGameMeetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommentMiniGameMeetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached means the returned view is this layout's root, which bind needs.
    // Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_comment_mini_game_meet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentMiniGameMeetBinding bind(@NonNull View rootView) {
    String missingId;
    // The labeled block funnels each failed lookup to one throw; because missingId is set just
    // before each lookup, the message always names the view that was being searched for.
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

      // The FrameLayout cast is reached only when all three children were found, so a root of
      // another type fails here with ClassCastException.
      return new LayoutCommentMiniGameMeetBinding((FrameLayout) rootView, flGameComment, iftExpand,
          sulView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
