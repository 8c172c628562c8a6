/*
 * Binds the copy-link invite block: an inner ConstraintLayout holding an image, a tip text and an
 * icon-font arrow, all under a ConstraintLayout root. inflate creates the block, optionally
 * attaches it, and passes it to bind. bind resolves the four children in declaration order and
 * either returns a complete holder or throws naming the first absent one.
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
import com.dorvinia.squeak.im.R;

public final class ImInviteCopyLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCopyLink;

  /**
   * The field name ifCopyLinArrow matches the resource R.id.if_copy_lin_arrow. Failure messages
   * report this exact field name.
   */
  @NonNull
  public final IconFontTextView ifCopyLinArrow;

  @NonNull
  public final ImageView ivCircleLink;

  @NonNull
  public final TextView tvTipCopyLink;

  private ImInviteCopyLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCopyLink, @NonNull IconFontTextView ifCopyLinArrow,
      @NonNull ImageView ivCircleLink, @NonNull TextView tvTipCopyLink) {
    this.rootView = rootView;
    this.clCopyLink = clCopyLink;
    this.ifCopyLinArrow = ifCopyLinArrow;
    this.ivCircleLink = ivCircleLink;
    this.tvTipCopyLink = tvTipCopyLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImInviteCopyLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImInviteCopyLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attachToRoot false gives the root parent-based layout params without
    // adding it. addView below runs only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.im_invite_copy_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImInviteCopyLinkBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the first view that could not be found.
    String missingId;
    missingId: {
      missingId = "clCopyLink";
      // Each lookup is tried only after the previous one succeeded. If several IDs are absent,
      // only the first in this order (clCopyLink) is reported.
      ConstraintLayout clCopyLink = (ConstraintLayout) rootView.findViewById(R.id.cl_copy_link);
      if (clCopyLink == null) {
        break missingId;
      }

      missingId = "ifCopyLinArrow";
      IconFontTextView ifCopyLinArrow =
          (IconFontTextView) rootView.findViewById(R.id.if_copy_lin_arrow);
      if (ifCopyLinArrow == null) {
        break missingId;
      }

      missingId = "ivCircleLink";
      ImageView ivCircleLink = (ImageView) rootView.findViewById(R.id.iv_circle_link);
      if (ivCircleLink == null) {
        break missingId;
      }

      missingId = "tvTipCopyLink";
      TextView tvTipCopyLink = (TextView) rootView.findViewById(R.id.tv_tip_copy_link);
      if (tvTipCopyLink == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; other root types throw a
      // ClassCastException.
      return new ImInviteCopyLinkBinding((ConstraintLayout) rootView, clCopyLink, ifCopyLinArrow,
          ivCircleLink, tvTipCopyLink);
    }
    // For example, a missing iv_circle_link yields "Missing required view with ID: ivCircleLink".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
